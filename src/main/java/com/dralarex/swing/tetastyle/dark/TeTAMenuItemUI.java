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

    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paint(g, c);
    }

    @Override
    protected void paintBackground(Graphics g, JMenuItem item, Color bgColor) {
        // Armed or selected items get a translucent dark blue fill, inset 2 px, over their own
        // background instead of the selection colour. The parent paints text and icon on top.
        super.paintBackground(g, item, item.getBackground());
        if (item.isArmed() || item.isSelected()) {
            Color old = g.getColor();
            g.setColor(new Color(0, 0, 100, 120));
            g.fillRect(2, 2, item.getWidth() - 4, item.getHeight() - 4);
            g.setColor(old);
        }
    }
}
