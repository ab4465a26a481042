package com.caltevel.ui.componentui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Flat button in its background colour, darkened while pressed, with the text over it.
 */
public class Style3ButtonUI extends BasicButtonUI {
	
	@Override
	public void paint(Graphics g, JComponent c) {
		g.setColor(c.getBackground());
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
		if(((AbstractButton)c).getModel().isPressed()) {
			g.setColor(new Color(0, 0, 0, 60));
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		super.paint(g, c);
	}
}
