package com.azexternal;

import java.awt.Point;
import java.io.Serializable;
import java.util.Map;

public interface WatcherType extends CommandType {
	/**
	 * Checks, before each run of the linked action, whether the action runs again.
	 *
	 * @param point      The watcher's screen point.
	 * @param properties Its properties, with every provider resolved to its value.
	 * @param state      State kept by this watcher for the current run of its action, empty at
	 *                   the first check.
	 * @param executor   The executor running the task.
	 * @return {@code true} while the action should run (before "reversed" is applied).
	 * @throws Exception If the check fails or is interrupted.
	 */
	boolean check(Point point, Map<String, Serializable> properties, Map<String, Object> state, ITaskExecutor executor) throws Exception;
}
