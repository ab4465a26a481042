package com.caltevel.defaulttypes.actions;

import com.caltevel.ui.DefaultCommandRenderer;
import com.azexternal.ActionType;
import com.azexternal.IAction;
import com.azexternal.ITaskExecutor;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Robot;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replays recorded input with its timing. "events" holds groups of four: milliseconds since the
 * start, kind (0 mouse move to (a, b), 1 mouse press and 2 release of button mask a, 3 key press
 * and 4 release of key code a, 5 wheel by a), a, b.
 */
public class RAWRECORDAction implements ActionType {
	@Override
	public void paint(Graphics2D g2, int x, int y, int size) {
		DefaultCommandRenderer.paint(g2, x, y, size, this);
	}

	@Override
	public int getRequests() {
		return 0;
	}

	@Override
	public Map<String, Serializable> getDefaultProperties() {
		Map<String, Serializable> m = new LinkedHashMap<>();
		m.put("events", new int[0]);
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception {
		int[] e = (int[]) properties.get("events");
		Robot r = executor.getRobot();
		long start = System.currentTimeMillis();
		for (int i = 0; i + 3 < e.length; i += 4) {
			Thread.sleep(Math.max(0, start + e[i] - System.currentTimeMillis()));
			switch (e[i + 1]) {
				case 0 -> r.mouseMove(e[i + 2], e[i + 3]);
				case 1 -> r.mousePress(e[i + 2]);
				case 2 -> r.mouseRelease(e[i + 2]);
				case 3 -> r.keyPress(e[i + 2]);
				case 4 -> r.keyRelease(e[i + 2]);
				case 5 -> r.mouseWheel(e[i + 2]);
			}
		}
	}
}
