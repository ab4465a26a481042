/*
 * Drives the editor frame with synthetic mouse events sent to its first content component and key
 * presses sent to its first key listener, then checks the actions and watchers in Editor.context.
 * open() keeps Editor.external aside and clears it for the run, points Root.path.var at the saves
 * folder, loads an empty scenario and builds the one Editor shared by all tests. empty() reloads
 * an empty scenario before each test, so every test starts without commands, and close() disposes
 * the frame and restores external. The last tests open the guide's pages and paint a type icon
 * instead of driving the editor.
 */
package com.caltevel.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevel.ActionCommand;
import com.caltevel.Command;
import com.caltevel.Root;
import com.caltevel.TypeRegistry;
import com.caltevel.config.Config;
import com.caltevel.ui.guide.Guide;
import com.caltevel.ui.guide.RefButton;
import com.azexternal.ExternalContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The editor as the user drives it: mouse and keys reach the listeners the screens put on it.
 */
class EditorTest {
	private static ExternalContext external;
	private static Component pane;

	@BeforeAll
	static void open() throws Exception {
		// Saved here and restored in close(), because the tests run with it set to null.
		external = Editor.external;
		Editor.external = null;
		Root.path.var = Root.folder + "saves/";
		// An empty scenario is loaded before the frame is built, and empty() repeats this before
		// every test.
		Editor.load(null, 0);
		SwingUtilities.invokeAndWait(() -> Editor.editor = new Editor());
		// The component the mouse events are sent to.
		pane = Editor.editor.getContentPane().getComponent(0);
	}

	@AfterAll
	static void close() throws Exception {
		SwingUtilities.invokeAndWait(Editor.editor::dispose);
		Editor.external = external;
	}

	@BeforeEach
	void empty() throws Exception {
		Editor.load(null, 0);
	}

	private static void mouse(int id, int button, int x, int y) throws Exception {
		// The modifier mask comes from the button number, the click count is 1, and x and y serve
		// as both local and screen coordinates.
		SwingUtilities.invokeAndWait(() -> pane.dispatchEvent(new MouseEvent(pane, id, 0, InputEvent.getMaskForButton(button), x, y, x, y, 1, false, button)));
	}

	private static void click(int button, int x, int y) throws Exception {
		// Pressed, released, then clicked, in the order a real click produces them.
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
			mouse(id, button, x, y);
	}

