/*
 * A button whose public on flag flips on every action event, and whose getText returns onS or offS
 * to match that flag.
 */
package com.dralarex.swing;

import java.awt.Color;

/**
 * On/off switching button.
 * 
 */
public class Switcher extends HButton {

	private String onS;
	private String offS;

	public Color[] color;
	public boolean on;

	public Switcher(String onS, String offS, Color... color) {
		super();
		this.onS = onS;
		this.offS = offS;
		this.color = color.clone();

		addActionListener((e) -> {
			on = !on;
		});
	}

	public Switcher(String onS, String offS) {
		this(onS, offS, new Color(0x43b02a), new Color(0x2a701a));
	}

	public Switcher(Color... color) {
		this("ON", "OFF", color);
	}

	public Switcher() {
		this("ON", "OFF");
	}

	@Override
	public String getText() {
		return on ? onS : offS;
	}

	@Override
	public void setText(String text) {
		// Both labels get the same text, so after this call the shown text no longer changes with
		// the on state.
		onS = text;
		offS = text;
	}
}
