package com.caltevel.server;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What starts a section's plan.
 */
public class Launcher implements Serializable {
	/**
	 * A kind of launcher.
	 */
	public interface LauncherType {
		default String name() {
			return getClass().getSimpleName().replaceFirst("Launcher$", "");
		}

		void paint(Graphics2D g2, Launcher launcher, Rectangle bounds);

		default Map<String, Serializable> getDefaultProperties() {
			return new LinkedHashMap<>();
		}
	}

	private final String typeName;
	private final Map<String, Serializable> properties;

	public Launcher(LauncherType type) {
		typeName = type.name();
		properties = new LinkedHashMap<>(type.getDefaultProperties());
	}

	public LauncherType getType() {
		return LauncherRegistry.getLauncherType(typeName);
	}

	public Map<String, Serializable> getProperties() {
		return properties;
	}
}
