/*
 * Watches one pixel. check reads the colour at the point through the executor's Robot and reports
 * whether it equals the "color" property. That property holds red, green and blue values from 0 to
 * 255 and is white by default. This check keeps nothing in the state map.
 */
package com.caltevel.defaulttypes.watchers;

import com.caltevel.ui.DefaultCommandRenderer;
import com.azexternal.ITaskExecutor;
import com.azexternal.WatcherType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lets its action run while the pixel at its point has the colour "color" (red, green, blue).
 */
public class WATCHWatcher implements WatcherType {
	@Override
	public void paint(Graphics2D g2, int x, int y, int size) {
		DefaultCommandRenderer.paint(g2, x, y, size, this);
	}

	@Override
	public Map<String, Serializable> getDefaultProperties() {
		Map<String, Serializable> m = new LinkedHashMap<>();
		m.put("color", new int[] {255, 255, 255});
		return m;
	}

	@Override
	public boolean check(Point point, Map<String, Serializable> properties, Map<String, Object> state, ITaskExecutor executor) throws Exception {
		int[] c = (int[]) properties.get("color");
		// Only an exact match passes, so (255, 255, 254) does not count as white. Values outside 0
		// to 255 make the Color constructor throw IllegalArgumentException.
		return executor.getRobot().getPixelColor(point.x, point.y).equals(new Color(c[0], c[1], c[2]));
	}
}
