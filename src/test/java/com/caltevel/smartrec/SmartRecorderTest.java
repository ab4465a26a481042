/*
 * Tests the smart recorder from captured input to saved scenario. Inputs are either posted as
 * native events through GlobalScreen or built by hand with a small PNG screenshot. preprocess and
 * process turn them into queries with confidences, choose decides a query through one of its UI's
 * options, and proceed collects what each stage generates until nothing is left. Further tests
 * check that the recorder windows are built on the event thread and that a saved record keeps its
 * screenshots.
 */
package com.caltevel.smartrec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevel.ActionCommand;
import com.caltevel.CHandler;
import com.caltevel.Root;
import com.caltevel.serial.Saver;
import com.caltevel.ui.editor.Editor;
import com.caltevel.ui.smartrec.QueryUIRegistry;
import com.caltevel.ui.smartrec.SmartRecorderUI;
import com.caltevel.ui.smartrec.SmartRecorderUI.BasicQueryUI;
import com.dralarex.swing.Painter;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.mouse.NativeMouseEvent;

/**
 * Recording, the stages from the inputs to a saved scenario, and smart records saved and opened.
 */
class SmartRecorderTest {
	/**
	 * Every input sits at 10, 20. Its 64 by 48 screenshot is filled with new Color((int) time),
	 * whose low 24 bits give the RGB, so inputs at different times get different images.
	 */
	private static SmartRecorder.Input input(long time, int button, String key, String text) throws IOException {
		SmartRecorder.Input in = new SmartRecorder.Input();
		in.time = time;
		in.button = button;
		in.x = 10;
		in.y = 20;
		in.key = key;
		in.text = text;
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color((int) time));
		g.fillRect(0, 0, 64, 48);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		in.screenshot = out.toByteArray();
		return in;
	}

	/**
	 * Decides a query through the option its UI offers, with its parameters' values.
	 */
	@SuppressWarnings("unchecked")
	private static void choose(Query q, int option) {
		BasicQueryUI<Query> ui = (BasicQueryUI<Query>) QueryUIRegistry.getUIForQuery(q);
		// Applies the option at that index to the query, with the current values of the parameters
		// its UI creates.
		ui.createOptions(q).get(option).accept(q, ui.createParameters(q).stream().map(BasicQueryUI.Parameter::getValue).toList());
	}

	private static List<Query> proceed(List<Query> queries) {
		return queries.stream().flatMap(q -> q.generate().stream()).toList();
	}

	@Test
	void recordsPressesWithScreenshots() throws Exception {
		SmartRecorder r = new SmartRecorder();
		r.start();
		assertTrue(r.isStarted());
		GlobalScreen.postNativeEvent(new NativeMouseEvent(NativeMouseEvent.NATIVE_MOUSE_PRESSED, 0, 30, 40, 1, NativeMouseEvent.BUTTON1));
		GlobalScreen.postNativeEvent(new NativeMouseEvent(NativeMouseEvent.NATIVE_MOUSE_RELEASED, 0, 30, 40, 1, NativeMouseEvent.BUTTON1));
		// Polls up to 50 × 100 ms for the hook to deliver the press; the press and the release
		// together make one input.
		for (int i = 0; i < 50 && r.inputs.isEmpty(); i++)
			Thread.sleep(100);
		r.stop();
		assertEquals(1, r.inputs.size());
		SmartRecorder.Input in = r.inputs.getFirst();
		assertEquals(List.of(1, 30, 40), List.of(in.button, in.x, in.y));
		assertEquals(Root.SCREEN_SIZE.width, r.getScreenshot(in.time).getWidth(null));
		r.preprocess();
		// The test expects preprocess to drop the lone press, as the press on the stop button is
		// dropped in the staged test below.
		assertTrue(r.inputs.isEmpty());
	}

	@Test
	void stagesMakeAScenarioOfTheKeptInputs() throws Exception {
		Painter.bundle = ResourceBundle.getBundle("resources.ui.text.main");
		SmartRecorder r = new SmartRecorder();
		r.inputs.addAll(List.of(input(1000, 3, null, null), input(1100, 0, "shift SHIFT", null),
				input(1200, 0, "shift H", "H"), input(1500, 0, "ctrl A", null), input(1700, 0, "ENTER", null),
				input(2000, 1, null, null)));
		r.preprocess();
		List<Query> stage1 = r.process();
		// The press on the stop button is gone; a modifier alone is suggested to be dropped.
		assertEquals(List.of(.5f, -.5f, .5f, .5f, .5f), stage1.stream().map(Query::getConfidence).toList());
		// Option 1 on the ENTER query drops it and sets its confidence to -1.
		choose(stage1.get(4), 1);
		assertEquals(-1f, stage1.get(4).getConfidence());
		List<Query> stage2 = proceed(stage1);
		// The two queries with negative confidence generate nothing, leaving click, shift H and
		// ctrl A.
		assertEquals(3, stage2.size());
		// Dropping ctrl A and accepting shift H, at confidence 1, leaves the click and the H text.
		// The last stage then generates nothing and saves the scenario as version 1 of the
		// session.
		choose(stage2.get(2), 1);
		choose(stage2.get(1), 0);
		assertEquals(1f, stage2.get(1).getConfidence());
		assertEquals(List.of(), proceed(stage2));
		List<ActionCommand> actions = Saver.load(new File(Root.path.var + Editor.context.session + "/1.azcc")).actions;
		assertEquals(List.of("CLICK", "TYPE"), actions.stream().map(a -> a.getType().name()).toList());
		assertEquals(3, actions.get(0).getProperties().get("button"));
		// H was typed at 1200 and the shift before it at 1100, so the TYPE command waits 100 ms
		// even though the shift was dropped.
		assertEquals("H", actions.get(1).getProperties().get("text"));
		// Each command waits the time since the input before it.
		assertEquals(100, actions.get(1).getDelay());
	}

	@Test
	void keysWithoutTextArePressedAndAStageOfDroppedCommandsSavesNothing() throws Exception {
		SmartRecorder r = new SmartRecorder();
		r.inputs.add(input(1, 0, "ctrl A", null));
		r.preprocess();
		// A key with no text becomes a PRESSKEY command holding the key stroke, not a TYPE.
		CommandQuery q = (CommandQuery) r.process().getFirst().generate().getFirst();
		assertEquals("PRESSKEY", q.command.getType().name());
		assertEquals("ctrl A", q.command.getProperties().get("key"));
		Editor.context = null;
		choose(q, 1);
		assertEquals(List.of(), q.generate());
		// With the query dropped, nothing is saved and Editor.context, set to null before, stays
		// unset.
		assertEquals(null, Editor.context);
	}

	private static JButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			JButton found = child instanceof JButton b && text.equals(b.getText()) ? b : child instanceof Container cc ? button(cc, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void theRecorderWindowsAreBuiltOnTheEventThread() throws Exception {
		Painter.bundle = ResourceBundle.getBundle("resources.ui.text.main");
		List<AWTEvent> offThread = new CopyOnWriteArrayList<>();
		AWTEventListener l = e -> {
			if (!SwingUtilities.isEventDispatchThread())
				offThread.add(e);
		};
		// Records every container or hierarchy event fired off the event thread; any such event
		// means a window was built or changed elsewhere.
		Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.CONTAINER_EVENT_MASK | AWTEvent.HIERARCHY_EVENT_MASK);
		SmartRecorderUI[] ui = new SmartRecorderUI[1];
		SwingUtilities.invokeAndWait(() -> ui[0] = new SmartRecorderUI());
		ui[0].recorder.inputs.addAll(List.of(input(1000, 3, null, null), input(1200, 0, "shift H", "H"), input(2000, 1, null, null)));
		ui[0].recorder.preprocess();
		Window floating = null;
		// Waits up to 100 × 50 ms for the FloatingUI window, which is found by its simple class
		// name.
		for (int i = 0; i < 100 && floating == null; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.getClass().getSimpleName().equals("FloatingUI") && w.isShowing())
					floating = w;
		// Stopping the recording closes the floating window and opens the analysis window.
		SwingUtilities.invokeAndWait(floating::dispose);
		JButton analyze = null, proceed = null;
		for (int i = 0; i < 100 && analyze == null; i++, Thread.sleep(50))
			analyze = button(ui[0], "analyze now");
		SwingUtilities.invokeAndWait(analyze::doClick);
		String text = SmartRecorderUI.bundle.getString("proceed");
		for (int i = 0; i < 100 && proceed == null; i++, Thread.sleep(50))
			proceed = button(ui[0], text);
		SwingUtilities.invokeAndWait(proceed::doClick);
		// Waits for a proceed button to show again, so the next stage is built before the listener
		// is removed.
		for (int i = 0; i < 100 && button(ui[0], text) == null; i++)
			Thread.sleep(50);
		Toolkit.getDefaultToolkit().removeAWTEventListener(l);
		SwingUtilities.invokeAndWait(ui[0]::dispose);
		assertEquals(List.of(), offThread);
	}

	@Test
	void aSavedRecordOpensWithItsScreenshots() throws Exception {
		SmartRecorder r = new SmartRecorder();
		r.inputs.add(input(7, 1, null, null));
		File f = new File(Root.path.var + "r$test.azccrec");
		Saver.save(f, r);
		SmartRecorder back = Saver.loadSmartRecorder(f);
		// 48 and 64 are the height and width of the helper's screenshot, read back as an image and
		// as an OpenCV Mat.
		assertEquals(48, back.getScreenshot(7).getHeight(null));
		assertTrue(CHandler.requireOpenCV());
		assertEquals(64, back.getScreenshotAsMat(7).cols());
	}
}
