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
 * Starts the command line "command" (the program and its arguments, split at spaces) and goes on
 * without waiting for it.
 */
public class EXECUTEAction implements ActionType {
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
		m.put("command", "");
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception {
		new ProcessBuilder(((String) properties.get("command")).trim().split(" +")).inheritIO().start();
	}
}
