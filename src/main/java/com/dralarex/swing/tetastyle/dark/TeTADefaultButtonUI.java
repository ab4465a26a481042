/*
 * Paints a default button by passing it to the inherited paintButton with the look and feel's off
 * fill and border colours and the last flag set to true.
 */
package com.dralarex.swing.tetastyle.dark;

import com.dralarex.swing.tetastyle.TeTAButtonUI;
import com.dralarex.swing.tetastyle.TeTALookAndFeel;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;
import javax.swing.JComponent;

public class TeTADefaultButtonUI extends TeTAButtonUI {
    @Override
    public void paint(Graphics g, JComponent c) {
        paintButton((Graphics2D) g, (JButton) c, TeTALookAndFeel.OFFCOLOR, TeTALookAndFeel.BORDER_OFFCOLOR, true);
    }
}
