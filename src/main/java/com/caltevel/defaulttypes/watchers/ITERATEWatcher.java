/*
 * Limits how many times its action runs. check keeps a "done" count in the state map it is given
 * and returns true until that count reaches "times", 2 by default.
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
 * Lets its action run "times" times.
 */
public class ITERATEWatcher implements WatcherType {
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
		m.put("times", 2);
		return m;
	}

	@Override
	public boolean check(Point point, Map<String, Serializable> properties, Map<String, Object> state, ITaskExecutor executor) throws Exception {
		// The count is read before it is raised, so with times 2 the checks return true, true,
		// then false. A times of 0 or less returns false on the first check. The count grows only
		// if the same state map is passed to every check.
		int done = (Integer) state.getOrDefault("done", 0);
		state.put("done", done + 1);
		return done < (Integer) properties.get("times");
	}
}
