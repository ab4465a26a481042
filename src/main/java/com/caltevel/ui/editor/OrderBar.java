/*
 * Shows the context's actions in run order, one square cell per action, each holding its type's
 * picture and a 1-based number over a translucent dark strip. A click opens the editor of the
 * action under it and repaints the top-level window.
 */
package com.caltevel.ui.editor;

import com.caltevel.Root;
import com.caltevel.ui.CommandEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The bar over the editor's screens: the actions in the order they run. A click on one opens its
 * editor.
 */
public class OrderBar extends JPanel {
	public OrderBar() {
		setOpaque(false);
		setPreferredSize(new Dimension(Root.SCREEN_SIZE.width, Root.SCREEN_SIZE.height / 15));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Cells are as wide as the bar is high, so with height 72 a click at x 150 gives
				// cell 2, the third action; a click past the last cell is ignored.
				int i = e.getX() / getHeight();
				if (i < Editor.context.actions.size()) {
					CommandEditor.createEditor(Editor.context.actions.get(i), i);
					getTopLevelAncestor().repaint();
				}
			}
		});
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(new Color(20, 22, 20, 170));
		g2.fillRect(0, 0, getWidth(), getHeight());
		int h = getHeight();
		for (int i = 0; i < Editor.context.actions.size(); i++) {
			Editor.context.actions.get(i).getType().paint(g2, h * i + h / 2, h / 2, h * 2 / 5);
			g2.setColor(Color.LIGHT_GRAY);
			g2.drawString(String.valueOf(i + 1), h * i + 2, h - 2);
		}
	}
}
