/*
 * Checks that a setting written through Config is read back by a fresh copy of the Config class,
 * then restores the old value.
 */
package com.caltevel.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigTest {
	@Test
	void aChangedSettingIsThereWhenTheSettingsAreReadAgain() throws Exception {
		Object old = Config.getProperty("base.saveInterval");
		Config.setProperty("base.saveInterval", 7);
		// A second copy of the classes reads the settings file as a new start of the program does.
		List<URL> cp = new ArrayList<>();
		for (String p : System.getProperty("java.class.path").split(File.pathSeparator))
			cp.add(new File(p).toURI().toURL());
		// With the platform loader as parent, the application loader is left out, so Config is
		// loaded anew from the class path and its static state starts fresh.
		try (URLClassLoader l = new URLClassLoader(cp.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
			assertEquals(7, l.loadClass(Config.class.getName()).getMethod("getProperty", String.class).invoke(null, "base.saveInterval"));
		} finally {
			Config.setProperty("base.saveInterval", old);
		}
	}
}
