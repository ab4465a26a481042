package com.caltevel.ui.editor;

import javax.swing.JPanel;

public class PositionalScreen extends JPanel {
	public PositionalScreen(Editor editor) {
	}
}
