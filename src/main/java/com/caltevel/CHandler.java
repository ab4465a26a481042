package com.caltevel;

import com.dralarex.swing.tetastyle.TeTALookAndFeel;

import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.logging.log4j.LogManager;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.global.opencv_core;
import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeHookException;

/**
 * Loads what the program needs on first use: the look and feel, OpenCV's natives and the global
 * input hook.
 */
public class CHandler {
	private static Boolean uiLib, openCV, nativeHook;

	/**
	 * Installs the TeTA look and feel once.
	 *
	 * @return {@code true} when it is in use.
	 */
	public static synchronized boolean requireUILib() {
		if (uiLib == null)
			try {
				UIManager.setLookAndFeel(new TeTALookAndFeel());
				uiLib = true;
			} catch (UnsupportedLookAndFeelException | RuntimeException ex) {
				LogManager.getRootLogger().warn("The look and feel could not be installed.", ex);
				uiLib = false;
			}
		return uiLib;
	}

	/**
	 * Gives a window the program's icon.
	 */
	public static void configureWindow(Window w) {
		w.setIconImage(new ImageIcon(Root.CL.getResource("resources/ui/build.png")).getImage());
	}

	/**
	 * Loads OpenCV's natives once.
	 *
	 * @return {@code false} when they cannot load.
	 */
	public static synchronized boolean requireOpenCV() {
		if (openCV == null)
			try {
				Loader.load(opencv_core.class);
				openCV = true;
			} catch (Throwable ex) {
				LogManager.getRootLogger().warn("OpenCV could not be loaded.", ex);
				openCV = false;
			}
		return openCV;
	}

	/**
	 * Registers the global mouse and key hook once, for recording the user's input.
	 *
	 * @return {@code false} when it cannot be registered.
	 */
	public static synchronized boolean requireNativeHook() {
		if (nativeHook == null)
			try {
				GlobalScreen.registerNativeHook();
				nativeHook = true;
			} catch (NativeHookException | UnsatisfiedLinkError ex) {
				LogManager.getRootLogger().warn("The native hook could not be registered.", ex);
				nativeHook = false;
			}
		return nativeHook;
	}
}
