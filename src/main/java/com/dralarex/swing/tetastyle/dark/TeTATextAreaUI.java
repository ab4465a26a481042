/*
 * Paints text areas on a radial gradient of the off colours. The gradient is filled before the
 * basic text UI draws the text, so the text lands on top, and a white caret is installed to stay
 * visible.
 */
package com.dralarex.swing.tetastyle.dark;

import com.dralarex.swing.Painter;
import com.dralarex.swing.tetastyle.TeTALookAndFeel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

public class TeTATextAreaUI extends BasicTextAreaUI {

    public static ComponentUI createUI(JComponent c) {
        return new TeTATextAreaUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        ((JTextArea) c).setCaretColor(Color.WHITE);
    }

    @Override
    protected void paintSafely(Graphics g) {
        JTextArea area = (JTextArea) getComponent();
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The radius is kept at least 1, because RadialGradientPaint rejects a radius of zero or
        // less; a width of 1 gives 0, which becomes 1.
        g2.setPaint(new RadialGradientPaint(area.getWidth() / 3, area.getHeight() / 2, Math.max(1,area.getWidth() / 2), Painter.f, TeTALookAndFeel.OFFCOLOR));
        g2.fillRect(0, 0, area.getWidth(), area.getHeight());
        super.paintSafely(g);
    }
}
