/*
 * Looks up launcher types by name through SourceRegistry under the category "launcher". The static
 * block loads the launchers package when the class is first used, before either lookup runs.
 */
package com.caltevel.server;

import com.caltevel.SourceRegistry;

import java.util.List;

public class LauncherRegistry {
	static {
		SourceRegistry.loadPackage("com.caltevel.server.launchers");
	}

	public static Launcher.LauncherType getLauncherType(String id) {
		return (Launcher.LauncherType) SourceRegistry.getObject("launcher", id);
	}

	public static List<Launcher.LauncherType> getAllLauncherTypes() {
		return SourceRegistry.getIDList("launcher").stream().map(LauncherRegistry::getLauncherType).toList();
	}
}
