package com.caltevel.ui.componentui;

import com.dralarex.ProgressController;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Centred label text with a turning arc beside it and, once the progress controller has a total,
 * a bar along the bottom that shows its progress.
 */
public class LoadingLabelUI extends BasicLabelUI {
	private final ProgressController progressController = new ProgressController();
	/**
	 * Repaints the label once, 40 ms after each paint, so the animation stops when it is no longer
	 * painted.
	 */
	private Timer timer;
	
	/**
	 * @return The progress the bar shows
	 */
	public ProgressController getProgressController() {
		return progressController;
	}
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		((JLabel)c).setHorizontalAlignment(SwingConstants.CENTER);
		timer = new Timer(40, e->c.repaint());
		timer.setRepeats(false);
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		final var g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		final int h = c.getHeight(), w = c.getWidth();
		// The arc turns once a second and sits at the left, a third of the height across.
		final int d = h/3;
		g2.setColor(c.getForeground());
		g2.setStroke(new BasicStroke(Math.max(1, d/6f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.drawArc(d, (h-d)/2, d, d, (int)(-System.currentTimeMillis()%1000*360/1000), 270);
		final int total = progressController.getTotal();
		if(total > 0) {
			g2.setColor(new Color(255, 255, 255, 40));
			g2.fillRect(0, h*9/10, w, h/10);
			g2.setColor(new Color(80, 170, 60));
			g2.fillRect(0, h*9/10, w*progressController.getCurrent()/total, h/10);
		}
		timer.restart();
	}
}
