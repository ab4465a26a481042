package com.azexternal;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.Map;

/**
 * A value that is worked out when a command runs.
 */
public interface IProvider<T> {
	ProviderType<T> getType();

	Map<String, Serializable> getProperties();

	/**
	 * @return The value for this run.
	 */
	T get();

	void paint(Graphics2D g2, int x, int y, Dimension size);
}
