/*
 * Holds shared painting constants and a helper. paintFrame strokes the outer thirds of each edge
 * of the component, leaving the middle third of every side open, so only corner brackets show.
 */
package com.dralarex.swing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.util.ResourceBundle;

public class Painter
{
	public static final float[] f = new float[] { 0.0f, 1.0f };
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	public static final BasicStroke STROKE0 = new BasicStroke();
	public static ResourceBundle bundle;
	
	public static void paintFrame(Graphics2D g2, Component component)
	{
		// Stroke width is height / 10 in integer division, e.g. a height of 25 gives 2, and a
		// height under 10 gives a zero-width stroke.
		g2.setStroke(new BasicStroke(component.getHeight() / 10));
		g2.drawLine(0, 0, component.getWidth() / 3, 0);
		g2.drawLine(2 * component.getWidth() / 3, 0, component.getWidth(), 0);
		g2.drawLine(component.getWidth(), 0, component.getWidth(), component.getHeight() / 3);
		g2.drawLine(component.getWidth(), 2 * component.getHeight() / 3, component.getWidth(), component.getHeight());
		g2.drawLine(component.getWidth(), component.getHeight(), 2 * component.getWidth() / 3, component.getHeight());
		g2.drawLine(0, component.getHeight(), component.getWidth() / 3, component.getHeight());
		g2.drawLine(0, component.getHeight(), 0, 2 * component.getHeight() / 3);
		g2.drawLine(0, component.getHeight() / 3, 0, 0);
	}
}
