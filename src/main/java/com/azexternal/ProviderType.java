package com.azexternal;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.Map;

/**
 * A kind of provider, registered through the suffix "Provider" of its simple name.
 */
public interface ProviderType<T> {
	default String name() {
		return getClass().getSimpleName().replaceFirst("Provider$", "");
	}

	/**
	 * @return The class of the values it yields.
	 */
	Class<T> getValueType();

	Map<String, Serializable> getDefaultProperties();

	T provide(Map<String, Serializable> properties);

	void paint(Graphics2D g2, IProvider<T> provider, int x, int y, Dimension size);
}
