package com.caltevel.ui;

import com.dralarex.Wrapper;

import java.awt.Font;
import java.io.Serializable;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class EditorComponentGenerator {
	public static JComponent getPropertyEditor(String key, Serializable value, Wrapper<Supplier<? extends Serializable>> saver, Font font) {
		saver.var = () -> value;
		return new JTextField(String.valueOf(value));
	}
}
