/*
 * Extends the input query display for queries that carry a recorded action command. The text adds
 * the command's type name and properties. One delay parameter is offered and edited with a
 * spinner.
 */
package com.caltevel.ui.smartrec.queries;

import com.caltevel.ActionCommand;
import com.caltevel.smartrec.CommandQuery;
import com.caltevel.smartrec.InputQuery;
import com.caltevel.smartrec.Query;
import com.caltevel.ui.smartrec.SmartRecorderUI;

import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Shows the command an input becomes; keeping it takes the delay parameter.
 */
public class CommandQueryUI extends InputQueryUI {
	@Override
	public String getText(InputQuery q) {
		ActionCommand c = ((CommandQuery) q).command;
		return super.getText(q) + ": " + c.getType().name() + " " + c.getProperties();
	}

	@Override
	public List<? extends Parameter> createParameters(InputQuery q) {
		// Starts at the command's delay, within 0 to Integer.MAX_VALUE, in steps of 100; the
		// spinner and getValue share this model, so edits show in the value.
		SpinnerNumberModel delay = new SpinnerNumberModel(((CommandQuery) q).command.getDelay(), 0, Integer.MAX_VALUE, 100);
		return List.of(new Parameter() {
			@Override
			public Object getValue() {
				return delay.getNumber().intValue();
			}

			@Override
			public JComponent getEditor(Query q) {
				JSpinner s = new JSpinner(delay);
				s.setBorder(BorderFactory.createTitledBorder(SmartRecorderUI.bundle.getString("delay")));
				s.setMaximumSize(new Dimension(Integer.MAX_VALUE, s.getPreferredSize().height));
				return s;
			}
		});
	}
}
