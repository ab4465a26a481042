/*
 * Drives whole scenarios end to end. A scenario clicks and types into a real window through
 * Root.executor, and saved versions are numbered and loaded back with the registry's own type
 * instances. Watchers are checked repeatedly against a shared state map, and nested providers are
 * resolved when the command runs. The window tests share one frame, which show fills and close
 * disposes after each test.
 */
package com.caltevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevel.ui.editor.Editor;
import com.azexternal.EditorContext;
import com.dralarex.swing.Painter;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Scenarios run through the executor, are saved with versions and loaded back.
 */
class ScenarioTest {
	private final JFrame frame = new JFrame();

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/**
	 * Puts the parts one per row in a 300 by 200 frame and waits up to 40 × 50 ms for it to become
	 * active, then 300 ms more. It returns a screen point 150 px right of and 30 px below the
	 * first part's top left corner.
	 */
	private Point show(JComponent... parts) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.setLayout(new GridLayout(parts.length, 1));
			Stream.of(parts).forEach(frame::add);
			frame.setBounds(100, 100, 300, 200);
			frame.setVisible(true);
		});
		for (int i = 0; i < 40 && !frame.isActive(); i++)
			Thread.sleep(50);
		Thread.sleep(300);
		return new Point(parts[0].getLocationOnScreen().x + 150, parts[0].getLocationOnScreen().y + 30);
	}

	@Test
	void aScenarioClicksAndTypesIntoAWindow() throws Exception {
		JButton button = new JButton("0");
		button.addActionListener(e -> button.setText(String.valueOf(Integer.parseInt(button.getText()) + 1)));
		JTextField text = new JTextField();
		Point b = show(button, text);
		Editor.context = new EditorContext();
		WatcherCommand iterate = new WatcherCommand(0, 0, TypeRegistry.getWatcherType("ITERATE"));
		iterate.getProperties().put("times", 3);
		Editor.context.watchers.add(iterate);
		// The click linked to the iterate watcher with times 3 is expected to repeat three times,
		// taking the button from 0 to 3. The second click lands 100 px lower, in the text field's
		// row, so the typed text goes there.
		Editor.context.actions.add(new ActionCommand(b.x, b.y, TypeRegistry.getActionType("CLICK"), iterate));
		Editor.context.actions.add(new ActionCommand(b.x, b.y + 100, TypeRegistry.getActionType("CLICK"), null));
		ActionCommand type = new ActionCommand(0, 0, TypeRegistry.getActionType("TYPE"), null);
		type.getProperties().put("text", "Hi, \"World\" 42!");
		Editor.context.actions.add(type);
		Root.executor.addTasks(Editor.createTask());
		// The executor works on its own thread. After it goes idle, the sleep and the empty
		// invokeAndWait let queued events reach the components before they are read.
		while (Root.executor.isActive())
			Thread.sleep(20);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("3", button.getText());
		assertEquals("Hi, \"World\" 42!", text.getText());
	}

	@Test
	void savedVersionsAndTheAutosaveLoadBackWithTheRegisteredTypes() throws Exception {
		Root.path.var = Root.folder + "saves/";
		Painter.bundle = ResourceBundle.getBundle("resources.ui.text.main");
		String name = "s" + System.nanoTime(), dir = Root.path.var + name + "/";
		Editor.context = new EditorContext();
		Editor.context.session = name;
		WatcherCommand w = new WatcherCommand(1, 2, TypeRegistry.getWatcherType("TIME"));
		w.setReversed(true);
		ActionCommand a = new ActionCommand(5, 6, TypeRegistry.getActionType("SCROLL"), w);
		a.setDelay(40);
		Editor.context.actions.add(a);
		Editor.context.watchers.add(w);
		// Two plain saves write versions 1 and 2 in the session folder; the third goes to __auto
		// as version 0.
		assertTrue(Editor.save() && Editor.save() && Editor.save("__auto", 0));
		new File(dir + "1.azcc").delete();
		// With 1.azcc deleted, the next save is expected to fill that gap rather than write
		// 3.azcc.
		assertTrue(Editor.save());
		assertTrue(new File(dir + "1.azcc").exists() && !new File(dir + "3.azcc").exists() && new File(Root.path.var + "__auto/0.azcc").exists());
		Editor.load(name, 2);
		ActionCommand l = Editor.context.actions.getFirst();
		assertSame(TypeRegistry.getActionType("SCROLL"), l.getType());
		assertSame(TypeRegistry.getWatcherType("TIME"), l.getLink().getType());
		assertEquals(new Point(5, 6), l.getCoords().get());
		assertEquals(40, l.getDelay());
		assertTrue(l.getLink().isReversed());
		assertEquals(a.getProperties(), l.getProperties());
	}

	/**
	 * Each call starts a new state map, so the watcher's count begins again; the n results come
	 * from checks that share that one map.
	 */
	private List<Boolean> checks(WatcherCommand w, int n) throws InterruptedException {
		Map<String, Object> state = new HashMap<>();
		List<Boolean> r = new ArrayList<>();
		for (int i = 0; i < n; i++)
			r.add(w.check(state, Root.executor));
		return r;
	}

	@Test
	void watchersPassAsTheirRuleSaysAndReversedInvertsThem() throws Exception {
		WatcherCommand iterate = new WatcherCommand(0, 0, TypeRegistry.getWatcherType("ITERATE"));
		iterate.getProperties().put("times", 2);
		// With times 2, the watcher passes twice and fails the third time; reversed, the same run
		// gives the opposite.
		assertEquals(List.of(true, true, false), checks(iterate, 3));
		iterate.setReversed(true);
		assertEquals(List.of(false, false, true), checks(iterate, 3));
		WatcherCommand time = new WatcherCommand(0, 0, TypeRegistry.getWatcherType("TIME"));
		time.getProperties().put("time", 100);
		Map<String, Object> state = new HashMap<>();
		// Both TIME checks share one state map: the watcher passes at first and fails once 150 ms,
		// more than its 100, have gone by.
		assertTrue(time.check(state, Root.executor));
		Thread.sleep(150);
		assertFalse(time.check(state, Root.executor));

		JPanel panel = new JPanel();
		panel.setBackground(new Color(10, 200, 30));
		Point p = show(panel);
		WatcherCommand watch = new WatcherCommand(p.x, p.y, TypeRegistry.getWatcherType("WATCH"));
		watch.getProperties().put("color", new int[] {10, 200, 30});
		WatcherCommand area = new WatcherCommand(p.x, p.y, TypeRegistry.getWatcherType("WATCHAREA"));
		state.clear();
		// WATCH compares the pixel at p with the panel's colour. The area watcher keeps one state
		// across its two checks, passing before the panel turns black and failing after.
		assertTrue(watch.check(new HashMap<>(), Root.executor) && area.check(state, Root.executor));
		SwingUtilities.invokeAndWait(() -> panel.setBackground(Color.BLACK));
		Thread.sleep(300);
		assertFalse(watch.check(new HashMap<>(), Root.executor) || area.check(state, Root.executor));
	}

	@Test
	void providersAreResolvedWhenTheCommandRuns() {
		Provider<?> seven = new Provider<>(TypeRegistry.getProviderType("RANDOM"));
		seven.getProperties().put("min", 7);
		seven.getProperties().put("max", 7);
		Provider<?> nested = new Provider<>(TypeRegistry.getProviderType("RANDOM"));
		nested.getProperties().put("min", seven);
		nested.getProperties().put("max", 7);
		ActionCommand wait = new ActionCommand(0, 0, TypeRegistry.getActionType("WAIT"), null);
		wait.getProperties().put("time", nested);
		// seven resolves to 7, which makes nested's range 7 to 7, so time becomes 7. The stored
		// property stays the nested provider itself.
		assertEquals(7, wait.resolveProperties().get("time"));
		assertSame(nested, wait.getProperties().get("time"));
	}
}
