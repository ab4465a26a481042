/*
 * Builds the shared base of a guide page: a plain component that sets a thin stroke before
 * painting its children, topped by a title label drawn through Guide.paintTitle.
 */
package com.caltevel.ui.guide;

import com.dralarex.swing.Painter;
import com.dralarex.swing.DisplayLabel;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public final class PageUtils {
	
	private PageUtils() {}
	
	public static JComponent createMainPanel(Guide guide, final String t) {
		final JComponent p = new JComponent() {
			public void paint(Graphics g) {
				final var g2 = (Graphics2D)g;
				g2.setStroke(Painter.STROKE0);
				super.paint(g);
			}
		};
		final var l = new DisplayLabel(t) {
			public void paint(Graphics g) {
				Guide.paintTitle(this, (Graphics2D)g, t);
			}
		};
		// For an 800-pixel guide the title sits at y 20 and is 80 high with an 80-point font.
		l.setBounds(guide.getWidth()/20, guide.getHeight()/40, guide.getWidth()*9/10, guide.getHeight()/10);
		l.setFont(new Font("Tektur Medium", Font.PLAIN, guide.getHeight()/10));
		p.add(l);
		return p;
	}
}
