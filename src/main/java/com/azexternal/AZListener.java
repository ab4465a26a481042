package com.azexternal;

/**
 * A plug-in's listener to the editor. Consuming an event vetoes what it announces.
 */
public interface AZListener {
	default void screenSwitching(AZEvent e) {
	}

	default void taskLaunching(AZEvent e) {
	}

	default void scenarioSaving(AZEvent e) {
	}

	default void scenarioEdited(AZEvent e) {
	}
}
