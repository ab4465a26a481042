/*
 * Paints menu items with a translucent dark-blue highlight behind armed or selected items, then
 * lets the basic menu item UI paint over it.
 */
package com.dralarex.swing.tetastyle.dark;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class TeTAMenuItemUI extends BasicMenuItemUI {

    public static ComponentUI createUI(JComponent c) {
        return new TeTAMenuItemUI();
    }

    /**
     * Antialiased text is switched on for the shared Graphics before super.paint, so the basic
     * item drawing uses it.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        JMenuItem item = (JMenuItem) c;
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (item.isArmed() || item.isSelected()) {
            g2.setColor(new Color(0, 0, 100, 120));
            // The highlight is inset 2 px on every side; a 100x20 item gets a 96x16 rectangle at
            // (2,2).
            g2.fillRect(2, 2, c.getWidth() - 4, c.getHeight() - 4);
        }
        super.paint(g, c);
    }
}
