/*
 * Watches a screen area for change. Each check captures the width-by-height rectangle centred on
 * the point with the executor's Robot and reads its pixels. It compares them with the pixels kept
 * under "first" in the state map, so the first check on a fresh map returns true.
 */
package com.caltevel.defaulttypes.watchers;

import com.caltevel.ui.DefaultCommandRenderer;
import com.azexternal.ITaskExecutor;
import com.azexternal.WatcherType;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lets its action run while the area of "width" x "height" centred on its point looks as it did
 * at the first check.
 */
public class WATCHAREAWatcher implements WatcherType {
	@Override
	public void paint(Graphics2D g2, int x, int y, int size) {
		DefaultCommandRenderer.paint(g2, x, y, size, this);
	}

	@Override
	public Map<String, Serializable> getDefaultProperties() {
		Map<String, Serializable> m = new LinkedHashMap<>();
		m.put("width", 50);
		m.put("height", 50);
		return m;
	}

	@Override
	public boolean check(Point point, Map<String, Serializable> properties, Map<String, Object> state, ITaskExecutor executor) throws Exception {
		int w = (Integer) properties.get("width"), h = (Integer) properties.get("height");
		// Integer halving sets the top-left corner: with point (100, 100) and a 50 by 50 area, the
		// capture covers x and y from 75 to 124. createScreenCapture throws
		// IllegalArgumentException for a width or height of zero or less.
		BufferedImage area = executor.getRobot().createScreenCapture(new Rectangle(point.x - w / 2, point.y - h / 2, w, h));
		// getRGB fills a new row-major array of w times h packed colours. The scan size is w, so
		// the rows lie end to end with no gaps.
		int[] pixels = area.getRGB(0, 0, w, h, null, 0, w);
		// The lambda runs only when nothing is stored under "first", so the first capture becomes
		// the reference. A single differing pixel makes any later check return false.
		return Arrays.equals(pixels, (int[]) state.computeIfAbsent("first", k -> pixels));
	}
}
