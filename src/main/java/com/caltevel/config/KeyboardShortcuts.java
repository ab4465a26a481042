package com.caltevel.config;

import com.azexternal.CommandType;

import java.util.HashMap;
import java.util.Map;

/**
 * The keys that pick a command type after the type-selection key.
 */
public class KeyboardShortcuts {
	/**
	 * Key code to the type it picks.
	 */
	public static final Map<Integer, CommandType> typeShortcuts = new HashMap<>();
}
