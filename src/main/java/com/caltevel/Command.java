package com.caltevel;

import com.azexternal.CommandType;
import com.azexternal.ICommand;
import com.azexternal.ProviderType;

import java.awt.Point;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A command with its screen point, delay and properties. The type is stored by name, so a loaded
 * command resolves to the registered type.
 */
public abstract class Command implements ICommand, Serializable {
	private String typeName;
	private Map<String, Serializable> properties;
	private final Provider<Point> coords;
	private int delay;

	@SuppressWarnings("unchecked")
	protected Command(int x, int y, CommandType type) {
		coords = new Provider<>((ProviderType<Point>) TypeRegistry.getProviderType("COORDS"));
		coords.getProperties().put("x", x);
		coords.getProperties().put("y", y);
		setType(type);
	}

	/**
	 * @return The provider of the command's screen point.
	 */
	public Provider<Point> getCoords() {
		return coords;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	@Override
	public Map<String, Serializable> getProperties() {
		return properties;
	}

	protected String getTypeName() {
		return typeName;
	}

	/**
	 * Changes the type and resets the properties to its defaults.
	 */
	public void setType(CommandType type) {
		typeName = type.name();
		properties = new LinkedHashMap<>(type.getDefaultProperties());
	}

	/**
	 * @return The properties with each provider resolved to its value for this run.
	 */
	public Map<String, Serializable> resolveProperties() {
		return Provider.resolve(properties);
	}
}
