package com.caltevel.server.launchers;

import com.caltevel.server.Launcher;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Starts its plan once, when the server starts.
 */
public class ONSTARTUPLauncher implements Launcher.LauncherType {
	@Override
	public void paint(Graphics2D g2, Launcher launcher, Rectangle bounds) {
		// A green play triangle inside the bounds.
		g2.setColor(new Color(40, 160, 60));
		int m = bounds.width / 5;
		g2.fillPolygon(new Polygon(new int[] {bounds.x + m, bounds.x + bounds.width - m, bounds.x + m},
				new int[] {bounds.y + m, bounds.y + bounds.height / 2, bounds.y + bounds.height - m}, 3));
	}

	@Override
	public void launch(Launcher launcher, Runnable plan) {
		plan.run();
	}
}
