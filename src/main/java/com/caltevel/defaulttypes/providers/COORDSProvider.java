/*
 * Supplies a fixed screen point. provide builds a Point from the "x" and "y" properties, both 0 by
 * default, and getValueType reports Point, the type provide returns. paint writes the two numbers
 * as "x, y" in black inside the box it is given.
 */
package com.caltevel.defaulttypes.providers;

import com.azexternal.IProvider;
import com.azexternal.ProviderType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fixed screen point (x, y) of a command.
 */
public class COORDSProvider implements ProviderType<Point> {
	@Override
	public Class<Point> getValueType() {
		return Point.class;
	}

	@Override
	public Map<String, Serializable> getDefaultProperties() {
		Map<String, Serializable> m = new LinkedHashMap<>();
		m.put("x", 0);
		m.put("y", 0);
		return m;
	}

	@Override
	public Point provide(Map<String, Serializable> properties) {
		return new Point((Integer) properties.get("x"), (Integer) properties.get("y"));
	}

	@Override
	public void paint(Graphics2D g2, IProvider<Point> provider, int x, int y, Dimension size) {
		g2.setColor(Color.BLACK);
		// The text starts a tenth of the width in from the left, with its baseline at two thirds
		// of the height. In a 60 by 30 box at (0, 0) it is drawn from (6, 20).
		g2.drawString(provider.getProperties().get("x") + ", " + provider.getProperties().get("y"), x + size.width / 10, y + size.height * 2 / 3);
	}
}
