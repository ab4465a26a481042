/*
 * Paints a Switcher through the inherited paintButton. The fill is the switcher's own colour while
 * its on field is true and the off colour otherwise, and the border colours stay the same.
 */
package com.dralarex.swing.tetastyle.dark;

import com.dralarex.swing.Switcher;
import com.dralarex.swing.tetastyle.TeTAButtonUI;
import com.dralarex.swing.tetastyle.TeTALookAndFeel;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class TeTASwitcherUI extends TeTAButtonUI {


    @Override
    public void paint(Graphics g, JComponent c) {
        Switcher switcher = (Switcher) c;
        paintButton((Graphics2D) g, switcher, switcher.on ? switcher.color : TeTALookAndFeel.OFFCOLOR, TeTALookAndFeel.BORDER_OFFCOLOR, true);
    }
}
