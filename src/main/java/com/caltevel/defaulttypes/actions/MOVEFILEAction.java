/*
 * Moves a file when run. "from" and "to" are held as File values that start as empty paths for the
 * user to set. A folder as the target keeps the source's name inside that folder; any other target
 * is taken as the new path itself.
 */
package com.caltevel.defaulttypes.actions;

import com.caltevel.ui.DefaultCommandRenderer;
import com.azexternal.ActionType;
import com.azexternal.IAction;
import com.azexternal.ITaskExecutor;

import java.awt.Graphics2D;
import java.awt.Point;
import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Moves the file "from" to "to", or into "to" when that is a folder.
 */
public class MOVEFILEAction implements ActionType {
	@Override
	public void paint(Graphics2D g2, int x, int y, int size) {
		DefaultCommandRenderer.paint(g2, x, y, size, this);
	}

	@Override
	public int getRequests() {
		return 0;
	}

	@Override
	public Map<String, Serializable> getDefaultProperties() {
		Map<String, Serializable> m = new LinkedHashMap<>();
		m.put("from", new File(""));
		m.put("to", new File(""));
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception {
		File from = (File) properties.get("from"), to = (File) properties.get("to");
		Files.move(from.toPath(), to.isDirectory() ? to.toPath().resolve(from.getName()) : to.toPath());
	}
}
