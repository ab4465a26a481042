/*
 * Draws a window-closing button, a red rounded rectangle with a light cross, and disposes the
 * given window on each action. The constructor wires the action. The paint method draws everything
 * itself, shading the cross by the hover scale and darkening the whole button while it is pressed.
 */
package com.caltevel.ui.components;

import com.dralarex.swing.HButton;
import com.dralarex.swing.Painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Window;

/**
 * Red button with a cross that disposes its window.
 */
public class ExitButton extends HButton {
	
	public ExitButton(Window window) {
		super(10, 8);
		addActionListener((e)->window.dispose());
		// Not focusable, so a click on it leaves the focus where it was in the window.
		setFocusable(false);
	}
	
	/**
	 * Overrides the whole paint, so the default button painting is skipped.
	 */
	public void paint(Graphics g) {
		final var g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setPaint(new RadialGradientPaint(getWidth()/3, getHeight()/4, Math.max(1, getHeight()), 
				Painter.f, new Color[] {new Color(186, 60, 40), new Color(117, 38, 30)}));
		g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight()/5, getHeight()/5);
		// The cross brightens as the hover scale grows.
		g2.setColor(new Color(150+scale*10, 150+scale*10, 150+scale*10));
		g2.setStroke(new BasicStroke(getHeight()/10f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// The half-span is a quarter of the shorter side, e.g. 40 x 32 gives s = 8, a 16-pixel
		// cross centred at (20, 16).
		final int s = Math.min(getWidth(), getHeight())/4;
		g2.drawLine(getWidth()/2-s, getHeight()/2-s, getWidth()/2+s, getHeight()/2+s);
		g2.drawLine(getWidth()/2-s, getHeight()/2+s, getWidth()/2+s, getHeight()/2-s);
		if(getModel().isPressed()) {
			g2.setColor(new Color(0, 0, 0, 50));
			g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight()/5, getHeight()/5);
		}
	}
}
