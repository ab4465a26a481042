package com.caltevel;

import com.azexternal.IProvider;
import com.azexternal.ProviderType;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A value worked out when a command runs. The type is stored by name, like a command's.
 */
public class Provider<T> implements IProvider<T>, Serializable {
	private final String typeName;
	private final Map<String, Serializable> properties;

	public Provider(ProviderType<T> type) {
		typeName = type.name();
		properties = new LinkedHashMap<>(type.getDefaultProperties());
	}

	@SuppressWarnings("unchecked")
	@Override
	public ProviderType<T> getType() {
		return (ProviderType<T>) TypeRegistry.getProviderType(typeName);
	}

	@Override
	public Map<String, Serializable> getProperties() {
		return properties;
	}

	/**
	 * @return The value, from the properties with each nested provider resolved first.
	 */
	@Override
	public T get() {
		return getType().provide(resolve(properties));
	}

	/**
	 * @return A copy of the properties with each provider among the values resolved to its value.
	 */
	public static Map<String, Serializable> resolve(Map<String, Serializable> properties) {
		Map<String, Serializable> resolved = new HashMap<>();
		properties.forEach((k, v) -> resolved.put(k, v instanceof Provider<?> p ? (Serializable) p.get() : v));
		return resolved;
	}

	@Override
	public void paint(Graphics2D g2, int x, int y, Dimension size) {
		getType().paint(g2, this, x, y, size);
	}
}
