/*
 * Exercises server mode. Helpers save scenarios holding one MOVEFILE action into a temp folder and
 * wrap them in sections with an ONSTARTUP launcher. They then write the config to
 * server/config.azcs under Root.folder and run the server, whose effect shows in which files were
 * moved. Other tests drive the server window and check that a saved config loads back equal.
 */
package com.caltevel.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.azexternal.EditorContext;
import com.caltevel.ActionCommand;
import com.caltevel.Root;
import com.caltevel.TypeRegistry;
import com.caltevel.serial.Saver;
import com.caltevel.ui.components.ExitButton;
import com.caltevel.ui.server.Section;
import com.caltevel.ui.server.ServerUI;
import com.dralarex.swing.IntInput;

import java.awt.Window;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.filechooser.FileSystemView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTest {
	@TempDir
	Path dir;

	/** A scenario file whose one MOVEFILE action moves "from" to "to". */
	private File move(String name, String from, String to) throws IOException {
		EditorContext c = new EditorContext();
		ActionCommand a = new ActionCommand(0, 0, TypeRegistry.getActionType("MOVEFILE"), null);
		a.getProperties().put("from", dir.resolve(from).toFile());
		a.getProperties().put("to", dir.resolve(to).toFile());
		c.actions.add(a);
		// The scenario is saved as name.azcc in the temp folder, and that file is what a plan will
		// list.
		File f = dir.resolve(name + ".azcc").toFile();
		Saver.save(f, c);
		return f;
	}

	private static Section section(boolean enabled, File... scenarios) {
		Plan p = new Plan();
		p.scenarios.addAll(java.util.List.of(scenarios));
		// Every section is labelled s and has an ONSTARTUP launcher; the tests expect an enabled
		// one to run its plan within Server.run.
		return new Section("s", new Launcher(LauncherRegistry.getLauncherType("ONSTARTUP")), p, enabled);
	}

	private static void serve(Section... sections) throws Exception {
		ServerConfig cfg = new ServerConfig();
		cfg.sections.addAll(java.util.List.of(sections));
		Saver.save(new File(Root.folder + "server/config.azcs"), cfg);
		Server.run();
	}

	@Test
	void serverModeRunsEnabledSectionsAndLeavesDisabledOnes() throws Exception {
		Files.createFile(dir.resolve("a"));
		Files.createFile(dir.resolve("x"));
		serve(section(true, move("on", "a", "b")), section(false, move("off", "x", "y")));
		assertTrue(Files.exists(dir.resolve("b")));
		// b exists only if a was moved, and x still being there shows the disabled section did not
		// run.
		assertTrue(Files.exists(dir.resolve("x")));
	}

	/**
	 * Depth-first search in which each child is tested before its own children; it returns the
	 * first match in component order, or null.
	 */
	private static <T> T find(java.awt.Container c, Class<T> type) {
		for (java.awt.Component child : c.getComponents()) {
			Object found = type.isInstance(child) ? child : child instanceof java.awt.Container cc ? find(cc, type) : null;
			if (found != null)
				return type.cast(found);
		}
		return null;
	}

	/**
	 * True while any thread's stack holds a frame in a ServerUI method whose name starts with
	 * lambda$fillUI, which this test takes as the list-rebuilding thread still running.
	 */
	private static boolean rebuilding() {
		return Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
				.anyMatch(f -> f.getClassName().equals(ServerUI.class.getName()) && f.getMethodName().startsWith("lambda$fillUI"));
	}

	@Test
	void serverWindowEditsASectionAndSavesOnClose() throws Exception {
		File file = new File(Root.folder + "server/config.azcs");
		ServerConfig cfg = new ServerConfig();
		cfg.sections.add(section(true));
		cfg.sections.getFirst().getLauncher().getProperties().put("n", 3);
		Saver.save(file, cfg);
		SwingUtilities.invokeLater(ServerUI::new);
		JList<?> list = null;
		// Polls up to 100 times at 50 ms for a showing ServerUI whose list has been filled from
		// the saved config.
		for (int i = 0; i < 100 && (list == null || list.getModel().getSize() == 0); i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof ServerUI ui && ui.isShowing())
					list = find(ui, JList.class);
		JList<?> shown = list;
		// Deleting the file means the config read at the end can only come from the save made on
		// closing.
		file.delete();
		// A typed filter has the list rebuilt on the event thread, where it is read.
		java.util.List<Boolean> onEventThread = new java.util.concurrent.CopyOnWriteArrayList<>();
		shown.getModel().addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
			public void intervalRemoved(ListDataEvent e) { intervalAdded(e); }
			public void contentsChanged(ListDataEvent e) { intervalAdded(e); }
		});
		SwingUtilities.invokeAndWait(() -> find(SwingUtilities.getWindowAncestor(shown), JTextField.class).setText("s"));
		for (int i = 0; i < 100 && onEventThread.size() < 2; i++)
			Thread.sleep(50);
		// Two model events are expected after typing the filter, both on the event thread.
		assertEquals(java.util.List.of(true, true), onEventThread);
		// Selecting builds the launcher's property editors; the exit button closes and saves.
		SwingUtilities.invokeAndWait(() -> shown.setSelectedIndex(0));
		SwingUtilities.invokeAndWait(() -> find(SwingUtilities.getWindowAncestor(shown), IntInput.class).setText("5"));
		SwingUtilities.invokeAndWait(() -> find(SwingUtilities.getWindowAncestor(shown), ExitButton.class).doClick());
		SwingUtilities.invokeAndWait(() -> {});
		// Closing ends the thread that rebuilds the list.
		for (int i = 0; i < 100 && rebuilding(); i++)
			Thread.sleep(50);
		assertFalse(rebuilding());
		ServerConfig back = Saver.loadServerConfig(file, new File(file.getParent(), "state"));
		// The 5 typed into the launcher's int field replaced the 3 in the saved section.
		assertEquals(5, back.sections.getFirst().getLauncher().getProperties().get("n"));
	}

	@Test
	void planRunsItsScenariosInOrder() throws Exception {
		Files.createFile(dir.resolve("a"));
		// In the other order the second move finds nothing and "b" is left.
		serve(section(true, move("first", "a", "b"), move("second", "b", "c")));
		// a went to b and then on to c.
		assertTrue(Files.exists(dir.resolve("c")));
	}

	@Test
	void configurationSavedAndLoadedBackIsEqual() throws IOException {
		ServerConfig cfg = new ServerConfig();
		// A file chooser hands a File subclass of the desktop's shell.
		Files.createFile(dir.resolve("one.azcc"));
		// The shell view lists one.azcc, the only file in the folder, as its first entry. It is
		// mixed with a plain File so that both kinds make the round trip.
		File chosen = FileSystemView.getFileSystemView().getFiles(dir.toFile(), true)[0];
		Section s = section(true, chosen, new File("/tmp/two.azcc"));
		s.getLauncher().getProperties().put("n", 3);
		cfg.sections.add(s);
		cfg.sections.add(section(false));
		File file = dir.resolve("config.azcs").toFile();
		Saver.save(file, cfg);
		ServerConfig back = Saver.loadServerConfig(file, dir.resolve("state").toFile());
		assertEquals(2, back.sections.size());
		for (int i = 0; i < 2; i++) {
			Section a = cfg.sections.get(i), b = back.sections.get(i);
			assertEquals(a.getLabel(), b.getLabel());
			assertEquals(a.isEnabled(), b.isEnabled());
			assertEquals(a.getLauncher().getType(), b.getLauncher().getType());
			assertEquals(a.getLauncher().getProperties(), b.getLauncher().getProperties());
			// Scenario lists compare with File.equals, so the paths must match after the round
			// trip.
			assertEquals(a.getPlan().scenarios, b.getPlan().scenarios);
		}
	}
}
