/*
 * Describes a recorded input query for the smart recorder and offers two options, keep and drop.
 * Each option passes its choice and the parameter values to the query's decide; by default there
 * are no parameters.
 */
package com.caltevel.ui.smartrec.queries;

import com.caltevel.smartrec.InputQuery;
import com.caltevel.smartrec.SmartRecorder;
import com.caltevel.ui.smartrec.SmartRecorderUI;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.List;

/**
 * Shows a recorded input; its options keep or drop it.
 */
public class InputQueryUI implements SmartRecorderUI.BasicQueryUI<InputQuery> {
	/**
	 * Keeps or drops the query.
	 */
	record Decision(boolean keep) implements Option<InputQuery> {
		@Override
		public void accept(InputQuery q, List<Object> values) {
			q.decide(keep, values);
		}

		@Override
		public String getText(InputQuery q) {
			return SmartRecorderUI.bundle.getString(keep ? "keep" : "drop");
		}

		@Override
		public Color getColor() {
			return keep ? new Color(61, 191, 25) : new Color(207, 42, 17);
		}
	}

	@Override
	public String getText(InputQuery q) {
		SmartRecorder.Input in = q.getRepresentative();
		// A nonzero button makes it a click, otherwise text makes it typing, otherwise a key; the
		// chosen bundle pattern gets button, x, y, key and text as arguments 0 to 4.
		String kind = in.button != 0 ? "click" : in.text != null ? "type" : "key";
		return MessageFormat.format(SmartRecorderUI.bundle.getString(kind), in.button, in.x, in.y, in.key, in.text);
	}

	@Override
	public List<? extends Option<InputQuery>> createOptions(InputQuery q) {
		return List.of(new Decision(true), new Decision(false));
	}

	@Override
	public List<? extends Parameter> createParameters(InputQuery q) {
		return List.of();
	}
}
