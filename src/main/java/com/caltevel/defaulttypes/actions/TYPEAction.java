/*
 * Types text as separate key presses. For each character, run finds the key that produces it on a
 * US layout and whether shift must be held. It then presses and releases that key, wrapped in a
 * shift press when needed. SHIFTED and PLAIN form the lookup for the digits and punctuation that
 * shift changes.
 */
package com.caltevel.defaulttypes.actions;

import com.caltevel.ui.DefaultCommandRenderer;
import com.azexternal.ActionType;
import com.azexternal.IAction;
import com.azexternal.ITaskExecutor;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Types "text" key by key into the focused window, as on a US keyboard.
 */
public class TYPEAction implements ActionType {
	/**
	 * The characters typed with shift, each above its key's own character in {@link #PLAIN}.
	 */
	private static final String SHIFTED = "~!@#$%^&*()_+{}|:\"<>?", PLAIN = "`1234567890-=[]\\;',./";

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
		m.put("text", "");
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception {
		Robot r = executor.getRobot();
		for (char c : ((String) properties.get("text")).toCharArray()) {
			// A match in SHIFTED gives the index of the same key's plain character in PLAIN. For
			// example, '!' is at index 1 and maps to '1'.
			int i = SHIFTED.indexOf(c);
			// Upper-case letters also need shift and are sent as their lower-case key, so 'A'
			// becomes shift plus the key for 'a'.
			boolean shift = i >= 0 || Character.isUpperCase(c);
			// Characters in neither group, such as a space or a digit, are sent as their own key
			// code. getExtendedKeyCodeForChar returns VK_UNDEFINED for a character with no key,
			// and Robot.keyPress then throws IllegalArgumentException.
			int key = KeyEvent.getExtendedKeyCodeForChar(i >= 0 ? PLAIN.charAt(i) : Character.toLowerCase(c));
			if (shift)
				r.keyPress(KeyEvent.VK_SHIFT);
			r.keyPress(key);
			r.keyRelease(key);
			if (shift)
				r.keyRelease(KeyEvent.VK_SHIFT);
		}
	}
}
