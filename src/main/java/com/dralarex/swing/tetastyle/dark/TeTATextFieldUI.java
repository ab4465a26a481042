/*
 * Styles text fields by installing a TeTATextFieldBorder and sending all painting to the inherited
 * paint method with one static set of dark colours.
 */
package com.dralarex.swing.tetastyle.dark;

import com.dralarex.swing.tetastyle.ATeTAFieldUI;
import com.dralarex.swing.tetastyle.TeTALookAndFeel;
import com.dralarex.swing.tetastyle.TeTATextFieldBorder;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class TeTATextFieldUI extends ATeTAFieldUI {

    private static final ATeTAFieldUI.Constants CONSTANTS = new ATeTAFieldUI.Constants(
            new Color(0,0,0,200),
            new Color[]{new Color(125, 172, 184), new Color(92, 128, 138), new Color(89, 119, 128)},
            new Color(255,255,255,50),
            TeTALookAndFeel.OFFCOLOR
    );

    public static ComponentUI createUI(JComponent c) {
        return new TeTATextFieldUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Set after super.installUI, so it replaces whatever border the inherited install left.
        c.setBorder(new TeTATextFieldBorder(true));
    }

    @Override
    public void paintSafely(Graphics g) {
        // Does not call super.paintSafely, so the inherited paint(g, CONSTANTS) alone decides what
        // is drawn.
        paint(g, CONSTANTS);
    }

}
