package com.caltevel;

import com.azexternal.ITaskExecutor;

import java.awt.AWTException;
import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;

/**
 * Runs queued tasks one at a time on its own thread.
 */
public class TaskExecutor implements ITaskExecutor {
	private final LinkedBlockingQueue<Consumer<ITaskExecutor>> queue = new LinkedBlockingQueue<>();
	private volatile boolean active;
	private Robot robot;
	private final Thread thread = Thread.ofPlatform().daemon().name("task-executor").start(() -> {
		while (true) {
			try {
				Consumer<ITaskExecutor> task = queue.take();
				active = true;
				task.accept(this);
			} catch (InterruptedException ex) {
				// stop() interrupts the running task; the thread goes on with the next one.
			} catch (RuntimeException ex) {
				LogManager.getRootLogger().error("Task failed.", ex);
			} finally {
				active = !queue.isEmpty();
				Thread.interrupted();
			}
		}
	});

	@Override
	public boolean isActive() {
		return active;
	}

	@SafeVarargs
	@Override
	public final void addTasks(Consumer<ITaskExecutor>... tasks) {
		for (Consumer<ITaskExecutor> t : tasks)
			if (t != null) {
				active = true;
				queue.add(t);
			}
	}

	@Override
	public void stop() {
		queue.clear();
		if (active)
			thread.interrupt();
	}

	@Override
	public synchronized Robot getRobot() {
		if (robot == null && !GraphicsEnvironment.isHeadless())
			try {
				robot = new Robot();
				// Paces the input: a window manager that grabs a press holds back the pointer but
				// not the keyboard, so input sent at once can arrive out of order.
				robot.setAutoDelay(20);
			} catch (AWTException ex) {
				throw new IllegalStateException(ex);
			}
		return robot;
	}
}
