package com.caltevel.smartrec;

import com.caltevel.ActionCommand;
import com.caltevel.TypeRegistry;
import com.caltevel.ui.editor.Editor;
import com.azexternal.EditorContext;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.TreeMap;

/**
 * The last stage: the command a kept input becomes, a CLICK with its button, a TYPE of the
 * character a key typed or a PRESSKEY of another key. The kept commands make a scenario, saved
 * into the saves folder once the last query of the stage has been generated.
 */
public class CommandQuery extends InputQuery {
	/**
	 * The scenario the commands of one stage make.
	 */
	static class Draft {
		/**
		 * The kept commands by the time of their input.
		 */
		final TreeMap<Long, ActionCommand> commands = new TreeMap<>();
		/**
		 * The queries of the stage not yet generated.
		 */
		int pending;
	}

	public final ActionCommand command;

	CommandQuery(SmartRecorder.Input input, int delay, Draft draft) {
		super(input, delay, draft);
		confidence = .5f;
		if (input.button != 0) {
			command = new ActionCommand(input.x, input.y, TypeRegistry.getActionType("CLICK"), null);
			command.getProperties().put("button", input.button);
		} else if (input.text != null) {
			command = new ActionCommand(input.x, input.y, TypeRegistry.getActionType("TYPE"), null);
			command.getProperties().put("text", input.text);
		} else {
			command = new ActionCommand(input.x, input.y, TypeRegistry.getActionType("PRESSKEY"), null);
			command.getProperties().put("key", input.key);
		}
		command.setDelay(delay);
		synchronized (draft) {
			draft.pending++;
		}
	}

	/**
	 * @param values The delay of the command, in milliseconds.
	 */
	@Override
	public void decide(boolean keep, List<Object> values) {
		super.decide(keep, values);
		if (keep)
			command.setDelay((Integer) values.get(0));
	}

	/**
	 * Adds a kept command to the scenario; the last query of the stage saves it.
	 *
	 * @return No further queries.
	 */
	@Override
	public List<Query> generate() {
		synchronized (draft) {
			if (confidence > 0)
				draft.commands.put(input.time, command);
			if (--draft.pending == 0 && !draft.commands.isEmpty()) {
				Editor.context = new EditorContext();
				Editor.context.actions.addAll(draft.commands.values());
				try {
					Editor.save();
				} catch (IOException ex) {
					throw new UncheckedIOException(ex);
				}
			}
		}
		return List.of();
	}
}
