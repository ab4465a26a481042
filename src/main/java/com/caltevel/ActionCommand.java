package com.caltevel;

import com.azexternal.ActionType;
import com.azexternal.IAction;
import com.azexternal.ITaskExecutor;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;

public class ActionCommand extends Command implements IAction {
	private WatcherCommand link;
	private final ActionCommand[] merged;

	public ActionCommand(int x, int y, ActionType type, WatcherCommand link) {
		super(x, y, type);
		this.link = link;
		this.merged = null;
	}

	/**
	 * Makes the BUFFERED action that runs the merged actions in order.
	 */
	public ActionCommand(WatcherCommand link, ActionCommand[] merged) {
		super(0, 0, TypeRegistry.getActionType("BUFFERED"));
		this.link = link;
		this.merged = merged;
	}

	/**
	 * @return The actions merged into this one, or {@code null}.
	 */
	public ActionCommand[] getMerged() {
		return merged;
	}

	@Override
	public ActionType getType() {
		return TypeRegistry.getActionType(getTypeName());
	}

	/**
	 * Waits the delay, then runs the action once per passing check of its watcher, or once when
	 * it has none.
	 *
	 * @throws InterruptedException If the executor stops the run.
	 */
	public void run(ITaskExecutor executor) throws InterruptedException {
		Thread.sleep(getDelay());
		Map<String, Object> state = new HashMap<>();
		boolean once = true;
		while (link == null ? once : link.check(state, executor)) {
			once = false;
			// A watcher that keeps passing must not keep a stopped run going.
			if (Thread.interrupted())
				throw new InterruptedException();
			try {
				getType().run(this, getCoords().get(), resolveProperties(), executor);
			} catch (InterruptedException ex) {
				throw ex;
			} catch (Exception ex) {
				LogManager.getRootLogger().error("Action " + getTypeName() + " failed.", ex);
				return;
			}
		}
	}

	public WatcherCommand getLink() {
		return link;
	}

	public void setLink(WatcherCommand link) {
		this.link = link;
	}
}
