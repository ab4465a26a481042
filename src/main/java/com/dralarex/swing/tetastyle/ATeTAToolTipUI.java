package com.dralarex.swing.tetastyle;

import com.dralarex.swing.Painter;
import com.dralarex.swing.tetastyle.dark.TeTAToolTipUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Base of the TeTA tool tip UIs: the tip's text over a radial gradient of getColors().
 */
public abstract class ATeTAToolTipUI extends BasicToolTipUI {

    public static ComponentUI createUI(JComponent c) {
        return new TeTAToolTipUI();
    }

    /**
     * @return The gradient's colours, as many as Painter.f has fractions
     */
    protected abstract Color[] getColors();

    @Override
    public void paint(Graphics g, JComponent c) {
        ((Graphics2D) g).setPaint(new RadialGradientPaint(c.getWidth() / 3f, c.getHeight() / 3f, Math.max(1, c.getWidth() / 2f), Painter.f, getColors()));
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
        super.paint(g, c);
    }
}
