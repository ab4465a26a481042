/*
 * Holds a section's scenario files in a public, mutable list and prints them one path per line.
 */
package com.caltevel.server;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The scenario files a section runs, in order.
 */
public class Plan implements Serializable {
	public List<File> scenarios = new ArrayList<>();

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// Each path is followed by a newline, so an empty list gives an empty string and two files
		// give two lines, each ending in a newline.
		for (File f : scenarios)
			b.append(f).append('\n');
		return b.toString();
	}
}
