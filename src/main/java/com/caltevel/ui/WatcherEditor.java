package com.caltevel.ui;

import com.caltevel.WatcherCommand;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WatcherEditor extends CommandEditor {
	public WatcherEditor(WatcherCommand command, JPanel properties, JScrollPane sProperties) {
		super(command, properties, sProperties);
	}

	public static CommandEditor createEditor(WatcherCommand command, int index, JPanel properties, JScrollPane sProperties) {
		WatcherEditor e = new WatcherEditor(command, properties, sProperties);
		e.setVisible(true);
		return e;
	}
}
