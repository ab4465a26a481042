package com.caltevel.ui.componentui;

import com.dralarex.swing.HButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * See-through button: the icon and text laid out as usual, so a RelativePathIcon made with
 * sizeImitation is centred, under a round glow that grows with an HButton's hover scale.
 */
public class Style2ButtonUI extends BasicButtonUI {
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		c.setOpaque(false);
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		AbstractButton b = (AbstractButton)c;
		// The glow's diameter goes from half the shorter side to all of it at the full scale.
		float share = b instanceof HButton h && h.getMaxScale() > 0 ? (float)h.getScale()/h.getMaxScale() : 0;
		int d = (int)(Math.min(c.getWidth(), c.getHeight())*(.5f+share/2));
		g2.setColor(b.getModel().isPressed() ? new Color(0, 0, 0, 60) : new Color(255, 255, 255, (int)(40*share)));
		g2.fillOval((c.getWidth()-d)/2, (c.getHeight()-d)/2, d, d);
		super.paint(g, c);
	}
}
