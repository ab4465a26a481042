package com.caltevel.ui;

import com.caltevel.Root;
import com.caltevel.config.Config;
import com.caltevel.ui.components.ExitButton;
import com.caltevel.ui.componentui.LoadingLabelUI;
import com.dralarex.ListParser;
import com.dralarex.ListenedInputStream;
import com.dralarex.ProgressController;
import com.dralarex.swing.SmoothBoundedRangeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.function.DoubleConsumer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The plug-in market's window. The market's index is "index.txt" at the address of the setting
 * "base.marketAddress", in {@link ListParser}'s format: a section a plug-in, titled by its name,
 * with its jar's "file" (relative to that address) and its "description". An installed jar goes
 * into the plug-ins folder, where it loads at the next start.
 */
public class PluginMarketUI {
	public static ResourceBundle bundle = ResourceBundle.getBundle("resources.ui.text.market");
	static JFrame window;

	/**
	 * Opens the window, or brings it to the front when it is open.
	 */
	public static void showWindow() {
		if (window != null && window.isDisplayable()) {
			window.toFront();
			return;
		}
		Dimension screen = Root.SCREEN_SIZE;
		window = new JFrame(bundle.getString("title"));
		window.setUndecorated(true);
		window.setBounds(screen.width / 4, screen.height / 6, screen.width / 2, screen.height * 2 / 3);
		int w = window.getWidth(), h = window.getHeight();

		JPanel cp = new JPanel(new BorderLayout());
		cp.setUI(new Style1PanelUI(new Color[]{new Color(61, 82, 99), new Color(32, 43, 71)}, new Color[]{new Color(22, 60, 82), new Color(16, 27, 59)}));
		cp.setBorder(BorderFactory.createEmptyBorder(h / 30, w / 30, h / 30, w / 30));
		window.setContentPane(cp);

		JPanel top = new JPanel(new BorderLayout());
		top.setOpaque(false);
		JLabel title = new JLabel(bundle.getString("title"));
		title.setFont(new Font("Tektur Medium", Font.PLAIN, h / 15));
		top.add(title, BorderLayout.CENTER);
		ExitButton exit = new ExitButton(window);
		exit.setPreferredSize(new Dimension(w / 15, h / 15));
		top.add(exit, BorderLayout.EAST);
		cp.add(top, BorderLayout.NORTH);

		JPanel list = new JPanel();
		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		list.setOpaque(false);
		JScrollPane s = new JScrollPane(list);
		s.setOpaque(false);
		s.getViewport().setOpaque(false);
		s.getVerticalScrollBar().setModel(new SmoothBoundedRangeModel());
		s.getVerticalScrollBar().setUnitIncrement(h / 30);
		cp.add(s, BorderLayout.CENTER);

		Font font = new Font("Noto Sans Mono Medium", Font.PLAIN, h / 30);
		JLabel status = new JLabel(bundle.getString("loading"));
		status.setFont(font);
		list.add(status);
		window.setVisible(true);

		// The index is read off the event thread, so the window shows while the market answers.
		Thread.startVirtualThread(() -> {
			try {
				TreeMap<String, TreeMap<String, String>> index = readIndex();
				SwingUtilities.invokeLater(() -> {
					list.removeAll();
					index.forEach((name, entry) -> list.add(createItem(name, entry, font)));
					list.revalidate();
					list.repaint();
				});
			} catch (IOException | IllegalArgumentException ex) {
				SwingUtilities.invokeLater(() -> status.setText(String.format(bundle.getString("unreachable"), Config.getProperty("base.marketAddress"))));
			}
		});
	}

	/**
	 * Closes the window, if it is open.
	 */
	public static void disposeUI() {
		if (window != null)
			window.dispose();
	}

	/**
	 * A plug-in's row: its name, its description and a button that installs it, which turns into
	 * the download's progress and then its result.
	 */
	private static JPanel createItem(String name, TreeMap<String, String> entry, Font font) {
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createRaisedBevelBorder());
		p.setOpaque(false);
		JLabel l = new JLabel(name);
		l.setFont(font.deriveFont(Font.BOLD));
		p.add(l, BorderLayout.NORTH);
		JTextArea d = new JTextArea(entry.getOrDefault("description", ""));
		d.setFont(font);
		d.setEditable(false);
		d.setOpaque(false);
		p.add(d, BorderLayout.CENTER);
		JButton install = new JButton(bundle.getString("install"));
		install.addActionListener(e -> {
			JLabel loading = new JLabel(bundle.getString("downloading"));
			LoadingLabelUI ui = new LoadingLabelUI();
			loading.setUI(ui);
			loading.setPreferredSize(install.getSize());
			p.remove(install);
			p.add(loading, BorderLayout.SOUTH);
			p.revalidate();
			ProgressController pc = ui.getProgressController();
			pc.setTotalProgress(1000);
			Thread.startVirtualThread(() -> {
				String result;
				try {
					install(entry.get("file"), r -> pc.increment((int) (r * 1000) - pc.getCurrent()));
					result = bundle.getString("installed");
				} catch (IOException | RuntimeException ex) {
					result = bundle.getString("failed");
				}
				String text = result;
				SwingUtilities.invokeLater(() -> {
					p.remove(loading);
					JLabel done = new JLabel(text);
					done.setFont(font);
					p.add(done, BorderLayout.SOUTH);
					p.revalidate();
					p.repaint();
				});
			});
		});
		p.add(install, BorderLayout.SOUTH);
		p.setMaximumSize(new Dimension(Integer.MAX_VALUE, p.getPreferredSize().height));
		return p;
	}

	/**
	 * @return The plug-ins of the market's index by name, each with its "file" and "description".
	 */
	static TreeMap<String, TreeMap<String, String>> readIndex() throws IOException {
		try (InputStream in = address().resolve("index.txt").toURL().openStream()) {
			// The whole index is read first: the parser stops as soon as no input is ready.
			return new TreeMap<>(ListParser.parse(new ByteArrayInputStream(in.readAllBytes())));
		}
	}

	/**
	 * Downloads a plug-in's jar into the plug-ins folder.
	 *
	 * @param file     The jar's address, relative to the market's.
	 * @param progress Gets the part of the jar downloaded so far.
	 * @return The installed jar.
	 */
	static File install(String file, DoubleConsumer progress) throws IOException {
		URLConnection c = address().resolve(file).toURL().openConnection();
		Path target = Path.of(Root.folder, "plugins", Path.of(file).getFileName().toString());
		Path part = Path.of(target + ".part");
		Files.createDirectories(target.getParent());
		try (InputStream in = c.getInputStream()) {
			Files.copy(new ListenedInputStream(in, c.getContentLengthLong(), progress), part, StandardCopyOption.REPLACE_EXISTING);
		}
		// Only a complete jar gets the name that the next start loads.
		return Files.move(part, target, StandardCopyOption.REPLACE_EXISTING).toFile();
	}

	private static URI address() {
		return URI.create((String) Config.getProperty("base.marketAddress"));
	}
}
