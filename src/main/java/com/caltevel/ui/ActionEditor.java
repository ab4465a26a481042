package com.caltevel.ui;

import com.caltevel.ActionCommand;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ActionEditor extends CommandEditor {
	public ActionEditor(ActionCommand command, JPanel properties, JScrollPane sProperties) {
		super(command, properties, sProperties);
	}

	public static CommandEditor createEditor(ActionCommand command, int index, JPanel properties, JScrollPane sProperties) {
		ActionEditor e = new ActionEditor(command, properties, sProperties);
		e.setVisible(true);
		return e;
	}
}
