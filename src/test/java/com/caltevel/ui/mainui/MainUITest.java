/*
 * Tests the main menu against a saves folder rebuilt before each test. makeSaves() creates
 * scenario folders, a "f$"-prefixed folder, an "r$"-prefixed record and an "x$"-prefixed file,
 * then builds MainUI on a background thread; the future yields the menu, whose get() gives the
 * user's choice. Tests first wait in findList() until the visible menu has listed and selected its
 * first entry. close() disposes every frame and then waits for the future, so no menu outlives its
 * test.
 */
package com.caltevel.ui.mainui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevel.Root;
import com.caltevel.ui.mainui.items.BaseItem;
import com.dralarex.swing.SmartItemList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The main menu lists the saves folder and hands the user's choice to the start.
 */
class MainUITest {
	private final String saves = Root.folder + "saves/";
	private CompletableFuture<MainUI> menu;

	@BeforeEach
	void makeSaves() throws IOException {
		deleteAll(new File(saves));
		// The expected listing is box, rec and run [2]; neither gap nor x$other appears in it.
		for (String f : new String[] {"run/1.azcc", "run/2.azcc", "gap/2.azcc", "f$box/inner/1.azcc", "r$rec.azccrec", "x$other"}) {
			new File(saves + f).getParentFile().mkdirs();
			new File(saves + f).createNewFile();
		}
		Root.path.var = saves;
		// Built off the event thread; close() relies on the future completing once the frames are
		// disposed.
		menu = CompletableFuture.supplyAsync(MainUI::new);
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames())
				f.dispose();
		});
		menu.get();
	}

	@Test
	void listsScenariosFoldersAndRecordsAndGoesUpToTheSavesRootOnly() throws Exception {
		SmartItemList<BaseItem> list = findList();
		assertEquals(List.of("box", "rec", "run [2]"), texts(list));
		// The item's priority action enters f$box/, and the listing becomes that folder's
		// contents.
		SwingUtilities.invokeAndWait(() -> item(list, "box").getPriorityAction().actionPerformed(null));
		assertEquals(saves + "f$box/", Root.path.var);
		assertEquals(List.of("inner [1]"), texts(list));
		// Two steps up from f$box must stop at the saves root, which again lists three entries.
		for (int i = 0; i < 2; i++)
			SwingUtilities.invokeAndWait(() -> list.getActionMap().get("pathup").actionPerformed(null));
		// Compared through File.getPath plus a slash, so a trailing slash in Root.path.var makes
		// no difference.
		assertEquals(saves, new File(Root.path.var).getPath() + "/");
		assertEquals(3, texts(list).size());
	}

	@Test
	void buildHandsMinusOneToTheStart() throws Exception {
		SmartItemList<BaseItem> list = findList();
		// The build button is found by its tooltip text from the bundle, in the list's window.
		SwingUtilities.invokeAndWait(() -> find(SwingUtilities.getWindowAncestor(list), AbstractButton.class, MainUI.bundle.getString("build")).doClick());
		// The first get() waits for the menu, the second reads the choice it handed over.
		assertEquals(-1, menu.get().get());
	}

	private SmartItemList<BaseItem> findList() throws InterruptedException {
		// 200 tries, 50 ms apart, about 10 seconds.
		for (int i = 0; i < 200; i++) {
			for (Frame f : Frame.getFrames())
				if (f instanceof MainUI && f.isVisible()) {
					@SuppressWarnings("unchecked")
					SmartItemList<BaseItem> l = find(f, SmartItemList.class, null);
					// The menu selects its first entry last, off the event thread: acting before
					// that races it.
					if (l != null && l.getModel().getSize() > 0 && l.getSelectedIndex() == 0)
						return l;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("The main menu did not show its list.");
	}

	private static List<String> texts(SmartItemList<BaseItem> list) {
		List<String> t = new ArrayList<>();
		ListModel<BaseItem> m = list.getModel();
		for (int i = 0; i < m.getSize(); i++)
			t.add(m.getElementAt(i).getDisplayText());
		// Sorted so the comparisons ignore the order the list shows.
		t.sort(null);
		return t;
	}

	private static BaseItem item(SmartItemList<BaseItem> list, String text) {
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (list.getModel().getElementAt(i).getDisplayText().equals(text))
				return list.getModel().getElementAt(i);
		throw new AssertionError(text);
	}

	private static <T> T find(Component c, Class<T> type, String toolTip) {
		// A tooltip may be given only when the searched type is a button, since the match casts to
		// AbstractButton; with null the first component of the type in depth-first order is
		// returned.
		if (type.isInstance(c) && (toolTip == null || toolTip.equals(((AbstractButton) c).getToolTipText())))
			return type.cast(c);
		if (c instanceof Container ct)
			for (Component ch : ct.getComponents()) {
				T t = find(ch, type, toolTip);
				if (t != null)
					return t;
			}
		return null;
	}

	static void deleteAll(File f) {
		// listFiles is null for a plain or missing file, so leaves and an absent saves folder are
		// handled alike; children are deleted before their folder.
		File[] in = f.listFiles();
		if (in != null)
			for (File c : in)
				deleteAll(c);
		f.delete();
	}
}
