/*
 * Builds the command editor for a watcher command: CommandEditor gets the properties panel and its
 * scroll pane, then a type chooser is added from the registered watcher types.
 */
package com.caltevel.ui;

import com.caltevel.SourceRegistry;
import com.caltevel.TypeRegistry;
import com.caltevel.WatcherCommand;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The command editor of a watcher: the choice of its type above its properties.
 */
public class WatcherEditor extends CommandEditor {
	public WatcherEditor(WatcherCommand command, JPanel properties, JScrollPane sProperties) {
		super(command, properties, sProperties);
		// The chooser lists one watcher type for each ID registered under "watcher", in the order
		// of that ID list.
		ActionEditor.addTypeChooser(this, command, SourceRegistry.getIDList("watcher").stream().map(TypeRegistry::getWatcherType).toList(), properties, sProperties);
	}

	public static CommandEditor createEditor(WatcherCommand command, int index, JPanel properties, JScrollPane sProperties) {
		WatcherEditor e = new WatcherEditor(command, properties, sProperties);
		e.setVisible(true);
		return e;
	}
}
