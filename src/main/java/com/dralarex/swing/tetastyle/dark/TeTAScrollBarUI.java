/*
 * Styles scroll bars with a gradient track, a translucent thumb tinted from the label foreground
 * colour, and custom arrow buttons that paint their own triangles. Each paint method works on a
 * copy of the Graphics and disposes it, so antialiasing and paint settings do not leak back to the
 * caller. Both arrow buttons come from the same nested class, told apart only by the direction
 * Swing passes in. The bar is 14 px thick in either orientation, and the arrow buttons are square
 * at that size.
 */
package com.dralarex.swing.tetastyle.dark;

import com.dralarex.swing.Painter;
import com.dralarex.swing.tetastyle.TeTALookAndFeel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class TeTAScrollBarUI extends BasicScrollBarUI {

    public static ComponentUI createUI(JComponent c) {
        return new TeTAScrollBarUI();
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
        // A copy is used so the hint and paint changes stay local; it is released at the dispose
        // below.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The radius uses the larger side, so the gradient covers the track in both vertical and
        // horizontal orientation.
        g2.setPaint(new RadialGradientPaint(
                r.x + r.width / 3.0f, r.y + r.height / 3.0f,
                Math.max(r.width, r.height) / 2.0f,
                Painter.f,
                TeTALookAndFeel.OFFCOLOR));
        g2.fillRect(r.x, r.y, r.width, r.height);

        g2.setColor(TeTALookAndFeel.BORDER_OFFCOLOR[0]);
        g2.setStroke(new BasicStroke(1f));
        // The outline is one pixel less than the size, so the 1px stroke stays inside the
        // rectangle.
        g2.drawRect(r.x, r.y, r.width - 1, r.height - 1);

        g2.dispose();
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
        // A thumb with no area, such as when all content fits, is skipped before any Graphics copy
        // is made.
        if (r.width <= 0 || r.height <= 0) return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        final int x = r.x, y = r.y, w = r.width, h = r.height;

        Color base = UIManager.getColor("Label.foreground");
        // If the label foreground is missing, the "dark" flag picks white or black instead.
        if (base == null) base = UIManager.getBoolean("dark") ? Color.WHITE : Color.BLACK;

        // An alpha of 110 of 255 keeps the thumb translucent, so the track gradient shows through.
        g2.setColor(new Color(base.getRed(), base.getGreen(), base.getBlue(), 110));
        g2.fillRect(x, y, w, h);

        g2.dispose();
    }

    @Override
    protected JButton createDecreaseButton(int direction) {
        return new ArrowButton(direction);
    }

    @Override
    protected JButton createIncreaseButton(int direction) {
        return new ArrowButton(direction);
    }

    @Override public Dimension getPreferredSize(JComponent c) {
        // Vertical bars prefer 14 wide by 48 tall; horizontal bars use the same numbers swapped.
        return scrollbar.getOrientation() == JScrollBar.VERTICAL ? new Dimension(14, 48) : new Dimension(48, 14);
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBorder(null);
    }

    private static final class ArrowButton extends JButton {
        private final int dir;
        ArrowButton(int direction) {
            this.dir = direction;
            setBorder(null);
            setOpaque(false);
            // Not focusable, so clicking an arrow leaves keyboard focus where it was.
            setFocusable(false);
            setBorderPainted(false);
            setContentAreaFilled(false);
        }

        /**
         * The square 14 px size matches the bar thickness from getPreferredSize.
         */
        @Override public Dimension getPreferredSize() { return new Dimension(14, 14); }

        @Override public void paint(Graphics g) {
            int w = getWidth(), h = getHeight();
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2.setPaint(new RadialGradientPaint(
                    w / 3.0f, h / 3.0f, Math.max(w, h) / 2.0f, Painter.f, TeTALookAndFeel.OFFCOLOR));
            g2.fillRect(0, 0, w, h);

            g2.setColor(TeTALookAndFeel.BORDER_OFFCOLOR[0]);
            g2.drawRect(0, 0, w - 1, h - 1);

            // The triangle spans two thirds of the shorter side; for 14x14 the size is 9, half is
            // 4, and the points lie 4 px from the centre (7,7).
            int size = Math.min(w, h) * 2 / 3;
            int cx = w / 2, cy = h / 2;

            // triangle pointing in the button's direction
            Polygon p = new Polygon();
            switch (dir) {
                case SwingConstants.NORTH -> {
                    p.addPoint(cx, cy - size / 2);
                    p.addPoint(cx - size / 2, cy + size / 2);
                    p.addPoint(cx + size / 2, cy + size / 2);
                }
                case SwingConstants.SOUTH -> {
                    p.addPoint(cx, cy + size / 2);
                    p.addPoint(cx - size / 2, cy - size / 2);
                    p.addPoint(cx + size / 2, cy - size / 2);
                }
                case SwingConstants.EAST -> {
                    p.addPoint(cx + size / 2, cy);
                    p.addPoint(cx - size / 2, cy - size / 2);
                    p.addPoint(cx - size / 2, cy + size / 2);
                }
                case SwingConstants.WEST -> {
                    p.addPoint(cx - size / 2, cy);
                    p.addPoint(cx + size / 2, cy - size / 2);
                    p.addPoint(cx + size / 2, cy + size / 2);
                }
                // Any other direction leaves the polygon empty, so nothing is filled.
                default -> {
                }
            }
            g2.setColor(Color.WHITE);
            g2.fillPolygon(p);

            g2.dispose();
        }
    }
}
