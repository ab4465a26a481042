/*
 * Runs guide walkthrough 2 through a TryButton against a fresh Editor and drives it by dispatching
 * key events to the editor frame, pressing on hint dialogs to move on. While running, the
 * walkthrough must add one key listener to the frame. When it ends, it must remove that listener
 * and the commands it placed, keeping the user's own action unlinked. The finally block disposes
 * the guide and the editor and drops the Guide instance, whether or not the test passed.
 */
package com.caltevel.ui.guide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevel.ActionCommand;
import com.caltevel.Root;
import com.caltevel.TypeRegistry;
import com.caltevel.ui.editor.Editor;
import com.dralarex.swing.DisplayTextArea;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The guide's walkthroughs, driven through the editor's own key handling.
 */
class GuideTest {
	private static void key(int code) throws Exception {
		// Dispatching goes through the frame's normal event handling, so every key listener sees
		// the key, including the one the walkthrough adds.
		SwingUtilities.invokeAndWait(() -> Editor.editor.dispatchEvent(new KeyEvent(Editor.editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	private static void await(BooleanSupplier condition) throws Exception {
		// Ten-second deadline, checked every 20 ms; the assert fails as soon as it passes.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static void pressHint() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// A hint is taken to be a visible dialog owned by the editor whose content pane holds
			// only a DisplayTextArea; each such dialog gets a left-button press.
			for (Window w : Editor.editor.getOwnedWindows())
				if (w.isVisible() && w instanceof JDialog d && d.getContentPane().getComponentCount() == 1 && d.getContentPane().getComponent(0) instanceof DisplayTextArea hint)
					hint.dispatchEvent(new MouseEvent(hint, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	void theTypeSelectionWalkthroughWaitsForACommandOfTheChosenTypeThenTakesOutWhatWasPlaced() throws Exception {
		Root.path.var = Root.folder + "saves/";
		Editor.load(null, 0);
		// Placed before the Editor is built, so it is the user's own action, which must outlast
		// the walkthrough.
		ActionCommand own = new ActionCommand(5, 5, TypeRegistry.getActionType("CLICK"), null);
		Editor.context.actions.add(own);
		SwingUtilities.invokeAndWait(() -> Editor.editor = new Editor());
		Guide.delInstance();
		Guide guide = Guide.getInstance();
		// Baseline for checking that the walkthrough adds exactly one listener and later removes
		// it.
		int listeners = Editor.editor.getKeyListeners().length;
		try {
			SwingUtilities.invokeAndWait(() -> new TryButton(guide, 2).doClick());
			await(() -> Editor.editor.getKeyListeners().length == listeners + 1);
			// This first type choice gets no Enter; after the hint is pressed and a short pause,
			// the walkthrough must still be running.
			key(KeyEvent.VK_MULTIPLY);
			key(KeyEvent.VK_Q);
			pressHint();
			Thread.sleep(200);
			assertTrue(Guide.interactiveRunning);
			// A watcher links to the user's own action, then an action follows.
			key(KeyEvent.VK_MULTIPLY);
			key(KeyEvent.VK_I);
			key(KeyEvent.VK_ENTER);
			assertEquals(Editor.context.watchers.getLast(), own.getLink());
			key(KeyEvent.VK_MULTIPLY);
			key(KeyEvent.VK_S);
			key(KeyEvent.VK_ENTER);
			assertEquals(TypeRegistry.getActionType("SCROLL"), Editor.context.actions.getLast().getType());
			// Keeps pressing hints until the walkthrough has ended and the guide is visible again;
			// the checked exception is wrapped because BooleanSupplier cannot throw it.
			await(() -> {
				try {
					pressHint();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return !Guide.interactiveRunning && guide.isVisible();
			});
			assertEquals(listeners, Editor.editor.getKeyListeners().length);
			assertEquals(List.of(own), Editor.context.actions);
			assertTrue(Editor.context.watchers.isEmpty());
			assertNull(own.getLink());
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				guide.dispose();
				Editor.editor.dispose();
			});
			// Dropped again so a later test gets a new guide.
			Guide.delInstance();
		}
	}
}
