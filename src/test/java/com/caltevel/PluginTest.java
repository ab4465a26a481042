/*
 * Two plugin checks. One compiles the example plugin's sources against the test class path, packs
 * them into a jar in the plugins folder, loads it and checks that its action type is registered
 * and that a save fails once a file named readonly exists. The other checks that a consumed event
 * stops the listeners after it.
 */
package com.caltevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevel.ui.editor.Editor;
import com.azexternal.AZEvent;
import com.azexternal.AZListener;
import com.azexternal.EditorContext;
import com.azexternal.ExternalContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.spi.ToolProvider;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class PluginTest {
	/**
	 * Runs the first tool found under that name with the test's output streams and returns its
	 * exit code, where zero means success; orElseThrow fails the test when no such tool exists.
	 */
	private static int tool(String name, String... args) {
		return ToolProvider.findFirst(name).orElseThrow().run(System.out, System.err, args);
	}

	@Test
	void theExamplePluginAddsItsTypeAndItsListenerVetoesASave() throws Exception {
		Path classes = Files.createTempDirectory("plugin");
		List<String> args = new ArrayList<>(List.of("-d", classes.toString(), "-cp", System.getProperty("java.class.path")));
		try (Stream<Path> s = Files.walk(Path.of("example-plugin/src"))) {
			s.filter(p -> p.toString().endsWith(".java")).forEach(p -> args.add(p.toString()));
		}
		assertEquals(0, tool("javac", args.toArray(String[]::new)));
		new File(Root.folder + "plugins").mkdirs();
		// cfm creates the jar with the given manifest; the two -C options add the compiled classes
		// from the temp folder and the resources folder under that name.
		assertEquals(0, tool("jar", "cfm", Root.folder + "plugins/example-plugin.jar", "example-plugin/MANIFEST.MF", "-C", classes.toString(), ".", "-C", "example-plugin", "resources"));
		Main.loadPlugins();
		assertEquals("org.example.azplugin", TypeRegistry.getActionType("LOG").getClass().getPackageName());

		Root.path.var = Root.folder + "saves/";
		String dir = Root.path.var + "p" + System.nanoTime() + "/";
		Editor.context = new EditorContext();
		Editor.context.actions.add(new ActionCommand(0, 0, TypeRegistry.getActionType("LOG"), null));
		assertTrue(Editor.save(new File(dir).getName(), 1));
		new File(dir + "readonly").createNewFile();
		// With readonly in the folder, the second version must not be saved, so no 2.azcc may
		// appear.
		assertFalse(Editor.save(new File(dir).getName(), 2));
		assertFalse(new File(dir + "2.azcc").exists());
	}

	@Test
	void aConsumedEventStopsTheLaterListeners() {
		List<String> calls = new ArrayList<>();
		AZListener veto = new AZListener() {
			@Override
			public void taskLaunching(AZEvent e) {
				calls.add("veto");
				e.consume();
			}
		};
		AZListener other = new AZListener() {
			@Override
			public void taskLaunching(AZEvent e) {
				calls.add("other");
			}
		};
		// Listeners run in list order, and the lambda reports whether the event was consumed.
		// After other and then veto, the third entry is never called and processEvent returns
		// false.
		assertFalse(new ExternalContext(List.of(other, veto, other)).processEvent((l, e) -> {
			l.taskLaunching(e);
			return e.isConsumed();
		}, new AbstractAZEvent()));
		assertEquals(List.of("other", "veto"), calls);
	}
}
