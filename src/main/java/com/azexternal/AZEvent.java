package com.azexternal;

import java.io.File;

/**
 * An event handed to the plug-ins' listeners.
 */
public interface AZEvent {
	boolean isConsumed();

	/**
	 * Vetoes what the event announces and stops later listeners.
	 */
	void consume();

	int getIndex();

	File getDirectory();

	void setDirectory(File directory);
}
