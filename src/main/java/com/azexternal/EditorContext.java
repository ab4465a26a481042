package com.azexternal;

import com.caltevel.ActionCommand;
import com.caltevel.Provider;
import com.caltevel.WatcherCommand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A scenario: what the editor edits, saves and runs.
 */
public class EditorContext implements Serializable {
	/**
	 * The actions, in the order they run.
	 */
	public final List<ActionCommand> actions = new ArrayList<>();
	/**
	 * The watchers, each linked to one action.
	 */
	public final List<WatcherCommand> watchers = new ArrayList<>();
	/**
	 * The originals of merged actions.
	 */
	public final List<ActionCommand[]> bufferedTasks = new ArrayList<>();
	/**
	 * The providers the editor made, listed under the simple name of their value's class.
	 */
	public final Map<String, ArrayList<Provider<?>>> providers = new HashMap<>();
	/**
	 * The scenario's name, {@code null} until it is saved.
	 */
	public String session;

	/**
	 * @return A task that runs the actions in order, each after its delay, as often as its
	 *         watcher lets it.
	 */
	public Consumer<ITaskExecutor> createTask() {
		List<ActionCommand> list = List.copyOf(actions);
		return executor -> {
			try {
				for (ActionCommand a : list)
					a.run(executor);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		};
	}
}
