package com.caltevel.ui.editor;

import com.caltevel.ActionCommand;
import com.caltevel.Command;
import com.caltevel.TypeRegistry;
import com.azexternal.CommandType;

import java.awt.Point;

/**
 * Screen 1: the commands without a screen point, actions in a row in their order and watchers in a
 * row below. Clicks work as on the positional screen; the commands are not dragged.
 */
public class NonPositionalScreen extends PositionalScreen {
	public NonPositionalScreen(Editor editor) {
		super(editor, 1);
	}

	@Override
	protected boolean moves() {
		return false;
	}

	@Override
	protected CommandType defaultType(boolean watcher) {
		return watcher ? TypeRegistry.getWatcherType("ITERATE") : TypeRegistry.getActionType("WAIT");
	}

	/**
	 * The slot of a command among those of its kind that this screen shows.
	 */
	@Override
	protected Point place(Command c) {
		if (c.getType().getRequests() != 0)
			return null;
		int[] slot = {-1, 0};
		Editor.forEachCommand(o -> {
			if (slot[0] < 0 && o.getType().getRequests() == 0 && o instanceof ActionCommand == c instanceof ActionCommand)
				if (o == c)
					slot[0] = slot[1];
				else
					slot[1]++;
		});
		return new Point(s * 2 + slot[0] * s * 3, s * (c instanceof ActionCommand ? 3 : 6));
	}
}
