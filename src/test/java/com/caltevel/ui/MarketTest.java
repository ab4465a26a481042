/*
 * Tests the development-log reader and the plug-in market window against a local HTTP file server,
 * started once for the class over a temporary folder that holds an index and one jar. serve()
 * writes those files and records the server's base address, and pointAtMarket() sets
 * base.marketAddress to it before every test, so a test that points the address elsewhere affects
 * only itself. The window tests open PluginMarketUI on the Swing event thread and then poll its
 * labels through texts() and await() until the background loading shows. The installed jar under
 * the plugins folder is shared by the tests and is deleted after all of them.
 */
package com.caltevel.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevel.Root;
import com.caltevel.config.Config;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.SimpleFileServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The development log and the plug-in market, served here the way the stand-in serves it.
 */
class MarketTest {
	/**
	 * Static, so one folder serves every test in the class; JUnit creates it before serve() runs
	 * and removes it after the class.
	 */
	@TempDir
	static Path market;
	static HttpServer server;
	static String served;
	/**
	 * Where an install is expected to land, inside the program's own plugins folder rather than
	 * the temporary one.
	 */
	static final File installed = new File(Root.folder + "plugins/demo.jar");

	@BeforeAll
	static void serve() throws Exception {
		// Two entries: Demo holds single-line values, and Other holds a block description whose
		// lines one and two are expected back as "one\ntwo".
		Files.writeString(market.resolve("index.txt"), "Demo[\n\tfile: demo.jar\n\tdescription: A plug-in.\n]\n\nOther[\n\tfile: other.jar\n\tdescription[\none\ntwo\n\t]\n]\n\n");
		byte[] data = new byte[5000];
		// The fixed seed gives the same 5000 bytes on every run, so the jar compares byte for
		// byte.
		new Random(7).nextBytes(data);
		// A jar without the plug-in attribute, which a start skips.
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(market.resolve("demo.jar")))) {
			jar.putNextEntry(new JarEntry("data"));
			jar.write(data);
		}
		// Port 0 lets the system pick a free port on loopback, and OutputLevel.NONE keeps requests
		// out of the test output.
		server = SimpleFileServer.createFileServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), market, SimpleFileServer.OutputLevel.NONE);
		server.start();
		// The trailing slash lets file names such as index.txt be appended directly.
		served = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@BeforeEach
	void pointAtMarket() {
		// Needed before each test because unreachableMarketIsSaid overwrites the address.
		Config.setProperty("base.marketAddress", served);
	}

	@AfterAll
	static void stop() {
		server.stop(0);
		installed.delete();
	}

	@Test
	void devlogResourceParsesIntoStagesWithTheirChanges() {
		// The test expects at least two stages, and every stage's "changes" entry must be
		// non-blank.
		var log = DevlogDialog.read();
		assertTrue(log.size() >= 2);
		log.values().forEach(stage -> assertFalse(stage.get("changes").isBlank()));
	}

	@Test
	void windowListsTheIndexAndInstallsIntoThePluginsFolderUntilDisposed() throws Exception {
		// Deleted first, so a non-empty file afterwards proves this click wrote it and not the
		// direct install test.
		installed.delete();
		SwingUtilities.invokeAndWait(PluginMarketUI::showWindow);
		await(() -> texts().containsAll(List.of("Demo", "Other")));
		// Takes the first button labelled Install in a depth-first walk of the window and clicks
		// it on the event thread.
		SwingUtilities.invokeAndWait(() -> all(PluginMarketUI.window).filter(c -> c instanceof AbstractButton b && "Install".equals(b.getText()))
				.findFirst().map(AbstractButton.class::cast).orElseThrow().doClick());
		await(() -> texts().contains(PluginMarketUI.bundle.getString("installed")));
		assertTrue(installed.length() > 0);
		PluginMarketUI.disposeUI();
		// After disposal the window must no longer be displayable.
		assertFalse(PluginMarketUI.window.isDisplayable());
	}

	@Test
	void indexGivesEachPluginItsFileAndDescription() throws Exception {
		var index = PluginMarketUI.readIndex();
		assertEquals(List.of("Demo", "Other"), new ArrayList<>(index.keySet()));
		assertEquals("demo.jar", index.get("Demo").get("file"));
		assertEquals("one\ntwo", index.get("Other").get("description"));
	}

	@Test
	void installCopiesTheWholeJarWithItsProgress() throws Exception {
		List<Double> progress = new ArrayList<>();
		PluginMarketUI.install("demo.jar", progress::add);
		assertArrayEquals(Files.readAllBytes(market.resolve("demo.jar")), Files.readAllBytes(installed.toPath()));
		// The list is indexed by the jar's size less one, so this needs at least one progress
		// report per byte and the report at that index to be 1.0; a 5000-byte file needs at least
		// 5000 reports.
		assertEquals(1.0, progress.get((int) installed.length() - 1));
		// No file named after the jar plus ".part" may be left once the install returns.
		assertFalse(new File(installed + ".part").exists());
	}

	@Test
	void unreachableMarketIsSaid() throws Exception {
		// A file URI to a folder that does not exist, so reading the index fails and the window
		// must show a label containing "cannot be reached".
		Config.setProperty("base.marketAddress", market.resolve("gone").toUri() + "/");
		SwingUtilities.invokeAndWait(PluginMarketUI::showWindow);
		await(() -> texts().stream().anyMatch(t -> t.contains("cannot be reached")));
		PluginMarketUI.disposeUI();
	}

	private static Stream<Component> all(Component c) {
		// Depth-first preorder stream: the component itself, then each child's whole subtree in
		// order.
		return c instanceof Container p ? Stream.concat(Stream.of(c), Stream.of(p.getComponents()).flatMap(MarketTest::all)) : Stream.of(c);
	}

	private static List<String> texts() throws Exception {
		List<String> texts = new ArrayList<>();
		// Collected on the event thread, and the list is complete once invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> all(PluginMarketUI.window).forEach(c -> {
			if (c instanceof JLabel l)
				texts.add(l.getText());
		}));
		return texts;
	}

	private static void await(Callable<Boolean> check) throws Exception {
		// Up to 100 checks 100 ms apart, about 10 seconds; the final assert calls the check once
		// more, so a timeout fails the test.
		for (int i = 0; i < 100 && !check.call(); i++)
			Thread.sleep(100);
		assertTrue(check.call());
	}
}
