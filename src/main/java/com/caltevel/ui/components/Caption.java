package com.caltevel.ui.components;

import com.dralarex.swing.Painter;
import com.dralarex.swing.tetastyle.TeTALookAndFeel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;

import javax.swing.JPanel;

/**
 * Caption bar of a window: a strip of the given height holding buttons placed by setBounds.
 */
public class Caption extends JPanel {
	
	public Caption(int height) {
		super(null);
		setPreferredSize(new Dimension(0, height));
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		((Graphics2D)g).setPaint(new LinearGradientPaint(0, 0, 0, Math.max(1, getHeight()), Painter.f, TeTALookAndFeel.BORDER_OFFCOLOR));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
