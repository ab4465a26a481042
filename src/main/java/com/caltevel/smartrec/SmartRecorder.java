package com.caltevel.smartrec;

import static org.bytedeco.opencv.global.opencv_imgcodecs.IMREAD_COLOR;
import static org.bytedeco.opencv.global.opencv_imgcodecs.imdecode;

import com.caltevel.CHandler;
import com.caltevel.Root;

import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.KeyStroke;

import org.apache.logging.log4j.LogManager;
import org.bytedeco.opencv.opencv_core.Mat;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeInputEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.SwingKeyAdapter;
import com.github.kwhat.jnativehook.mouse.NativeMouseEvent;
import com.github.kwhat.jnativehook.mouse.NativeMouseListener;

/**
 * Records the user's mouse presses and key presses, each with a screenshot, and turns them into
 * the queries of the analysis.
 */
public class SmartRecorder implements Serializable {
	/**
	 * One recorded press, with the screen as it was.
	 */
	public static class Input implements Serializable {
		public long time;
		/**
		 * The pressed mouse button as Java numbers it (1 left, 2 middle, 3 right), or 0 for a key.
		 */
		public int button;
		/**
		 * The pressed point, or the pointer's place for a key.
		 */
		public int x, y;
		/**
		 * The pressed key with its modifiers, as {@link KeyStroke#getKeyStroke(String)} reads it.
		 */
		public String key;
		/**
		 * The character the key typed, or {@code null}.
		 */
		public String text;
		/**
		 * The screenshot, PNG encoded.
		 */
		byte[] screenshot;
	}

	/**
	 * Turns the hook's events into inputs; the key adapter gives Java's key codes.
	 */
	private class Listener extends SwingKeyAdapter implements NativeMouseListener {
		@Override
		public void nativeMousePressed(NativeMouseEvent e) {
			// The hook numbers the right button 2 and the middle one 3; Java the other way round.
			int b = e.getButton();
			record(b == 2 ? 3 : b == 3 ? 2 : b, e.getX(), e.getY(), null);
		}

		@Override
		public void nativeKeyPressed(NativeKeyEvent e) {
			// The adapter takes ctrl from the meta mask, so ctrl comes from the hook's own mask.
			KeyEvent j = getJavaKeyEvent(e);
			int ctrl = (e.getModifiers() & NativeInputEvent.CTRL_MASK) != 0 ? InputEvent.CTRL_DOWN_MASK : 0;
			Point p = MouseInfo.getPointerInfo().getLocation();
			record(0, p.x, p.y, KeyStroke.getKeyStroke(j.getKeyCode(), j.getModifiersEx() & ~InputEvent.CTRL_DOWN_MASK | ctrl).toString().replace("pressed ", ""));
		}

		@Override
		public void keyTyped(KeyEvent e) {
			Input last = inputs.isEmpty() ? null : inputs.getLast();
			// Only what types alone: a key held with ctrl, alt or meta stays a key press.
			if (last != null && last.button == 0 && !Character.isISOControl(e.getKeyChar())
					&& (e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK)) == 0)
				last.text = String.valueOf(e.getKeyChar());
		}
	}

	final List<Input> inputs = new ArrayList<>();
	private transient Listener listener;

	public void start() {
		CHandler.requireNativeHook();
		listener = new Listener();
		GlobalScreen.addNativeMouseListener(listener);
		GlobalScreen.addNativeKeyListener(listener);
	}

	public void stop() {
		// Lets the hook deliver the presses made up to now, the stop button's own among them.
		try {
			Thread.sleep(300);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		GlobalScreen.removeNativeMouseListener(listener);
		GlobalScreen.removeNativeKeyListener(listener);
		listener = null;
	}

	public boolean isStarted() {
		return listener != null;
	}

	/**
	 * Drops the last press when it is a mouse press: the one on the recorder's stop button.
	 */
	public void preprocess() {
		if (!inputs.isEmpty() && inputs.getLast().button != 0)
			inputs.removeLast();
	}

	/**
	 * @return One query per recorded input, each knowing the time since the input before it.
	 */
	public List<Query> process() {
		CommandQuery.Draft draft = new CommandQuery.Draft();
		List<Query> queries = new ArrayList<>();
		long previous = inputs.isEmpty() ? 0 : inputs.getFirst().time;
		for (Input in : inputs) {
			queries.add(new InputQuery(in, (int) (in.time - previous), draft));
			previous = in.time;
		}
		return queries;
	}

	public Image getScreenshot(long time) throws IOException {
		return ImageIO.read(new ByteArrayInputStream(find(time).screenshot));
	}

	public Mat getScreenshotAsMat(long time) throws IOException {
		return imdecode(new Mat(find(time).screenshot), IMREAD_COLOR);
	}

	private Input find(long time) throws IOException {
		for (Input in : inputs)
			if (in.time == time)
				return in;
		throw new IOException("No input was recorded at " + time + ".");
	}

	private void record(int button, int x, int y, String key) {
		Input in = new Input();
		in.time = System.currentTimeMillis();
		in.button = button;
		in.x = x;
		in.y = y;
		in.key = key;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(Root.executor.getRobot().createScreenCapture(new Rectangle(Root.SCREEN_SIZE)), "png", out);
			in.screenshot = out.toByteArray();
			inputs.add(in);
		} catch (IOException ex) {
			LogManager.getRootLogger().error("The screenshot could not be taken.", ex);
		}
	}
}
