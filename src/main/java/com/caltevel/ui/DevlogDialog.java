package com.caltevel.ui;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DevlogDialog extends JDialog {
	public DevlogDialog(JFrame parent) {
		super(parent, true);
	}
}
