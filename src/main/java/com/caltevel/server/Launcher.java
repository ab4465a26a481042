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

		/**
		 * Starts the plan each time the launcher fires, and returns when it cannot fire any more.
		 */
		void launch(Launcher launcher, Runnable plan);
	}

	private String typeName;
	private Map<String, Serializable> properties;

	/**
	 * Used when a saved configuration is read.
	 */
	protected Launcher() {}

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
