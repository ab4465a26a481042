/*
 * Paints an ArrayInput as a horizontally scrolling strip of text cells, two per column, with even
 * indexes on an upper row and odd indexes on a lower row. The gradient background is filled first.
 * The cells are then drawn under a translation by the scroll offset. The saved transform is
 * restored before the border and focus overlay are drawn, so the frame stays still while the cells
 * scroll.
 */
package com.dralarex.swing.tetastyle.dark;

import com.dralarex.swing.ArrayInput;
import com.dralarex.swing.Painter;
import com.dralarex.swing.tetastyle.TeTALookAndFeel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class TeTAArrayInputUI extends ComponentUI {
    /**
     * Translucent white drawn over the border only while the component owns focus.
     */
    private static final Color focusOverlay = new Color(255, 255, 255, 50);
    public static ComponentUI createUI(JComponent c) {
        return new TeTAArrayInputUI();
    }

    @Override
    public void paint(Graphics g, JComponent component) {
        ArrayInput c = (ArrayInput) component;
        Graphics2D g2 = (Graphics2D) g;

        g2.setPaint(new RadialGradientPaint(c.getWidth() / 3, c.getHeight() / 3, c.getWidth() / 2, Painter.f, TeTALookAndFeel.OFFCOLOR));
        g2.fillRect(0, 0, c.getWidth(), c.getHeight());

        AffineTransform savedTransform = g2.getTransform();
        // Shifts drawing left by the scroll offset, so cells before the offset fall off the left
        // edge; the shift is undone at the restore below.
        g2.translate(-c.getScrollOffset(),0);

        FontMetrics fm = g2.getFontMetrics();
        String[] texts = c.getText();
        // The gap between columns is one percent of the width; for example, a width of 200 puts
        // the first cell at x=2.
        int left = c.getWidth() / 100;
        int baseline = fm.getAscent() + fm.getLeading() - fm.getDescent();
        int columnWidth;
        int x;
        for (int i = 0; i < texts.length; i += 2) {
            // Both rows of a column share the wider of the pair, so widths 30 and 45 give 45. A
            // trailing odd cell has no partner and uses its own width.
            columnWidth = texts.length == i + 1 ? fm.stringWidth(texts[i]) : Math.max(fm.stringWidth(texts[i]),fm.stringWidth(texts[i + 1]));
            g2.setColor(c.isFocusOwner() && i == c.getSelectedIndex() ? Color.LIGHT_GRAY : Color.GRAY);
            g2.fillRect(left, c.getHeight() / 6, columnWidth, c.getHeight() / 4);
            g2.setColor(Color.BLACK);
            g2.drawString(texts[i], left, c.getHeight() / 6 + baseline);
            if (c.isFocusOwner() && i == c.getSelectedIndex()) {
                // The caret x is the width of the text before the caret. The caret position must
                // not exceed the selected text's length, or substring throws.
                x = c.getCaretPosition() == 0 ? left : left + fm.stringWidth(texts[i].substring(0,c.getCaretPosition()));
                // Integer division means heights below 40 give a stroke width of 0, which is the
                // thinnest line.
                g2.setStroke(new BasicStroke(c.getHeight() / 40));
                g2.setColor(new Color(0, 0, 0, 200));
                g2.drawLine(x, c.getHeight() / 6, x , c.getHeight() * 5 / 12);
            }

            if (texts.length != i + 1) {
                g2.setColor(c.isFocusOwner() && i + 1 == c.getSelectedIndex() ? Color.LIGHT_GRAY : Color.GRAY);
                g2.fillRect(left, c.getHeight() / 2, columnWidth, c.getHeight() / 4);
                g2.setColor(Color.BLACK);
                g2.drawString(texts[i + 1], left, c.getHeight() / 2 + baseline);
                if (c.isFocusOwner() && i + 1 == c.getSelectedIndex()) {
                    x = c.getCaretPosition() == 0 ? left : left + fm.stringWidth(texts[i + 1].substring(0,c.getCaretPosition()));
                    g2.setStroke(new BasicStroke(c.getHeight() / 40));
                    g2.setColor(new Color(0, 0, 0, 200));
                    g2.drawLine(x, c.getHeight() / 2, x , c.getHeight() * 3 / 4);
                }
            }
            // Advances past the column plus another gap; with width 200 and column width 45, left
            // goes from 2 to 49.
            left += columnWidth + c.getWidth() / 100;
        }
        g2.setTransform(savedTransform);
        // The border stroke is one seventh of the height and is drawn without the scroll
        // translation.
        g2.setStroke(new BasicStroke(c.getHeight() / 7));
        g2.setPaint(new RadialGradientPaint(c.getWidth() / 3, c.getHeight() / 3, c.getWidth() / 2, Painter.f, TeTALookAndFeel.BORDER_OFFCOLOR));
        g2.drawRect(0, 0, c.getWidth(), c.getHeight());
        if (c.isFocusOwner()) {
            g2.setColor(focusOverlay);
            g2.drawRect(0, 0, c.getWidth(), c.getHeight());
        }
    }

}
