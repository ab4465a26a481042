package com.caltevel.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caltevel.Main;
import com.caltevel.Root;
import com.caltevel.SourceRegistry;
import com.caltevel.config.Config;
import com.azexternal.ActionType;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.SimpleFileServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The development log and the plug-in market, served here the way the stand-in serves it.
 */
class MarketTest {
	@TempDir
	static Path market;
	static HttpServer server;
	static final File installed = new File(Root.folder + "plugins/demo.jar");

	@BeforeAll
	static void serve() throws Exception {
		Files.writeString(market.resolve("index.txt"), "Demo[\n\tfile: demo.jar\n\tdescription: Adds MARKETTEST.\n]\n\nOther[\n\tfile: other.jar\n\tdescription[\none\ntwo\n\t]\n]\n\n");
		Path src = Files.createDirectories(market.resolve("markettest")).resolve("MARKETTESTAction.java");
		Files.writeString(src, "package markettest; public class MARKETTESTAction implements com.azexternal.ActionType {"
				+ "public void paint(java.awt.Graphics2D g, int x, int y, int s) {}"
				+ "public java.util.Map<String, java.io.Serializable> getDefaultProperties() { return new java.util.HashMap<>(); }"
				+ "public void run(com.azexternal.IAction a, java.awt.Point p, java.util.Map<String, java.io.Serializable> m, com.azexternal.ITaskExecutor e) {} }");
		String classes = Path.of(ActionType.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, src.toString()));
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Plugin-Package", "markettest");
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(market.resolve("demo.jar")), manifest)) {
			jar.putNextEntry(new JarEntry("markettest/"));
			jar.putNextEntry(new JarEntry("markettest/MARKETTESTAction.class"));
			jar.write(Files.readAllBytes(market.resolve("markettest/MARKETTESTAction.class")));
		}
		server = SimpleFileServer.createFileServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), market, SimpleFileServer.OutputLevel.NONE);
		server.start();
		Config.setProperty("base.marketAddress", "http://localhost:" + server.getAddress().getPort() + "/");
	}

	@AfterAll
	static void stop() {
		server.stop(0);
		Config.setProperty("base.marketAddress", new Config.Base().marketAddress);
		installed.delete();
	}

	@Test
	void devlogResourceParsesIntoStagesWithTheirChanges() {
		var log = DevlogDialog.read();
		assertTrue(log.size() >= 2);
		log.values().forEach(stage -> assertFalse(stage.get("changes").isBlank()));
	}

	@Test
	void windowListsTheIndexAndInstallsIntoThePluginsFolderUntilDisposed() throws Exception {
		installed.delete();
		SwingUtilities.invokeAndWait(PluginMarketUI::showWindow);
		await(() -> texts().containsAll(List.of("Demo", "Other")));
		SwingUtilities.invokeAndWait(() -> all(PluginMarketUI.window).filter(c -> c instanceof AbstractButton b && "Install".equals(b.getText()))
				.findFirst().map(AbstractButton.class::cast).orElseThrow().doClick());
		await(() -> texts().contains(PluginMarketUI.bundle.getString("installed")));
		assertTrue(installed.length() > 0);
		PluginMarketUI.disposeUI();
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
	void installedJarLoadsAsPluginAtStart() throws Exception {
		List<Double> progress = new ArrayList<>();
		PluginMarketUI.install("demo.jar", progress::add);
		assertEquals(1.0, progress.get((int) installed.length() - 1));
		Method load = Main.class.getDeclaredMethod("loadPlugins");
		load.setAccessible(true);
		load.invoke(null);
		assertEquals("MARKETTEST", ((ActionType) SourceRegistry.getObject("action", "MARKETTEST")).name());
	}

	@Test
	void unreachableMarketIsSaid() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		Config.setProperty("base.marketAddress", "http://localhost:" + port + "/");
		try {
			SwingUtilities.invokeAndWait(PluginMarketUI::showWindow);
			await(() -> texts().stream().anyMatch(t -> t.contains("cannot be reached")));
		} finally {
			PluginMarketUI.disposeUI();
			Config.setProperty("base.marketAddress", "http://localhost:" + server.getAddress().getPort() + "/");
		}
	}

	private static Stream<Component> all(Component c) {
		return c instanceof Container p ? Stream.concat(Stream.of(c), Stream.of(p.getComponents()).flatMap(MarketTest::all)) : Stream.of(c);
	}

	private static List<String> texts() throws Exception {
		List<String> texts = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> all(PluginMarketUI.window).forEach(c -> {
			if (c instanceof JLabel l)
				texts.add(l.getText());
		}));
		return texts;
	}

	private interface Check {
		boolean ok() throws Exception;
	}

	private static void await(Check check) throws Exception {
		for (int i = 0; i < 100 && !check.ok(); i++)
			Thread.sleep(100);
		assertTrue(check.ok());
	}
}
