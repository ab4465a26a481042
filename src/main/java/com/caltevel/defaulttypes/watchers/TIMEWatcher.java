/*
 * Limits its action by elapsed time. The first check stores the current time as "start" in the
 * state map. Each check then reports whether fewer than "time" milliseconds, 5000 by default, have
 * passed since that start.
 */
package com.caltevel.defaulttypes.watchers;

import com.caltevel.ui.DefaultCommandRenderer;
import com.azexternal.ITaskExecutor;
import com.azexternal.WatcherType;

import java.awt.Graphics2D;
import java.awt.Point;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lets its action run again while "time" milliseconds have not passed since the first check.
 */
public class TIMEWatcher implements WatcherType {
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
		m.put("time", 5000);
		return m;
	}

	@Override
	public boolean check(Point point, Map<String, Serializable> properties, Map<String, Object> state, ITaskExecutor executor) throws Exception {
		// computeIfAbsent stores the start only on the first call and returns the kept value after
		// that. The time is boxed as a Long, which matches the cast.
		long start = (Long) state.computeIfAbsent("start", k -> System.currentTimeMillis());
		// With time 5000, a check 4999 ms after the first returns true and one at 5000 ms returns
		// false. The first check itself returns true for any positive time.
		return System.currentTimeMillis() - start < (Integer) properties.get("time");
	}
}
