/*
 * Supplies a random whole number. provide draws from ThreadLocalRandom between "min" and "max", 0
 * and 100 by default, and each call gives a new value. paint shows the range in black as
 * "min..max".
 */
package com.caltevel.defaulttypes.providers;

import com.azexternal.IProvider;
import com.azexternal.ProviderType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A random whole number from "min" to "max", both included, new for each run.
 */
public class RANDOMProvider implements ProviderType<Integer> {
	@Override
	public Class<Integer> getValueType() {
		return Integer.class;
	}

	@Override
	public Map<String, Serializable> getDefaultProperties() {
		Map<String, Serializable> m = new LinkedHashMap<>();
		m.put("min", 0);
		m.put("max", 100);
		return m;
	}

	@Override
	public Integer provide(Map<String, Serializable> properties) {
		// nextInt excludes its upper bound, hence the +1: with min 0 and max 100 it picks from 0
		// to 100. It throws IllegalArgumentException when min is greater than max. A max of
		// Integer.MAX_VALUE overflows the bound to a negative number and fails the same way.
		return ThreadLocalRandom.current().nextInt((Integer) properties.get("min"), (Integer) properties.get("max") + 1);
	}

	@Override
	public void paint(Graphics2D g2, IProvider<Integer> provider, int x, int y, Dimension size) {
		g2.setColor(Color.BLACK);
		// The text is placed as in the coordinate provider: a tenth of the width in from the left,
		// with its baseline at two thirds of the height.
		g2.drawString(provider.getProperties().get("min") + ".." + provider.getProperties().get("max"), x + size.width / 10, y + size.height * 2 / 3);
	}
}
