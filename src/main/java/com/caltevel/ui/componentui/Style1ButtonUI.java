package com.caltevel.ui.componentui;

import com.dralarex.swing.tetastyle.TeTAButtonUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Paints a button like TeTAButtonUI, in a radial gradient between two given colours and a frame of
 * their darker shades.
 */
public class Style1ButtonUI extends BasicButtonUI {
	private final Color[] fill;
	private final Color[] border;
	
	public Style1ButtonUI(Color c1, Color c2) {
		fill = new Color[] {c1, c2};
		border = new Color[] {c1.darker(), c2.darker()};
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		TeTAButtonUI.paintButton((Graphics2D)g, (JButton)c, fill, border, true);
	}
}
