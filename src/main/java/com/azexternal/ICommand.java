package com.azexternal;

import java.io.Serializable;
import java.util.Map;

/**
 * A command placed in the editor: an action or a watcher.
 */
public interface ICommand {
	/**
	 * @return The command's own, mutable properties, keyed by name.
	 */
	Map<String, Serializable> getProperties();

	CommandType getType();
}
