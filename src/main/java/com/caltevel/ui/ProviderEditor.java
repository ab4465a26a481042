package com.caltevel.ui;

import com.caltevel.Provider;

import java.awt.Window;

import javax.swing.JDialog;

public class ProviderEditor extends JDialog {
	public ProviderEditor(Provider<?> provider, Window owner) {
		super(owner);
	}
}
