/*
 * Defines a plug-in action type that prints its "message" property to standard output. It asks for
 * no screen position and paints as a dark blue disc marked "L".
 */
package org.example.azplugin;

import com.azexternal.ActionType;
import com.azexternal.IAction;
import com.azexternal.ITaskExecutor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An example plug-in's action: writes its "message" to the program's output.
 */
public class LOGAction implements ActionType {
	@Override
	public void paint(Graphics2D g2, int x, int y, int size) {
		g2.setColor(new Color(40, 70, 110));
		g2.fillOval(x - size, y - size, size * 2, size * 2);
		g2.setColor(Color.WHITE);
		g2.drawString("L", x - size / 4, y + size / 3);
	}

	@Override
	public int getRequests() {
		return 0;
	}

	@Override
	public Map<String, Serializable> getDefaultProperties() {
		// Fresh map per call, copied into each new command.
		Map<String, Serializable> m = new LinkedHashMap<>();
		m.put("message", "Hello from a plug-in");
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) {
		// Value comes resolved from any provider; without a "message" key this prints "null".
		System.out.println(properties.get("message"));
	}
}
