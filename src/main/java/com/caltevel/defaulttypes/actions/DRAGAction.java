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
 * Drags with the left mouse button from the command's point to the point ("toX", "toY").
 */
public class DRAGAction implements ActionType {
	@Override
	public void paint(Graphics2D g2, int x, int y, int size) {
		DefaultCommandRenderer.paint(g2, x, y, size, this);
	}

	@Override
	public Map<String, Serializable> getDefaultProperties() {
		Map<String, Serializable> m = new LinkedHashMap<>();
		m.put("toX", 0);
		m.put("toY", 0);
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception {
		Robot r = executor.getRobot();
		r.mouseMove(point.x, point.y);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Moves in steps, so the window under the pointer sees a drag and not a jump.
		for (int i = 1; i <= 10; i++) {
			Thread.sleep(10);
			r.mouseMove(point.x + ((Integer) properties.get("toX") - point.x) * i / 10, point.y + ((Integer) properties.get("toY") - point.y) * i / 10);
		}
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}
}
