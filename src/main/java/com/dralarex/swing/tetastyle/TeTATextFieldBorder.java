package com.dralarex.swing.tetastyle;

import com.dralarex.swing.Painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RadialGradientPaint;

import javax.swing.border.AbstractBorder;

/**
 * Frame of the TeTA text fields, 3 px wide, in a radial gradient; the text keeps 6 px from its
 * sides.
 */
public class TeTATextFieldBorder extends AbstractBorder {
    private static final Color[] LIGHT = {new Color(170, 176, 160), new Color(120, 126, 110)};
    private final Color[] colors;

    /**
     * @param dark Whether the frame takes the dark palette, BORDER_OFFCOLOR, or a light one
     */
    public TeTATextFieldBorder(boolean dark) {
        colors = dark ? TeTALookAndFeel.BORDER_OFFCOLOR : LIGHT;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new RadialGradientPaint(x + width / 3f, y + height / 3f, Math.max(1, width / 2f), Painter.f, colors));
        g2.setStroke(new BasicStroke(3));
        // Inset by half the stroke, so the whole line lies inside the bounds.
        g2.drawRect(x + 1, y + 1, width - 3, height - 3);
        g2.dispose();
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(3, 6, 3, 6);
        return insets;
    }
}
