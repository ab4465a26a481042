package com.azexternal;

import java.awt.Point;
import java.io.Serializable;
import java.util.Map;

public interface ActionType extends CommandType {
	/**
	 * Performs the action once.
	 *
	 * @param action     The command being run.
	 * @param point      Its screen point, resolved for this run.
	 * @param properties Its properties, with every provider resolved to its value.
	 * @param executor   The executor running the task.
	 * @throws Exception If the action fails or is interrupted.
	 */
	void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception;
}
