package com.caltevel.ui;

public class PluginMarketUI {
	public static void showWindow() {
	}

	public static void disposeUI() {
	}
}
