package com.caltevel.ui;

import com.caltevel.Provider;
import com.dralarex.Wrapper;
import com.dralarex.swing.DisplayTextField;
import com.dralarex.swing.FileButton;
import com.dralarex.swing.IntArrayInput;
import com.dralarex.swing.IntInput;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Makes the editor of one property value, chosen by the value's class; a value of a class that
 * has none is edited as text.
 */
public class EditorComponentGenerator {

	/**
	 * @param key   The property's name, shown as the editor's title.
	 * @param saver Always set: reads the edited value back.
	 * @return The editor.
	 */
	public static JComponent getPropertyEditor(String key, Serializable value, Wrapper<Supplier<? extends Serializable>> saver, Font font) {
		JComponent c;
		switch (value) {
		case Provider<?> p -> {
			// A provider value is shown as the provider paints itself; a click edits it.
			c = new JComponent() {
				@Override
				public void paint(Graphics g) {
					CommandEditor.paintProvider((Graphics2D) g, p, 0, 0, getSize());
				}
			};
			c.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					new ProviderEditor(p, SwingUtilities.getWindowAncestor(e.getComponent()));
					e.getComponent().repaint();
				}
			});
			saver.var = () -> p;
		}
		case Integer i -> {
			IntInput in = new IntInput(i);
			saver.var = in::getInt;
			c = in;
		}
		case int[] a -> {
			IntArrayInput in = new IntArrayInput(',', Integer.MIN_VALUE, Integer.MAX_VALUE);
			in.setText(Arrays.stream(a).mapToObj(String::valueOf).toArray(String[]::new));
			saver.var = () -> Arrays.stream(in.getText()).filter(s -> !s.isEmpty() && !s.equals("-")).mapToInt(Integer::parseInt).toArray();
			c = in;
		}
		case File f -> {
			FileButton b = new FileButton();
			// The command works on the chosen file itself, not on a copy; turning copies off
			// clears a selection, so the file is set after.
			b.setCreateTempCopy(false);
			b.setSelectedFile(f);
			saver.var = b::getSelectedFile;
			c = b;
		}
		default -> {
			DisplayTextField t = new DisplayTextField(String.valueOf(value));
			saver.var = t::getText;
			c = t;
		}
		}
		c.setFont(font);
		c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(null, key, TitledBorder.LEFT, TitledBorder.TOP,
				font.deriveFont(font.getSize2D() / 4), Color.LIGHT_GRAY), c.getBorder()));
		return c;
	}
}
