/*
 * Keeps the program's settings: each configurator's public annotated fields give a name
 * "<group>.<field>" and a default, and values changed through setProperty are saved to a file in
 * the data folder and read back at class load. Lookups prefer a changed value. createEditor builds
 * a Swing component per setting that saves each edit at once.
 */
package com.caltevel.config;

import com.caltevel.Root;
import com.azexternal.Configurator;
import com.dralarex.swing.IntInput;
import com.dralarex.swing.Switcher;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;

/**
 * The settings, named "&lt;configurator&gt;.&lt;field&gt;". A setting's default is its
 * configurator's field; a changed one is kept across runs in the data folder.
 */
public class Config {
	/**
	 * The program's own settings.
	 */
	public static class Base implements Configurator {
		@EditableParameter
		public Boolean nativeSupport = false;
		@EditableParameter
		public Integer saveInterval = 20;
		@EditableParameter
		public Boolean showGuide = true;
		@EditableParameter
		public String marketAddress = "http://localhost:8765/";

		@Override
		public String getName() {
			// Prefix of this group's settings, e.g. "base.showGuide", which Main reads.
			return "base";
		}

		@Override
		public ResourceBundle getBundle() {
			return ResourceBundle.getBundle("resources.ui.text.config");
		}
	}

	/**
	 * The editor's keys.
	 */
	public static class Keyboard implements Configurator {
		@EditableParameter
		public KeyStroke exitKey = KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);
		@EditableParameter
		public KeyStroke mergeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0);
		@EditableParameter
		public KeyStroke selTypeKey = KeyStroke.getKeyStroke(KeyEvent.VK_MULTIPLY, 0);
		@EditableParameter
		public KeyStroke toggleUIStroke = KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK);

		@Override
		public String getName() {
			return "keyboard";
		}

		@Override
		public ResourceBundle getBundle() {
			return ResourceBundle.getBundle("resources.ui.text.config");
		}
	}

	/**
	 * Serialized map of the changed settings only; defaults are never written.
	 */
	private static final File FILE = new File(Root.folder + "config.azcfg");
	/**
	 * Insertion-ordered, so getProperties lists groups in the order they were added.
	 */
	private static final Map<Configurator, List<String>> configurators = new LinkedHashMap<>();
	private static final Map<String, Object> defaults = new HashMap<>();
	/**
	 * Initialized before the static block below, so stored values are in place before any
	 * configurator is added.
	 */
	private static final HashMap<String, Serializable> changed = load();

	static {
		addConfigurator(new Base());
		addConfigurator(new Keyboard());
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Serializable> load() {
		// A missing or unreadable file leaves an empty map, so every setting falls back to its
		// default.
		if (FILE.exists())
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(FILE))) {
				return (HashMap<String, Serializable>) in.readObject();
			} catch (IOException | ClassNotFoundException ex) {
				LogManager.getRootLogger().warn("Settings could not be read.", ex);
			}
		return new HashMap<>();
	}

	/**
	 * Adds a configurator's settings, e.g. a plug-in's.
	 */
	public static synchronized void addConfigurator(Configurator c) {
		List<String> names = new ArrayList<>();
		// getFields sees public fields only, inherited ones included; the field's current value on
		// this instance becomes the default.
		for (Field f : c.getClass().getFields())
			if (f.isAnnotationPresent(Configurator.EditableParameter.class))
				try {
					names.add(c.getName() + "." + f.getName());
					// A second group with the same name overwrites earlier defaults for equal
					// field names.
					defaults.put(c.getName() + "." + f.getName(), f.get(c));
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
		configurators.put(c, names);
	}

	/**
	 * @return The setting's value, or {@code null} for an unknown one.
	 */
	public static synchronized Object getProperty(String property) {
		// containsKey rather than a null check, so a changed value wins even when it is null.
		return changed.containsKey(property) ? changed.get(property) : defaults.get(property);
	}

	/**
	 * Changes a setting and keeps it across runs.
	 */
	public static synchronized void setProperty(String property, Object value) {
		// A value that is not Serializable throws ClassCastException here, before the map or file
		// changes.
		changed.put(property, (Serializable) value);
		FILE.getParentFile().mkdirs();
		// Rewrites the whole file with every changed setting on each call.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(FILE))) {
			out.writeObject(changed);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * @return Each configurator with the names of its settings.
	 */
	public static synchronized Map<Configurator, List<String>> getProperties() {
		return configurators;
	}

	/**
	 * Makes a component that edits a setting and changes it at once.
	 *
	 * @param property The setting.
	 * @param editor   The kind of editor; "" picks it by the value's class.
	 */
	public static JComponent createEditor(String property, String editor) {
		Object value = getProperty(property);
		// A named editor wins; with "" the current value's class decides, e.g. Integer 20 for
		// "base.saveInterval" gives the number input.
		if (editor.equals("switch") || editor.isEmpty() && value instanceof Boolean) {
			Switcher s = new Switcher();
			s.on = (Boolean) value;
			// Read after the switch's own listener has flipped it.
			s.addActionListener(e -> SwingUtilities.invokeLater(() -> setProperty(property, s.on)));
			return s;
		}
		if (editor.equals("int") || editor.isEmpty() && value instanceof Integer) {
			IntInput i = new IntInput((Integer) value, 1, Integer.MAX_VALUE);
			return saveOnFocusLost(i, property, i::getInt);
		}
		if (editor.equals("key") || editor.isEmpty() && value instanceof KeyStroke) {
			JTextField t = new JTextField(String.valueOf(value));
			// Not editable as text: only the key listener below changes the setting.
			t.setEditable(false);
			t.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// Every press, modifier keys alone included, becomes the new stroke and is
					// saved at once.
					KeyStroke k = KeyStroke.getKeyStrokeForEvent(e);
					setProperty(property, k);
					t.setText(String.valueOf(k));
					e.consume();
				}
			});
			return t;
		}
		// Fallback text field saves the text as a String, whatever class the default had.
		JTextField t = new JTextField(String.valueOf(value));
		return saveOnFocusLost(t, property, t::getText);
	}

	/**
	 * Saves on each focus loss, even without an edit, so each leave rewrites the file.
	 */
	private static JComponent saveOnFocusLost(JComponent c, String property, Supplier<Object> value) {
		c.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				setProperty(property, value.get());
			}
		});
		return c;
	}
}
