package com.caltevel;

import com.azexternal.ITaskExecutor;
import com.dralarex.Wrapper;

import java.io.File;

/**
 * The program's shared state.
 */
public class Root extends com.dralarex.swing.Root {
	/**
	 * The program's data folder, ending in "/". The system property "caltevel.folder" sets it;
	 * the default is ".caltevel/" in the user's home.
	 */
	public static final String folder = withSlash(System.getProperty("caltevel.folder",
			System.getProperty("user.home") + "/.caltevel"));
	/**
	 * The saves folder being listed, always ending in "/".
	 */
	public static final Wrapper<String> path = new Wrapper<>(folder + "saves/");
	/**
	 * The name of the scenario being edited; {@code null} for a new one.
	 */
	public static final Wrapper<String> sessionName = new Wrapper<>();
	/**
	 * Runs the scenarios' tasks.
	 */
	public static final ITaskExecutor executor = new TaskExecutor();

	static {
		new File(path.var).mkdirs();
	}

	private static String withSlash(String s) {
		return s.endsWith("/") ? s : s + "/";
	}

	/**
	 * Called when the main menu closes: frees what the menu's window held.
	 */
	public static void cleanUp() {
		System.gc();
	}
}
