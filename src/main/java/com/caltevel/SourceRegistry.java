package com.caltevel;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.apache.logging.log4j.LogManager;

/**
 * Holds one instance of each loaded class, filed by category and id after the suffix of its
 * simple name: {@code CLICKAction} is "CLICK" in "action", {@code ITERATEWatcher} "ITERATE" in
 * "watcher", {@code COORDSProvider} "COORDS" in "provider", {@code ONSTARTUPLauncher} "ONSTARTUP"
 * in "launcher", a plug-in's {@code XListener} and {@code XConfigurator} in "listener" and
 * "configurator", and a query UI {@code ClickQueryUI} "ClickQuery" in "queryUI".
 */
public class SourceRegistry {
	private static final String[][] SUFFIXES = {{"QueryUI", "queryUI", "UI"}, {"Action", "action", "Action"},
			{"Watcher", "watcher", "Watcher"}, {"Provider", "provider", "Provider"},
			{"Launcher", "launcher", "Launcher"}, {"Listener", "listener", "Listener"},
			{"Configurator", "configurator", "Configurator"}};
	private static final Map<String, Map<String, Object>> registry = new HashMap<>();

	/**
	 * Loads every class of the package found through {@link Root#CL}, from the program and from
	 * the plug-ins' jars.
	 *
	 * @param pack The package's name.
	 */
	public static synchronized void loadPackage(String pack) {
		String dir = pack.replace('.', '/');
		try {
			Enumeration<URL> urls = Root.CL.getResources(dir);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				List<String> names = new ArrayList<>();
				if (url.getProtocol().equals("jar")) {
					try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
						jar.stream().map(e -> e.getName())
								.filter(n -> n.startsWith(dir + "/") && n.indexOf('/', dir.length() + 1) < 0)
								.forEach(names::add);
					}
				} else {
					String[] files = new File(url.toURI()).list();
					for (String f : files)
						names.add(dir + "/" + f);
				}
				for (String n : names)
					if (n.endsWith(".class") && !n.contains("$"))
						register(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), true, Root.CL));
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		} catch (URISyntaxException | ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static void register(Class<?> c) {
		String name = c.getSimpleName();
		for (String[] s : SUFFIXES) {
			if (name.endsWith(s[0]) && name.length() > s[0].length()) {
				if (c.isInterface() || java.lang.reflect.Modifier.isAbstract(c.getModifiers()))
					return;
				try {
					Object o = c.getConstructor().newInstance();
					registry.computeIfAbsent(s[1], k -> new LinkedHashMap<>())
							.put(name.substring(0, name.length() - s[2].length()), o);
				} catch (ReflectiveOperationException ex) {
					LogManager.getRootLogger().warn("Cannot load " + c.getName(), ex);
				}
				return;
			}
		}
	}

	/**
	 * @return The object filed under the id, or {@code null}.
	 */
	public static synchronized Object getObject(String category, String id) {
		return registry.getOrDefault(category, Map.of()).get(id);
	}

	/**
	 * @return The ids of the category in the order they were loaded.
	 */
	public static synchronized List<String> getIDList(String category) {
		return new ArrayList<>(registry.getOrDefault(category, Map.of()).keySet());
	}
}
