/*
 * Opens a web address in a browser. getDefaultProperties seeds "address" with a bare scheme for
 * the user to complete. run parses that address into a URI and hands it to the Java desktop when
 * the desktop can browse; otherwise it starts the xdg-open program and returns without waiting for
 * it. Drawing is passed to DefaultCommandRenderer along with this type.
 */
package com.caltevel.defaulttypes.actions;

import com.caltevel.ui.DefaultCommandRenderer;
import com.azexternal.ActionType;
import com.azexternal.IAction;
import com.azexternal.ITaskExecutor;

import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.Serializable;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens the address "address" in the desktop's browser; where Java cannot reach it, through
 * "xdg-open".
 */
public class BROWSEAction implements ActionType {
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
		m.put("address", "https://");
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception {
		// The address is parsed before any browsing is tried, so a malformed address fails here
		// with a URISyntaxException that run passes on. A missing "address" gives a null string,
		// and the URI constructor throws a NullPointerException for it.
		URI uri = new URI((String) properties.get("address"));
		// Both checks are needed: isDesktopSupported guards getDesktop, which throws where there
		// is no desktop, and isSupported rules out desktops that lack a browse action.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			Desktop.getDesktop().browse(uri);
		else
			new ProcessBuilder("xdg-open", uri.toString()).inheritIO().start();
	}
}
