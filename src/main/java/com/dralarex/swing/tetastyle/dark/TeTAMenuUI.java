package com.dralarex.swing.tetastyle.dark;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

public class TeTAMenuUI extends BasicMenuUI {

    public static ComponentUI createUI(JComponent c) {
        return new TeTAMenuUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Marked opaque, so Swing treats the menu as painting its whole area itself.
        c.setOpaque(true);
    }

    @Override
    protected void paintText(Graphics g, JMenuItem menu, Rectangle textRect, String text) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Color old = g.getColor();
        // Light text while the menu is on the open menu path; the parent paints a selected menu's
        // text in selectionForeground, so the colour goes there too. The previous color is
        // restored afterwards because the Graphics is shared.
        if(MenuSelectionManager.defaultManager().isComponentPartOfCurrentMenu(menu)) {
            g.setColor(new Color(200, 200, 255));
            selectionForeground = g.getColor();
        }
        super.paintText(g, menu, textRect, text);
        g.setColor(old);
    }
}
