/*
 * Presses a key combination given as text. run parses "key" into a KeyStroke, holds down each
 * modifier that the stroke's mask includes, taps the main key, then lets the modifiers go. The
 * MODIFIERS table drives both the pressing and the releasing, so the two loops always handle the
 * same keys.
 */
package com.caltevel.defaulttypes.actions;

import com.caltevel.ui.DefaultCommandRenderer;
import com.azexternal.ActionType;
import com.azexternal.IAction;
import com.azexternal.ITaskExecutor;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.KeyStroke;

/**
 * Presses the key "key", written as {@link KeyStroke#getKeyStroke(String)} reads it: "ENTER",
 * "ctrl C", "alt F4".
 */
public class PRESSKEYAction implements ActionType {
	/**
	 * Each row pairs a modifier mask, as KeyStroke.getModifiers reports it, with the key code the
	 * Robot must hold down to produce that modifier.
	 */
	private static final int[][] MODIFIERS = {{InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT},
			{InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL}, {InputEvent.ALT_DOWN_MASK, KeyEvent.VK_ALT},
			{InputEvent.META_DOWN_MASK, KeyEvent.VK_META}};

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
		m.put("key", "ENTER");
		return m;
	}

	@Override
	public void run(IAction action, Point point, Map<String, Serializable> properties, ITaskExecutor executor) throws Exception {
		KeyStroke k = KeyStroke.getKeyStroke((String) properties.get("key"));
		// getKeyStroke returns null for text it cannot parse. This check turns that into an error
		// naming the bad text, instead of a NullPointerException from k.getModifiers.
		if (k == null)
			throw new IllegalArgumentException("Unknown key: " + properties.get("key"));
		Robot r = executor.getRobot();
		// For "ctrl C" only CTRL_DOWN_MASK matches. Control goes down, C is pressed and released,
		// then Control comes up, which is the order a person would use.
		for (int[] m : MODIFIERS)
			if ((k.getModifiers() & m[0]) != 0)
				r.keyPress(m[1]);
		r.keyPress(k.getKeyCode());
		r.keyRelease(k.getKeyCode());
		for (int[] m : MODIFIERS)
			if ((k.getModifiers() & m[0]) != 0)
				r.keyRelease(m[1]);
	}
}
