package com.caltevel.ui;

import com.dralarex.swing.Painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Panel in a radial gradient from its top left third, framed by a second gradient a hundredth of
 * its shorter side wide.
 */
public class Style1PanelUI extends BasicPanelUI {
	private final Color[] background;
	private final Color[] frame;
	
	/**
	 * Both arrays hold as many colours as Painter.f has fractions.
	 */
	public Style1PanelUI(Color[] background, Color[] frame) {
		this.background = background;
		this.frame = frame;
	}
	
	@Override
	public void update(Graphics g, JComponent c) {
		final var g2 = (Graphics2D)g;
		final float radius = Math.max(1, Math.max(c.getWidth(), c.getHeight())/2f);
		g2.setPaint(new RadialGradientPaint(c.getWidth()/3f, c.getHeight()/3f, radius, Painter.f, background));
		g2.fillRect(0, 0, c.getWidth(), c.getHeight());
		final int stroke = Math.max(1, Math.min(c.getWidth(), c.getHeight())/100);
		g2.setPaint(new RadialGradientPaint(c.getWidth()/3f, c.getHeight()/3f, radius, Painter.f, frame));
		g2.setStroke(new BasicStroke(stroke*2));
		// The stroke is centred on the edge, so the half inside the panel shows.
		g2.drawRect(0, 0, c.getWidth(), c.getHeight());
		g2.setStroke(Painter.STROKE0);
	}
}
