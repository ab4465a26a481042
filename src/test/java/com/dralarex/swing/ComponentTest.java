/*
 * Tests FileButton's handling of selected files, the bounds set by ButtonBoardLayout and
 * RelativeLayout, collection of a dropped AnimatedButton, and key listeners left after a popup
 * from HPopupFactory is hidden. Each test builds its own components, and the frame-based ones act
 * on the event thread and dispose of their frame.
 */
package com.dralarex.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dralarex.swing.layout.ButtonBoardLayout;
import com.dralarex.swing.layout.RelativeLayout;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Buttons, layouts and popups of the helper library.
 */
class ComponentTest {
	@Test
	void fileButtonKeepsAFileFromItsTempDirectoryAndClearsAFileGoneFromDisk(@TempDir Path dir) throws IOException {
		File inTemp = Files.writeString(dir.resolve("a.txt"), "mine").toFile();
		FileButton b = new FileButton();
		b.setTempDirectory(dir.toFile());
		b.setSelectedFile(inTemp);
		// A file inside the button's temp directory must still exist after the selection is
		// cleared.
		b.clearSelection();
		assertTrue(inTemp.exists());

		Path elsewhere = Files.createDirectory(dir.resolve("elsewhere"));
		b.setSelectedFile(Files.writeString(elsewhere.resolve("b.txt"), "other").toFile());
		// Starts out holding the file, so a null afterwards proves the callback ran with null.
		AtomicReference<File> reported = new AtomicReference<>(b.getSelectedFile());
		b.setFileSelectedCallback(reported::set);
		// The file is removed from disk first, so clearing must drop a selection whose file is
		// already gone.
		assertTrue(b.getSelectedFile().delete());
		b.clearSelection();
		assertFalse(b.hasSelectedFile());
		assertNull(reported.get());
	}

	@Test
	void buttonBoardLayoutTakesPaddingFirstAndKeepsReversedRowsAndColumnsInside() {
		JPanel padded = new JPanel(new ButtonBoardLayout(0.1f, 0.5f, 0.15f));
		JButton big = new JButton();
		big.setPreferredSize(new Dimension(90, 90));
		padded.add(big);
		// A 90-pixel button gives a preferred width of 100.
		assertEquals(100, padded.getPreferredSize().width);

		JPanel wide = new JPanel(new ButtonBoardLayout(0.1f, 0.1f, 0.15f, false, true));
		JPanel tall = new JPanel(new ButtonBoardLayout(0.1f, 0.1f, 0.15f, true, false));
		wide.setSize(400, 100);
		tall.setSize(100, 400);
		for (JPanel p : new JPanel[] {wide, tall}) {
			for (int i = 0; i < 4; i++)
				p.add(new JButton());
			p.doLayout();
			// In both the wide and the tall panel, each of the four buttons must lie inside the
			// panel's bounds.
			for (Component c : p.getComponents())
				assertTrue(new Rectangle(p.getSize()).contains(c.getBounds()), c.getBounds() + " outside " + p.getSize());
		}
	}

	@Test
	void relativeLayoutScalesItsChildrenAndLeavesOnesAddedLater() {
		JPanel p = new JPanel(null);
		p.setSize(200, 100);
		JLabel first = new JLabel("a");
		first.setBounds(50, 10, 100, 20);
		p.add(first);
		// Set after the first label is added and before the second; doubling the panel to 400 by
		// 200 doubles the first label's (50, 10, 100, 20) to (100, 20, 200, 40), while the later
		// one keeps its bounds.
		RelativeLayout.setRelativeLayout(p);
		JLabel later = new JLabel("b");
		later.setBounds(5, 60, 30, 10);
		p.add(later);
		p.setSize(400, 200);
		p.doLayout();
		assertEquals(new Rectangle(100, 20, 200, 40), first.getBounds());
		assertEquals(new Rectangle(5, 60, 30, 10), later.getBounds());
	}

	@Test
	void droppedAnimatedButtonIsCollected() throws InterruptedException {
		WeakReference<AnimatedButton> ref = new WeakReference<>(new AnimatedButton(100, 1, 5, 10));
		// Up to 100 collections 20 ms apart; nothing the button started may keep it reachable.
		for (int i = 0; i < 100 && ref.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(ref.get());
	}

	@Test
	void hiddenPopupLeavesNoKeyListener() throws Exception {
		JFrame owner = new JFrame();
		// Counts the toolkit-wide key listeners before and after a popup is shown and hidden;
		// equal counts mean hiding removed any listener that showing added.
		int before = Toolkit.getDefaultToolkit().getAWTEventListeners(AWTEvent.KEY_EVENT_MASK).length;
		SwingUtilities.invokeAndWait(() -> {
			owner.setBounds(100, 100, 300, 200);
			owner.setVisible(true);
			Popup popup = new HPopupFactory().getPopup(owner, new JPanel(), 150, 150, true);
			popup.show();
			popup.hide();
		});
		int after = Toolkit.getDefaultToolkit().getAWTEventListeners(AWTEvent.KEY_EVENT_MASK).length;
		SwingUtilities.invokeAndWait(owner::dispose);
		assertEquals(before, after);
	}
}
