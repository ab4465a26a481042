package com.dralarex.swing;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * What the library's components share: the screen's measures and the class loader that
 * resources and plug-ins come from.
 */
public class Root {
	/**
	 * The screen size.
	 */
	public static final Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * The size of the maximum window bounds, the screen less desktop areas such as a taskbar.
	 */
	public static final Dimension MAX_SIZE = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize();
	/**
	 * The class loader resources and plug-ins come from.
	 */
	public static ClassLoader CL = Root.class.getClassLoader();
}
