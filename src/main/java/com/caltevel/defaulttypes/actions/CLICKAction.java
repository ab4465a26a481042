/*
 * Clicks a mouse button at a point. The "button" property, 1 by default, is turned into a button
 * mask. The executor's Robot then moves the pointer to the command's point and presses and
 * releases that mask there.
 */
package com.caltevel.defaulttypes.actions;

import com.caltevel.ui.DefaultCommandRenderer;
import com.azexternal.ActionType;
import com.azexternal.IAction;
import com.azexternal.ITaskExecutor;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Clicks a mouse button ("button": 1 left, 2 middle, 3 right) at the command's point.
 */
public class CLICKAction implements ActionType {
	@Override
	public void paint(Graphics2D g2, int x, int y, int size) {
		DefaultCommandRenderer.paint(g2, x, y, size, this);
	}

	@Override
	public Map<String, Serializable> getDefaultProperties() {
		Map<String, Serializable> m = new LinkedHashMap<>();
		m.put("button", 1);
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception {
		Robot r = executor.getRobot();
		// getMaskForButton maps 1 to BUTTON1_DOWN_MASK, 3 to BUTTON3_DOWN_MASK and so on. A number
		// above the supported buttons makes it throw IllegalArgumentException before the pointer
		// moves.
		int mask = InputEvent.getMaskForButton((Integer) properties.get("button"));
		// The move comes first so that the press and release land on the point and not wherever
		// the pointer already was.
		r.mouseMove(point.x, point.y);
		r.mousePress(mask);
		r.mouseRelease(mask);
	}
}
