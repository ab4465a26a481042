package com.caltevel;

import com.caltevel.config.Config;
import com.caltevel.server.Server;
import com.caltevel.ui.editor.Editor;
import com.caltevel.ui.guide.Guide;
import com.caltevel.ui.mainui.MainUI;
import com.caltevel.ui.smartrec.SmartRecorderUI;
import com.dralarex.swing.Painter;

import com.azexternal.AZListener;
import com.azexternal.Configurator;
import com.azexternal.ExternalContext;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.jar.JarFile;

import javax.swing.SwingUtilities;

/**
 * Starts the program: the main menu, then the editor or the smart recorder; with "--server", the
 * server mode.
 */
public class Main {
	public static void main(String[] args) throws Exception {
		Painter.bundle = ResourceBundle.getBundle("resources.ui.text.main");
		loadPlugins();
		if (args.length > 0 && args[0].equals("--server")) {
			Server.run();
			return;
		}
		CHandler.requireUILib();
		MainUI menu = new MainUI();
		int choice = menu.get();
		if (choice == -1) {
			SwingUtilities.invokeAndWait(SmartRecorderUI::new);
		} else if (Root.sessionName.var != null && Root.sessionName.var.startsWith("r$")) {
			SwingUtilities.invokeAndWait(() -> SmartRecorderUI.open(new File(Root.path.var + Root.sessionName.var)));
		} else {
			Editor.load(Root.sessionName.var, choice);
			SwingUtilities.invokeAndWait(() -> {
				Editor.editor = new Editor();
				if ((Boolean) Config.getProperty("base.showGuide"))
					Guide.getInstance().accessPage("p1");
			});
		}
	}

	/**
	 * Loads the registries, then the plug-ins' jars in the plug-ins folder through {@link Root#CL}:
	 * the package named by a jar's manifest attribute "Plugin-Package" joins the registries, its
	 * listeners make {@link Editor#external} and its configurators join {@link Config}.
	 */
	static void loadPlugins() throws IOException {
		TypeRegistry.getActionType("CLICK");
		List<URL> jars = new ArrayList<>();
		List<String> packages = new ArrayList<>();
		File[] files = new File(Root.folder + "plugins/").listFiles((d, n) -> n.endsWith(".jar"));
		if (files != null)
			for (File f : files)
				try (JarFile jar = new JarFile(f)) {
					String pack = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue("Plugin-Package");
					if (pack != null) {
						jars.add(f.toURI().toURL());
						packages.add(pack);
					}
				}
		Root.CL = new URLClassLoader(jars.toArray(URL[]::new), Main.class.getClassLoader());
		packages.forEach(SourceRegistry::loadPackage);
		List<AZListener> listeners = new ArrayList<>();
		for (String id : SourceRegistry.getIDList("listener"))
			listeners.add((AZListener) SourceRegistry.getObject("listener", id));
		Editor.external = listeners.isEmpty() ? null : new ExternalContext(listeners);
		for (String id : SourceRegistry.getIDList("configurator"))
			Config.addConfigurator((Configurator) SourceRegistry.getObject("configurator", id));
	}
}
