package com.caltevel;

import com.azexternal.AZEvent;

import java.io.File;

/**
 * An event with its defaults: index 0, no directory. The callers override what their event
 * carries.
 */
public class AbstractAZEvent implements AZEvent {
	private boolean consumed;

	@Override
	public boolean isConsumed() {
		return consumed;
	}

	@Override
	public void consume() {
		consumed = true;
	}

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public File getDirectory() {
		return null;
	}

	@Override
	public void setDirectory(File directory) {
	}
}
