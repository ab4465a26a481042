/*
 * Shows the editor's Esc menu as a dialog that blocks the editor window until closed. Its buttons
 * save the scenario under its current name, save it under a new name, or go on to the editor's
 * close prompt. Both save buttons use Editor.save(), which writes the next free version, and
 * confirm only when it returns true. An IOException is rethrown unchecked, and Esc or the close
 * box disposes the dialog.
 */
package com.caltevel.ui.editor;

import com.dralarex.swing.Root;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Launched when the user presses Esc.
 */
public class EditorMenu extends JDialog {

	/**
	 * Root here is the swing helper's Root, not com.caltevel.Root.
	 */
	public EditorMenu(Editor e) {
		// Being modal, setVisible(true) at the end blocks, so new EditorMenu(...) returns only
		// after the menu closes.
		super(e, Dialog.ModalityType.DOCUMENT_MODAL);
		this.setTitle("Editor menu");
		this.setSize(Root.SCREEN_SIZE.width / 3, Root.SCREEN_SIZE.height * 2 / 3);
		// A null argument centres the dialog on the screen.
		this.setLocationRelativeTo(null);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setLayout(new BorderLayout());

		JPanel screensPanel = new JPanel(new GridLayout());
		screensPanel.add(new JLabel("Coming soon"));
		screensPanel.setPreferredSize(new Dimension(Root.SCREEN_SIZE.width / 3, Root.SCREEN_SIZE.height / 5));
		this.add(screensPanel, BorderLayout.SOUTH);

		JPanel mainButtons = new JPanel();
		// Three rows, one per button, spaced a fiftieth of the screen height apart.
		mainButtons.setLayout(new GridLayout(3, 1, 0, Root.SCREEN_SIZE.height / 50));

		JButton save = new JButton(Editor.bundle.getString("save"));
		save.setPreferredSize(new Dimension(Root.SCREEN_SIZE.width / 3, Root.SCREEN_SIZE.height / 15));
		save.setBackground(Color.GREEN);
		save.addActionListener((evt) -> {
			try {
				if (Editor.save())
					JOptionPane.showMessageDialog(EditorMenu.this, Editor.bundle.getString("saveCompleted"));
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		});
		mainButtons.add(save);

		JButton saveAs = new JButton(Editor.bundle.getString("saveAs"));
		saveAs.setPreferredSize(new Dimension(Root.SCREEN_SIZE.width / 3, Root.SCREEN_SIZE.height / 15));
		saveAs.setBackground(new Color(0, 200, 130));
		saveAs.addActionListener((evt) -> {
			// The prompt starts with the current session name. Cancel, an empty answer or only
			// spaces leaves everything unchanged.
			String name = JOptionPane.showInputDialog(EditorMenu.this, Editor.bundle.getString("saveAs"), Editor.context.session);
			if (name == null || name.isBlank())
				return;
			try {
				// The scenario goes on under the new name, as its next free version.
				Editor.context.session = name.strip();
				if (Editor.save())
					JOptionPane.showMessageDialog(EditorMenu.this, Editor.bundle.getString("saveCompleted"));
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		});
		mainButtons.add(saveAs);

		JButton exit = new JButton(Editor.bundle.getString("exit"));
		exit.setPreferredSize(new Dimension(Root.SCREEN_SIZE.width / 3, Root.SCREEN_SIZE.height / 15));
		exit.setBackground(Color.RED);
		exit.addActionListener((evt) -> {
			// The menu is gone before closeEditor shows its prompt; choosing Cancel there leaves
			// the editor open without the menu.
			EditorMenu.this.dispose();
			e.closeEditor();
		});
		mainButtons.add(exit);

		this.add(mainButtons, BorderLayout.CENTER);

		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
		this.getRootPane().getActionMap().put("close", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				EditorMenu.this.dispose();
			}
		});
		this.setVisible(true);
	}
}
