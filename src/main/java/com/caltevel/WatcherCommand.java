package com.caltevel;

import com.azexternal.ITaskExecutor;
import com.azexternal.IWatcher;
import com.azexternal.WatcherType;

import java.util.Map;

import org.apache.logging.log4j.LogManager;

public class WatcherCommand extends Command implements IWatcher {
	private boolean reversed;

	public WatcherCommand(int x, int y, WatcherType type) {
		super(x, y, type);
	}

	@Override
	public WatcherType getType() {
		return TypeRegistry.getWatcherType(getTypeName());
	}

	/**
	 * Checks whether the linked action runs again; "reversed" inverts the check.
	 *
	 * @param state The watcher's state for the current run of its action.
	 * @throws InterruptedException If the executor stops the run.
	 */
	public boolean check(Map<String, Object> state, ITaskExecutor executor) throws InterruptedException {
		try {
			return getType().check(getCoords().get(), resolveProperties(), state, executor) != reversed;
		} catch (InterruptedException ex) {
			throw ex;
		} catch (Exception ex) {
			LogManager.getRootLogger().error("Watcher " + getTypeName() + " failed.", ex);
			return false;
		}
	}

	@Override
	public boolean isReversed() {
		return reversed;
	}

	@Override
	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}
}
