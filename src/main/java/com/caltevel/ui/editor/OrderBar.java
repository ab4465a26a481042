package com.caltevel.ui.editor;

import javax.swing.JPanel;

public class OrderBar extends JPanel {
	public OrderBar() {
	}
}
