/*
 * Turns the mouse wheel at a point. run moves the executor's Robot pointer to the command's point
 * so that the window there receives the scroll. It then turns the wheel by "amount" notches, 3 by
 * default.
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
 * Turns the mouse wheel at the command's point by "amount" notches (positive: towards the user).
 */
public class SCROLLAction implements ActionType {
	@Override
	public void paint(Graphics2D g2, int x, int y, int size) {
		DefaultCommandRenderer.paint(g2, x, y, size, this);
	}

	@Override
	public Map<String, Serializable> getDefaultProperties() {
		Map<String, Serializable> m = new LinkedHashMap<>();
		m.put("amount", 3);
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception {
		executor.getRobot().mouseMove(point.x, point.y);
		// Negative amounts turn the wheel away from the user. The amount is unboxed here, so a
		// missing "amount" throws a NullPointerException only after the pointer has already moved.
		executor.getRobot().mouseWheel((Integer) properties.get("amount"));
	}
}
