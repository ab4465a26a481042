/*
 * Pauses the running task by sleeping on the calling thread for the "time" property, 1000
 * milliseconds by default. The point and the executor are not used.
 */
package com.caltevel.defaulttypes.actions;

import com.caltevel.ui.DefaultCommandRenderer;
import com.azexternal.ActionType;
import com.azexternal.IAction;
import com.azexternal.ITaskExecutor;

import java.awt.Graphics2D;
import java.awt.Point;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Waits "time" milliseconds.
 */
public class WAITAction implements ActionType {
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
		m.put("time", 1000);
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception {
		// Thread.sleep throws IllegalArgumentException for a negative time. An interrupt ends the
		// wait early with InterruptedException, which run passes on to its caller.
		Thread.sleep((Integer) properties.get("time"));
	}
}
