package com.azexternal;

import java.awt.Robot;
import java.util.function.Consumer;

/**
 * Runs queued tasks one at a time.
 */
public interface ITaskExecutor {
	boolean isActive();

	/**
	 * Queues the tasks; {@code null} ones are ignored.
	 */
	@SuppressWarnings("unchecked")
	void addTasks(Consumer<ITaskExecutor>... tasks);

	/**
	 * Ends the running task and clears the queue.
	 */
	void stop();

	Robot getRobot();
}
