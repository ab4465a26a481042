package com.dralarex.swing.tetastyle;

import com.dralarex.swing.Painter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * Base of the TeTA file chooser UIs: the chooser's panels show a radial gradient, and its other
 * parts take the background and foreground of the constants.
 */
public abstract class ATeTAFileChooserUI extends MetalFileChooserUI {

    /**
     * The colours a chooser is painted with.
     * @param background Background of the lists, fields and boxes
     * @param foreground Their text
     * @param gradient   Radial gradient behind everything, as many colours as Painter.f has fractions
     */
    public record Constants(Color background, Color foreground, Color[] gradient) {
    }

    /**
     * Set by the subclass's constructor, before installUI.
     */
    protected Constants constants;

    public ATeTAFileChooserUI(JFileChooser filechooser) {
        super(filechooser);
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        colour(c);
    }

    private void colour(Component c) {
        c.setForeground(constants.foreground());
        // Panels are see-through, so the gradient shows between the parts.
        if (c instanceof JPanel panel) panel.setOpaque(false);
        else c.setBackground(constants.background());
        if (c instanceof Container container) for (Component child : container.getComponents()) colour(child);
    }

    @Override
    public void update(Graphics g, JComponent c) {
        ((Graphics2D) g).setPaint(new RadialGradientPaint(c.getWidth() / 3f, c.getHeight() / 3f, Math.max(1, c.getWidth() / 2f), Painter.f, constants.gradient()));
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
        paint(g, c);
    }
}
