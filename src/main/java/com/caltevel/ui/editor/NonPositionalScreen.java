package com.caltevel.ui.editor;

import javax.swing.JPanel;

public class NonPositionalScreen extends JPanel {
	public NonPositionalScreen(Editor editor) {
	}
}
