package com.dralarex.swing.tetastyle;

import com.dralarex.swing.Painter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;

import javax.swing.text.JTextComponent;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * Base of the TeTA text field UIs: the text sits in a box over a radial gradient background,
 * like the entries of TeTAArrayInputUI.
 */
public abstract class ATeTAFieldUI extends BasicTextFieldUI {

    /**
     * The colours a field is painted with.
     * @param text       Text and caret
     * @param box        Vertical gradient of the box the text sits in, from top to bottom
     * @param focus      Overlay while the field has the focus
     * @param background Radial gradient behind the box, as many colours as Painter.f has fractions
     */
    public record Constants(Color text, Color[] box, Color focus, Color[] background) {
    }

    /**
     * Paints the field with the given colours; subclasses call it from paintSafely.
     */
    protected void paint(Graphics g, Constants constants) {
        JTextComponent field = getComponent();
        int w = field.getWidth(), h = field.getHeight();
        // The views paint the text in the field's foreground, so it takes the text colour.
        if (!constants.text().equals(field.getForeground())) {
            field.setForeground(constants.text());
            field.setCaretColor(constants.text());
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setPaint(new RadialGradientPaint(w / 3f, h / 3f, Math.max(1, w / 2f), Painter.f, constants.background()));
        g2.fillRect(0, 0, w, h);
        float[] fractions = new float[constants.box().length];
        for (int i = 1; i < fractions.length; i++) fractions[i] = (float) i / (fractions.length - 1);
        g2.setPaint(new LinearGradientPaint(0, 0, 0, Math.max(1, h), fractions, constants.box()));
        // The box keeps half of the side insets before and after the text.
        var insets = field.getInsets();
        g2.fillRect(insets.left / 2, insets.top, w - (insets.left + insets.right) / 2, h - insets.top - insets.bottom);
        if (field.isFocusOwner()) {
            g2.setColor(constants.focus());
            g2.fillRect(0, 0, w, h);
        }
        super.paintSafely(g);
    }

    /**
     * The background is painted by paint(Graphics, Constants).
     */
    @Override
    protected void paintBackground(Graphics g) {
    }
}
