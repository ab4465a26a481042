package com.dralarex.swing.tetastyle;

import com.dralarex.swing.HButton;
import com.dralarex.swing.Painter;
import com.dralarex.swing.Switcher;
import com.dralarex.swing.tetastyle.dark.TeTADefaultButtonUI;
import com.dralarex.swing.tetastyle.dark.TeTASwitcherUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Base of the TeTA button UIs: a radial gradient face with a gradient frame, lightened while an
 * HButton is hovered and darkened while pressed.
 */
public abstract class TeTAButtonUI extends BasicButtonUI {

    /**
     * Switchers get TeTASwitcherUI, every other button TeTADefaultButtonUI.
     */
    public static ComponentUI createUI(JComponent c) {
        return c instanceof Switcher ? new TeTASwitcherUI() : new TeTADefaultButtonUI();
    }

    /**
     * Paints the button.
     * @param fill       The face's colours, as many as Painter.f has fractions
     * @param border     The frame's colours, as many as Painter.f has fractions
     * @param paintLabel Whether the icon and the text are painted, centred, over the face
     */
    public static void paintButton(Graphics2D g2, JButton b, Color[] fill, Color[] border, boolean paintLabel) {
        int w = b.getWidth(), h = b.getHeight();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setPaint(new RadialGradientPaint(w / 3f, h / 3f, Math.max(1, w / 2f), Painter.f, fill));
        g2.fillRect(0, 0, w, h);
        // Up to a fifth of white at the full hover scale, e.g. alpha 51 at 5 of 5.
        if (b instanceof HButton hb && hb.getMaxScale() > 0) {
            g2.setColor(new Color(255, 255, 255, 51 * hb.getScale() / hb.getMaxScale()));
            g2.fillRect(0, 0, w, h);
        }
        if (b.getModel().isArmed() && b.getModel().isPressed()) {
            g2.setColor(new Color(0, 0, 0, 90));
            g2.fillRect(0, 0, w, h);
        }
        // The stroke is centred on the edge, so half of it is clipped.
        g2.setStroke(new BasicStroke(Math.max(2, h / 10)));
        g2.setPaint(new RadialGradientPaint(w / 3f, h / 3f, Math.max(1, w / 2f), Painter.f, border));
        g2.drawRect(0, 0, w, h);
        g2.setStroke(Painter.STROKE0);
        if (!paintLabel) return;
        Icon icon = b.getIcon();
        // An icon that reports size 0 (RelativePathIcon with sizeImitation) is centred on the point.
        if (icon != null) icon.paintIcon(b, g2, (w - icon.getIconWidth()) / 2, (h - icon.getIconHeight()) / 2);
        String text = b.getText();
        if (text != null && !text.isEmpty()) {
            g2.setFont(b.getFont());
            FontMetrics fm = g2.getFontMetrics();
            g2.setColor(b.isEnabled() ? b.getForeground() : b.getForeground().darker());
            g2.drawString(text, (w - fm.stringWidth(text)) / 2, (h + fm.getAscent() + fm.getLeading() - fm.getDescent()) / 2);
        }
    }

    /**
     * Makes the key with the given code click the button whenever its window is focused, e.g.
     * KeyEvent.VK_ENTER (10).
     */
    public static void enablePressWith(JButton button, int keyCode) {
        button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyCode, 0), "pressWith");
        button.getActionMap().put("pressWith", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                button.doClick();
            }
        });
    }
}
