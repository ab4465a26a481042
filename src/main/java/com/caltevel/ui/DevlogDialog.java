package com.caltevel.ui;

import com.caltevel.Root;
import com.caltevel.ui.components.ExitButton;
import com.dralarex.ListParser;
import com.dralarex.swing.SmoothBoundedRangeModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal, undecorated dialog showing the program's development log, the resource
 * "resources/devlog.txt" in {@link ListParser}'s format: one section a stage, titled so that
 * the titles sort in the order of the stages, with its "changes".
 */
public class DevlogDialog extends JDialog {
	public DevlogDialog(JFrame parent) {
		super(parent, true);
		Dimension screen = Root.SCREEN_SIZE;

		setUndecorated(true);
		setBounds(screen.width / 6, screen.height / 6, screen.width * 2 / 3, screen.height * 2 / 3);

		JPanel cp = new JPanel(null);
		cp.setUI(new Style1PanelUI(new Color[]{new Color(61, 82, 99), new Color(32, 43, 71)}, new Color[]{new Color(22, 60, 82), new Color(16, 27, 59)}));
		setContentPane(cp);

		ExitButton exit = new ExitButton(this);
		exit.setBounds(getWidth() * 47 / 50, getHeight() / 20, getWidth() / 20, getHeight() / 15);
		add(exit);

		StringBuilder text = new StringBuilder();
		// The newest stage comes first.
		read().descendingMap().forEach((title, entry) -> text.append(title).append("\n\n").append(entry.get("changes")).append("\n\n\n"));
		JTextArea log = new JTextArea(text.toString().strip());
		log.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, getHeight() / 30));
		log.setLineWrap(true);
		log.setWrapStyleWord(true);
		log.setEditable(false);
		log.setCaretPosition(0);
		JScrollPane s = new JScrollPane(log);
		s.getVerticalScrollBar().setModel(new SmoothBoundedRangeModel());
		s.setBounds(getWidth() / 20, getHeight() / 10, getWidth() * 17 / 20, getHeight() * 17 / 20);
		add(s);

		// Because the dialog is modal, this call blocks until the dialog is closed.
		setVisible(true);
	}

	/**
	 * @return The log's stages by title, in the order of their titles.
	 */
	static TreeMap<String, TreeMap<String, String>> read() {
		try (InputStream in = Root.CL.getResourceAsStream("resources/devlog.txt")) {
			return new TreeMap<>(ListParser.parse(in));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}