	private static void key(int code) throws Exception {
		// Calls the frame's first key listener directly instead of dispatching, so focus plays no
		// part.
		SwingUtilities.invokeAndWait(() -> Editor.editor.getKeyListeners()[0].keyPressed(new KeyEvent(Editor.editor, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	void aRightClickMakesAWatcherOfTheNewestActionWithoutOne() throws Exception {
		// Traced: two left clicks make two CLICK actions. The right click at 500 links a watcher
		// to the action at index 1, and the one at 600 links a watcher to the action at index 0.
		// At 700 no action is left without a watcher, so the count stays at two.
		click(1, 100, 100);
		click(1, 300, 100);
		click(3, 500, 100);
		click(3, 600, 100);
		click(3, 700, 100);
		List<ActionCommand> a = Editor.context.actions;
		assertEquals(TypeRegistry.getActionType("CLICK"), a.get(0).getType());
		assertSame(Editor.context.watchers.get(0), a.get(1).getLink());
		assertSame(Editor.context.watchers.get(1), a.get(0).getLink());
		assertEquals(2, Editor.context.watchers.size());
		assertEquals(new Point(600, 100), a.get(0).getLink().getCoords().get());
	}

	@Test
	void aDragMovesACommandAndAMiddleClickRemovesAnActionWithItsWatcher() throws Exception {
		click(1, 100, 100);
		click(3, 400, 400);
		// Press, drag and release move the action from (100, 100) to (150, 130) before the middle
		// click removes it there.
		mouse(MouseEvent.MOUSE_PRESSED, 1, 100, 100);
		mouse(MouseEvent.MOUSE_DRAGGED, 1, 150, 130);
		mouse(MouseEvent.MOUSE_RELEASED, 1, 150, 130);
		assertEquals(new Point(150, 130), Editor.context.actions.get(0).getCoords().get());
		click(2, 150, 130);
		assertTrue(Editor.context.actions.isEmpty());
		assertTrue(Editor.context.watchers.isEmpty());
	}

	@Test
	void keyTwoShowsTheScreenWhereAClickMakesACommandWithoutAPoint() throws Exception {
		// Key 2 switches screens, so the left click yields a WAIT action and the right click an
		// ITERATE watcher linked to it; key 1 switches back.
		key(KeyEvent.VK_2);
		click(1, 400, 400);
		click(3, 400, 400);
		key(KeyEvent.VK_1);
		assertEquals(TypeRegistry.getActionType("WAIT"), Editor.context.actions.get(0).getType());
		assertEquals(TypeRegistry.getWatcherType("ITERATE"), Editor.context.actions.get(0).getLink().getType());
	}

	@Test
	void theTypeKeysThenAClickAddTheChosenType() throws Exception {
		// Runs the frame's "type" action, then S picks SCROLL; after one placement no awaiter may
		// remain.
		SwingUtilities.invokeAndWait(() -> Editor.editor.getRootPane().getActionMap().get("type").actionPerformed(null));
		key(KeyEvent.VK_S);
		click(1, 400, 400);
		assertEquals(1, Editor.context.actions.size());
		assertEquals(TypeRegistry.getActionType("SCROLL"), Editor.context.actions.get(0).getType());
		assertNull(Editor.editor.awaiter);
	}

	@Test
	void aMergeKeepsTheOriginalsAndTheirWatchersReachableAndRemovingItTakesThemAway() throws Exception {
		// Two actions and one watcher, which is linked to the newer action, before the merge.
		click(1, 100, 100);
		click(1, 200, 100);
		click(3, 300, 100);
		Command watcher = Editor.context.watchers.get(0);
		SwingUtilities.invokeAndWait(() -> Editor.editor.getRootPane().getActionMap().get("merge").actionPerformed(null));
		assertEquals(TypeRegistry.getActionType("BUFFERED"), Editor.context.actions.get(0).getType());
		List<Command> all = new ArrayList<>();
		Editor.forEachCommand(all::add);
		// Four commands are expected: the merged BUFFERED action, the two originals and the
		// watcher.
		assertEquals(4, all.size());
		assertSame(watcher, Editor.findCommand(c -> c == watcher));
		key(KeyEvent.VK_2);
		// One grid step on the second screen; on a screen 1080 pixels high s is 36, so the middle
		// click falls at (72, 108), where the merged entry is expected.
		int s = Root.SCREEN_SIZE.height / 30;
		click(2, s * 2, s * 3);
		key(KeyEvent.VK_1);
		assertTrue(Editor.context.bufferedTasks.isEmpty());
		// Nothing at all may be found, so the originals and the watcher went with the merged
		// entry.
		assertNull(Editor.findCommand(c -> true));
	}

	@Test
	void theAutosaveIsWrittenEverySaveIntervalEditsAndLoadsBack() throws Exception {
		Object old = Config.getProperty("base.saveInterval");
		// With the interval at 3, the loop below runs updates until a save happens, so counting
		// starts just after a save.
		Config.setProperty("base.saveInterval", 3);
		File auto = new File(Root.path.var + "__auto/0.azcc");
		try {
			while (!auto.exists())
				Editor.update();
			auto.delete();
			click(1, 100, 100);
			// After the click, the first update must leave no file and the second must write it.
			Editor.update();
			assertFalse(auto.exists());
			Editor.update();
			assertTrue(auto.exists());
			Editor.load("__auto", 0);
			assertEquals(new Point(100, 100), Editor.context.actions.get(0).getCoords().get());
		} finally {
			Config.setProperty("base.saveInterval", old);
		}
	}

	@Test
	void theGuideShowsTheWatchersPageWithAButtonForEachBuiltInWatcher() throws Exception {
		Guide g = Guide.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			for (String page : Guide.pages.keySet())
				Guide.pages.get(page).create(g);
			g.setVisible(true);
			g.accessPage("p1");
			g.accessPage("watchers");
		});
		// The third component of the guide's content pane holds the cards, and the last visible
		// card is taken as the page shown.
		Container cards = (Container) g.getContentPane().getComponent(2);
		Component shown = null;
		for (Component c : cards.getComponents())
			if (c.isVisible())
				shown = c;
		// Buttons are counted through nested containers; four are expected on the watchers page.
		assertEquals(4, count((Container) shown));
		SwingUtilities.invokeAndWait(g::dispose);
	}

	@Test
	void theGuidesTypePagesShowEveryButtonInTheirOneRow() throws Exception {
		Guide g = Guide.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			for (String page : new String[] {"actions", "watchers"})
				for (Component c : ((Container) Guide.pages.get(page).create(g)).getComponents())
					if (c instanceof JScrollPane s) {
						// Each row is laid out and every button's bottom must lie within the row's
						// height, meaning no button wrapped below it.
						Container row = (Container) s.getViewport().getView();
						row.doLayout();
						for (Component b : row.getComponents())
							assertTrue(b.getY() + b.getHeight() <= row.getHeight(), page);
					}
		});
	}

	@Test
	void aClipStringIconPaintsOnAFreshImageAndGivesBackTheClip() {
		Graphics2D g = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
		TypeRegistry.getActionType("CLIPSTRING").paint(g, 50, 50, 40);
		// A fresh image's graphics has no clip, so painting must set it back to null.
		assertNull(g.getClip());
	}

	private static int count(Container c) {
		int n = 0;
		for (Component child : c.getComponents())
			n += child instanceof RefButton ? 1 : child instanceof Container k ? count(k) : 0;
		return n;
	}
}
