package com.azexternal;

import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.Map;

/**
 * A kind of command. Implementations are found by the registries through the suffix of their
 * simple name: {@code CLICKAction} has the name {@code CLICK}.
 */
public interface CommandType {
	/**
	 * @return The type's id, its simple class name without the "Action" or "Watcher" suffix.
	 */
	default String name() {
		return getClass().getSimpleName().replaceFirst("(Action|Watcher)$", "");
	}

	/**
	 * Paints the type's icon centred on (x, y), filling a square of 2*size.
	 */
	void paint(Graphics2D g2, int x, int y, int size);

	/**
	 * @return How many screen positions a command of this type needs.
	 */
	default int getRequests() {
		return 1;
	}

	/**
	 * @return A fresh map of the properties a new command of this type starts with.
	 */
	Map<String, Serializable> getDefaultProperties();
}
