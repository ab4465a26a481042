/*
 * Builds the full-screen, undecorated editor window and holds the static scenario state the rest
 * of the editor shares: the current EditorContext, an optional ExternalContext whose listeners can
 * veto or redirect events, and a count of edits since the last save. The constructor stacks a
 * sliding row of screens under a toggleable overlay and binds the keys. When native support is on,
 * it also records raw global input while the recording screen is shown. Edits call update(), which
 * autosaves every configured number of changes. save() picks a free session name and version, then
 * calls save(name, version), where external listeners can cancel the save or move its target file
 * before Saver writes it.
 */
package com.caltevel.ui.editor;

import com.caltevel.AbstractAZEvent;
import com.caltevel.ActionCommand;
import com.caltevel.CHandler;
import com.caltevel.Command;
import com.dralarex.swing.Painter;
import com.caltevel.Provider;
import com.caltevel.Root;
import com.caltevel.TypeRegistry;
import com.caltevel.WatcherCommand;
import com.caltevel.config.Config;
import com.caltevel.config.KeyboardShortcuts;
import com.caltevel.serial.Saver;
import com.caltevel.ui.guide.Guide;
import com.azexternal.ActionType;
import com.azexternal.CommandType;
import com.azexternal.EditorContext;
import com.azexternal.ExternalContext;
import com.azexternal.ICommand;
import com.azexternal.IProvider;
import com.azexternal.ITaskExecutor;
import com.azexternal.WatcherType;
import com.dralarex.Wrapper;
import com.dralarex.swing.HFrame;
import com.dralarex.swing.PathIcon;
import com.dralarex.swing.layout.SlideLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.MouseInfo;
import java.awt.MultipleGradientPaint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.apache.logging.log4j.LogManager;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.SwingKeyAdapter;
import com.github.kwhat.jnativehook.mouse.NativeMouseEvent;
import com.github.kwhat.jnativehook.mouse.NativeMouseInputListener;
import com.github.kwhat.jnativehook.mouse.NativeMouseWheelEvent;
import com.github.kwhat.jnativehook.mouse.NativeMouseWheelListener;

/**
 * The editor GUI environment.
 */
public class Editor extends HFrame {
	/**
	 * One-shot input handler kept in awaiter. The frame's key listener gives it each key first and
	 * drops it once keyPressed returns true, so with these defaults it ends on the first key.
	 */
	interface Awaiter {
		default boolean mousePressed(MouseEvent e, int screen) {
			return true;
		}


		default boolean keyPressed(KeyEvent k) {
			return true;
		}


		default void paint(Graphics2D g2, JComponent c, int screen) {
		}
	}

	public static final ResourceBundle bundle = ResourceBundle.getBundle("resources.ui.text.editor");
	public static EditorContext context;
	public static ExternalContext external;
	/**
	 * Edits since the last autosave. update() raises it; only the autosave paths in update() and
	 * wrapTask reset it to 0. saveAndExit and wrapTask treat a non-zero value as unsaved work.
	 */
	private static int saveCounter;
	final Timer alphaTimer;
	/**
	 * Opacity the fade timer moves toward: 0.5 while switching to the recording screen, 0.9 for
	 * any other screen.
	 */
	volatile float alphaTarget = .9f;
	boolean grabbedMoved;
	ICommand grabbed;
	/**
	 * Set by the type action. While non-null it receives key presses before the screen-switching
	 * keys are looked at.
	 */
	Awaiter awaiter;
	/**
	 * All three pairs are reset to the current pointer position on every screen switch.
	 */
	int x0, y0, x1, y1, x2, y2;
	public final SlideLayout layout = new SlideLayout(0);
	public static Editor editor;

	/**
	 * Launches the editor GUI.
	 */
	public Editor() {
		super();
		{
			this.setTitle("CalteVel Clicker");
			this.setUndecorated(true);
			this.setSize(Root.SCREEN_SIZE);
			this.setLayout(new GridLayout());
			this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					closeEditor();
				}
			});
			this.getContentPane().setBackground(new Color(9, 10, 8));
			this.setVisible(true);
		}
		JPanel mainScreen = new JPanel();
		mainScreen.setLayout(layout);
		// Reports a hit only on its visible children, so points on the empty parts of this overlay
		// are not claimed by it. Hiding the bar through toggleUI leaves no hit area at all.
		JPanel additionalUI = new JPanel() {
			public boolean contains(int x, int y) {
				for (Component c : this.getComponents())
					if (c.isVisible() && c.contains(x, y))
						return true;
				return false;
			}
		};
		additionalUI.setOpaque(false);
		additionalUI.setLayout(new BorderLayout());
		additionalUI.add(new OrderBar(), BorderLayout.NORTH);
		JLayeredPane lp = new JLayeredPane();
		lp.setDoubleBuffered(true);
		lp.setLayer(mainScreen, JLayeredPane.DEFAULT_LAYER);
		lp.setLayer(additionalUI, 1);
		lp.add(mainScreen);
		lp.add(additionalUI);
		// OverlayLayout gives both panels the same area, with the screens on the default layer and
		// the overlay on layer 1 above them.
		lp.setLayout(new javax.swing.OverlayLayout(lp));
		this.add(lp);

		Editor editor = this;
		// Runs every 30 ms and steps opacity toward alphaTarget. Steps are larger while the slide
		// animation runs: up 0.09 or 0.03, down 0.054 or 0.018. For example, fading from 0.9 to
		// 0.5 during a slide takes eight steps, and the last one is clamped at 0.5.
		this.alphaTimer = new Timer(30, e -> {
			final float t = this.alphaTarget;
			if (this.getOpacity() < t) {
				this.setOpacity(Math.min(t, this.getOpacity() + (this.layout.t.isRunning()//Quick while sliding, else - smooth
						? 0.09F : 0.03F)));
			} else {
				this.setOpacity(Math.max(t, this.getOpacity() - (this.layout.t.isRunning()
						? 0.054F : 0.018F)));
			}
			// Math.min and Math.max land the opacity exactly on the target, so this equality is
			// reached and the timer stops.
			if (this.getOpacity() == t) {
				editor.alphaTimer.stop();
			}
		});
		// The first step happens at start(), not 30 ms later.
		alphaTimer.setInitialDelay(0);
		// Key codes of C, S, E and I.
		KeyboardShortcuts.typeShortcuts.put(KeyEvent.VK_C, TypeRegistry.getActionType("CLICK"));
		KeyboardShortcuts.typeShortcuts.put(KeyEvent.VK_S, TypeRegistry.getActionType("SCROLL"));
		KeyboardShortcuts.typeShortcuts.put(KeyEvent.VK_E, TypeRegistry.getActionType("WAIT"));
		KeyboardShortcuts.typeShortcuts.put(KeyEvent.VK_I, TypeRegistry.getWatcherType("ITERATE"));

		// Screen order gives indices 0, 1 and 2, which keys 1, 2 and 3 and layout.getTarget()
		// refer to. Index 2 exists only with native support.
		mainScreen.add(new PositionalScreen(this));
		mainScreen.add(new NonPositionalScreen(this));
		if ((Boolean) Config.getProperty("base.nativeSupport"))
			mainScreen.add(new JPanel(null) {
				// A sixtieth of the screen height; on a 1080-pixel screen s is 36 and the label
				// font is 18.
				private final int s = Root.SCREEN_SIZE.height / 30;

				@Override
				public void paint(Graphics g) {
					Graphics2D g2 = (Graphics2D) g;
					Editor.paintBackground(g2, getSize());
					g2.setFont(new Font("Monospaced", Font.BOLD, s / 2));
					FontMetrics fm = g2.getFontMetrics();
					g2.setColor(new Color(59, 168, 49));
					// The label sits flush with the right edge, with its baseline on the bottom
					// edge.
					g2.drawString("RECORDING",
							getWidth() - fm.stringWidth("RECORDING"),
							getHeight());
				}
			});
		// Each screen gets a bold monospaced font a sixtieth of the screen height tall, so 18 on a
		// 1080-pixel screen.
		for (Component c : mainScreen.getComponents()) {
			c.setFont(new Font("Monospaced", Font.BOLD, Root.SCREEN_SIZE.height / 60));
		}
		this.setBackground(Painter.TRANSPARENT);
		if ((Boolean) Config.getProperty("base.nativeSupport") && CHandler.requireNativeHook()) {
			// While the recording screen is current, the user's mouse and key input is kept as
			// RAWRECORD events: groups of time since the first one, kind and two values. The keys
			// that switch screens are not part of it, pressed or released: the hook delivers them
			// on its own thread, before or after the event thread has switched.
			ArrayList<Integer> events = new ArrayList<>();
			long[] start = new long[1];
			// Event kinds: 0 pointer moved or dragged, 1 button pressed, 2 button released, 3 key
			// pressed, 4 key released, 5 wheel turned. For buttons the first value is an AWT
			// button mask, for keys an AWT key code, and for the wheel the rotation.
			class Recorder extends SwingKeyAdapter implements NativeMouseInputListener, NativeMouseWheelListener {
				void add(int kind, int a, int b) {
					// Drops everything unless the layout is heading to the recording screen. Also
					// drops key kinds 3 and 4 for the keys 1 through 3.
					if (layout.getTarget() != 2 || (kind == 3 || kind == 4) && a >= KeyEvent.VK_1 && a <= KeyEvent.VK_3)
						return;
					// The hook threads add under this lock, and the event-thread listener below
					// drains under it, so no group is split or lost mid-flush.
					synchronized (events) {
						if (events.isEmpty())
							start[0] = System.currentTimeMillis();
						// Each event adds four ints. The first event after a flush sets start, so
						// its time is 0; a left press 250 ms later adds 250, 1, the left-button
						// mask and 0.
						Collections.addAll(events, (int) (System.currentTimeMillis() - start[0]), kind, a, b);
					}
				}

				// The hook numbers the buttons left, right, middle; AWT left, middle, right.
				int mask(NativeMouseEvent e) {
					// For example, hook button 2 (right) becomes AWT button 3, and
					// getMaskForButton(3) gives the right-button mask. Button 1 passes through
					// unchanged.
					return InputEvent.getMaskForButton(e.getButton() == 2 ? 3 : e.getButton() == 3 ? 2 : e.getButton());
				}

				public void nativeMouseMoved(NativeMouseEvent e) {
					add(0, e.getX(), e.getY());
				}

				public void nativeMouseDragged(NativeMouseEvent e) {
					add(0, e.getX(), e.getY());
				}

				public void nativeMousePressed(NativeMouseEvent e) {
					add(1, mask(e), 0);
				}

				public void nativeMouseReleased(NativeMouseEvent e) {
					add(2, mask(e), 0);
				}

				public void nativeMouseWheelMoved(NativeMouseWheelEvent e) {
					add(5, e.getWheelRotation(), 0);
				}

				public void nativeKeyPressed(NativeKeyEvent e) {
					// getJavaKeyEvent translates the native code into an AWT key code, so the VK_1
					// to VK_3 filter in add compares like with like.
					add(3, getJavaKeyEvent(e).getKeyCode(), 0);
				}

				public void nativeKeyReleased(NativeKeyEvent e) {
					add(4, getJavaKeyEvent(e).getKeyCode(), 0);
				}
			}
			Recorder recorder = new Recorder();
			GlobalScreen.addNativeMouseListener(recorder);
			GlobalScreen.addNativeMouseMotionListener(recorder);
			GlobalScreen.addNativeMouseWheelListener(recorder);
			GlobalScreen.addNativeKeyListener(recorder);
			// Leaving the recording screen moves it: the input so far becomes one action.
			mainScreen.getComponent(2).addComponentListener(new ComponentAdapter() {
				@Override
				public void componentMoved(ComponentEvent e) {
					synchronized (events) {
						// A target of 2 means the slide is going toward the recording screen, so
						// the input gathered so far is kept.
						if (layout.getTarget() == 2 || events.isEmpty())
							return;
						ActionCommand a = new ActionCommand(0, 0, TypeRegistry.getActionType("RAWRECORD"), null);
						// The whole recording is stored flattened as the action's "events"
						// property, four ints per event, and the buffer is emptied for the next
						// recording.
						a.getProperties().put("events", events.stream().mapToInt(Integer::intValue).toArray());
						context.actions.add(a);
						events.clear();
					}
					// Counted as one edit, outside the lock.
					Editor.update();
					Editor.this.repaint();
				}
			});
		}
		// Matches the default alphaTarget.
		this.setOpacity(0.9f);

		// These bindings fire whenever the window has focus, whichever child holds it.
		InputMap im = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put((KeyStroke) Config.getProperty("keyboard.exitKey"), "exit");
		im.put((KeyStroke) Config.getProperty("keyboard.mergeKey"), "merge");
		im.put((KeyStroke) Config.getProperty("keyboard.selTypeKey"), "type");
		im.put((KeyStroke) Config.getProperty("keyboard.toggleUIStroke"), "toggleUI");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "run");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "menu");
		ActionMap am = this.getRootPane().getActionMap();
		am.put("exit", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				closeEditor();
			}
		});
		am.put("merge", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Merge moves every current action into one new composite action. The originals
				// are kept as a buffered task array.
				ActionCommand[] acts = context.actions.toArray(ActionCommand[]::new);
				ActionCommand merged = new ActionCommand(null, acts);
				context.bufferedTasks.add(acts);
				context.actions.clear();
				// Watchers are cleared from the live list, but those linked to the merged actions
				// stay reachable through getLink, which forEachCommand and findCommand follow into
				// bufferedTasks.
				context.watchers.clear();
				context.actions.add(merged);
				Editor.this.repaint();
			}
		});
		am.put("type", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Two-step input: the first key picks a command type from the shortcut table, then
				// a mouse press or Enter places a command of that type at the pointer.
				awaiter = new Awaiter() {
					final int s = Root.SCREEN_SIZE.height / 30;
					private CommandType type;

					// An action type simply adds a new action at the pointer. A watcher is added
					// only when some action still lacks a link.
					private void addCommand() {
						Point p = MouseInfo.getPointerInfo().getLocation();
						if (!(type instanceof ActionType)) {
							// The scan runs from the newest action backward. With actions A
							// linked, B unlinked and C linked, the watcher goes to B. If every
							// action is linked, nothing is added.
							for (int i = context.actions.size() - 1; i >= 0; i--) {
								if (context.actions.get(i).getLink() == null) {
									WatcherCommand w = new WatcherCommand(p.x, p.y,
											(WatcherType) type);
									context.watchers.add(w);
									context.actions.get(i).setLink(w);
									return;
								}
							}
						} else {
							context.actions.add(new ActionCommand(p.x, p.y,
									(ActionType) type,
									null));
						}
					}

					public boolean keyPressed(KeyEvent k) {
						// A key with no shortcut leaves type null and returns true, which ends the
						// awaiter. A known key returns false, which keeps it for the placing step.
						if (type == null) {
							type = KeyboardShortcuts.typeShortcuts.get(k.getKeyCode());
							Editor.update();
							return type == null;
						}
						// Once a type is chosen, the next key always ends the awaiter; only Enter
						// places a command first.
						if (k.getKeyCode() == KeyEvent.VK_ENTER) {
							addCommand();
							Editor.update();
						}
						return true;
					}

					@Override
					public boolean mousePressed(MouseEvent e, int screen) {
						if (type == null) {
							return true;
						}
						addCommand();
						Editor.update();
						return true;
					}

					public void paint(Graphics2D g2, JComponent c, int screen) {
						// Screen 0 previews at the pointer. Screen 2 uses a fixed spot at (2s,
						// 3s), or (2s, 6s) for watcher types. Both are converted from screen to
						// frame coordinates through getLocationOnScreen.
						if (screen == 0 || screen == 2) {
							Point p;
							if (screen == 0) {
								p = MouseInfo.getPointerInfo().getLocation();
							} else {
								p = new Point(s * 2, s * (type instanceof WatcherType ? 6 : 3));
							}
							Point origin = Editor.this.getLocationOnScreen();
							// Twice the current line width, dashed. The dash and gap use integer
							// division, so a 1080-pixel-high frame gives 5 on and 3 off.
							BasicStroke stroke = new BasicStroke(((BasicStroke) g2.getStroke()).getLineWidth() * 2,
									BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
									3,
									new float[] {Editor.this.getHeight() / 200,
											Editor.this.getHeight() / 300},
									0);
							g2.setStroke(stroke);
							if (type != null) {
								type.paint(g2, p.x - origin.x, p.y - origin.y, s);
							}
							// Set again after type.paint so the outline is drawn with the dashed
							// stroke, whatever that call left on g2.
							g2.setStroke(stroke);
							g2.setColor(Color.WHITE);
							// The outline is a rounded square for watchers and a circle for
							// actions, both 2s across and centred on p.
							if (type instanceof WatcherType)
								g2.drawRoundRect(p.x - s - origin.x, p.y - s - origin.y, 2 * s, 2 * s, s, s);
							else
								g2.drawOval(p.x - s - origin.x, p.y - s - origin.y, 2 * s, 2 * s);
						}
					}
				};
				Editor.this.repaint();
			}
		});
		am.put("menu", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new EditorMenu(Editor.this);
			}
		});
		am.put("run", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Ignored while a task already runs. createTask yields null when an external
				// listener vetoes, and wrapTask passes that null through.
				if (!Root.executor.isActive()) {
					Root.executor.addTasks(Editor.this.wrapTask(Editor.createTask()));
				}
			}
		});
		am.put("toggleUI", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				additionalUI.setVisible(!additionalUI.isVisible());
			}
		});
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent k) {
				// A pending awaiter takes the key instead of screen switching. It is dropped once
				// it reports true, and the key is consumed either way.
				if (Editor.this.awaiter != null) {
					if (Editor.this.awaiter.keyPressed(k))
						Editor.this.awaiter = null;
					Editor.this.repaint();
					k.consume();
					return;
				}
				final float mode;
				switch (k.getKeyCode()) {
				case KeyEvent.VK_1:
					mode = 0;
					break;
				case KeyEvent.VK_2:
					mode = 1;
					break;
				case KeyEvent.VK_3:
					// Without native support, key 3 reuses the current target, so the slide stays
					// where it is.
					mode = ((Boolean) Config.getProperty("base.nativeSupport") ? 2
							: Editor.this.layout.getTarget());
					break;
				default:
					mode = -1;
				}
				// External listeners see the target index through screenSwitching. The switch goes
				// ahead only when processEvent returns true.
				if (mode != -1 && (external == null || external.processEvent((l, e) -> {
					l.screenSwitching(e);
					return e.isConsumed();
				}, new AbstractAZEvent() {
					@Override
					public int getIndex() {
						return Math.round(mode);
					}
				}))) {
					// The recording screen fades to half opacity; the others go back to 0.9.
					Editor.this.alphaTarget = switch (Math.round(mode)) {
					case 2 -> 0.5f;
					default -> 0.9f;
					};
					Editor.this.alphaTimer.start();
					Editor.this.layout.slideTo(mode);
					Point l = MouseInfo.getPointerInfo().getLocation();
					Editor.this.x0 = Editor.this.x1 = Editor.this.x2 = l.x;
					Editor.this.y0 = Editor.this.y1 = Editor.this.y2 = l.y;
					// The synthetic release and exit at the pointer let listeners finish any press
					// or hover begun before the switch.
					Editor.this.dispatchEvent(new MouseEvent(Editor.this, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, l.x, l.y, 0, false, MouseEvent.BUTTON1));
					Editor.this.dispatchEvent(new MouseEvent(Editor.this, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, l.x, l.y, 0, false));
				}
			}
		});
		// Deferred to the event queue so the fade, layout and focus act on the fully built window.
		// Focus lets the key listener receive keys.
		SwingUtilities.invokeLater(() -> {
			this.alphaTimer.start();
			this.revalidate();
			this.requestFocus();
		});
	}

	/**
	 * Paints the editor background.
	 *
	 * @param g2   The graphics context of canvas.
	 * @param size The size of the canvas.
	 */
	public static void paintBackground(Graphics2D g2, Dimension size) {
		// The base fill depends on the UIManager "dark" flag.
		g2.setColor(UIManager.getBoolean("dark") ? new Color(9, 10, 8)
				: new Color(212, 235, 190));
		g2.fillRect(0, 0, size.width, size.height);
		// The radial gradient becomes the paint; the thick drawRect below traces the canvas border
		// with it, a fortieth of the height wide.
		g2.setPaint(new RadialGradientPaint(new Rectangle(new Point(), size), Painter.f, new Color[] {Painter.TRANSPARENT,
				UIManager.getBoolean("dark") ? new Color(26, 28, 48,
						200)
						: new Color(103, 96, 230, 200)
		}, MultipleGradientPaint.CycleMethod.NO_CYCLE));//Radial gradient
		g2.setStroke(new BasicStroke(size.height / 40));
		g2.drawRect(0, 0, size.width, size.height);//Gradient-filled outline
		// Leaves antialiasing on and STROKE0 set for the caller's later drawing.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(Painter.STROKE0);
	}

	/**
	 * Creates task consumer from actions stored in current context.
	 * Essentially, a shortcut with external event processing.
	 *
	 * @return An executable task consumer, or {@code null} if the launch was cancelled.
	 */
	public static Consumer<ITaskExecutor> createTask() {
		// External taskLaunching listeners can cancel; a false result from processEvent makes this
		// return null.
		if (external == null || external.processEvent((l, e) -> {
			l.taskLaunching(e);
			return e.isConsumed();
		}, new AbstractAZEvent()))
			return context.createTask();
		else
			return null;
	}

	/**
	 * Saves all progress currently in memory as the next free version of the current session.
	 *
	 * @return {@code true} if successful, {@code false} otherwise.
	 * @throws IOException If on saving fails.
	 */
	public static boolean save() throws IOException {
		String name = context.session;
		if (name == null) {
			// Without a session, the base scenario name is used unless its version 1 file already
			// exists. In that case the first numbered name lacking a version 1 file is taken:
			// "<scenario> 1", then "<scenario> 2", and so on.
			if (new File(Root.path.var + Painter.bundle.getString("scenario") + "/1" + ".azcc").exists()) {
				int i = 1;
				while (true) {
					if (!new File(Root.path.var + Painter.bundle.getString("scenario") + " " + i + "/1" + ".azcc").exists()) {
						name = Painter.bundle.getString("scenario") + " " + i;
						break;
					}
					i++;
				}
			} else {
				name = Painter.bundle.getString("scenario");
			}
		}
		int i = 1;
		// Finds the first missing version; with versions 1 and 2 on disk, i becomes 3.
		while (true) {
			if (!new File(Root.path.var + name + "/" + i + ".azcc").exists()) {
				break;
			}
			i++;
		}
		// The running task is stopped before writing. The session keeps the chosen name even if
		// save(name, version) is cancelled.
		Root.executor.stop();
		context.session = name;
		return save(name, i);
	}

	/**
	 * Either saves scenario or deletes autosave before exiting a program.
	 * The choice depends on whether there were any changes.
	 *
	 * @throws IOException If on saving fails.
	 */
	public static void saveAndExit() throws IOException {
		// Saves only when there is unsaved work (pending edits or an autosave on disk) and at
		// least one action exists. A cancelled save returns and keeps the program running.
		if (((saveCounter != 0 || new File(Root.path.var + "__auto/0.azcc").exists()) && !context.actions.isEmpty() && !save()))
			return;
		new File(Root.path.var + "__auto/0.azcc").delete();
		// File.delete removes a directory only when it is empty, so other files in "__auto" keep
		// it.
		new File(Root.path.var + "__auto").delete();
		System.exit(0);
	}

	/**
	 * Completely saves all changes to the save file.
	 *
	 * @param name    The scenario name.
	 * @param version The scenario save id.
	 * @return {@code true} if saved, {@code false} if saving was cancelled.
	 * @throws IOException If saving fails.
	 */
	public static boolean save(String name, int version) throws IOException {
		Guide.delInstance();
		cleanUp();
		// Held in a Wrapper so the event's setDirectory can replace the target file from inside
		// the anonymous class.
		Wrapper<File> file = new Wrapper<>(new File(Root.path.var + name + "/" + version + ".azcc"));
		// Returning false from processEvent cancels the save.
		if (external != null && !external.processEvent((l, e) -> {
			l.scenarioSaving(e);
			return e.isConsumed();
		}, new AbstractAZEvent() {
			@Override
			public File getDirectory() {
				return file.var;
			}

			@Override
			public void setDirectory(File f) {
				file.var = f;
			}
		}))
			return false;
		// Creates the parent directory chain of the final target, which may be a file redirected
		// by a listener.
		Files.createDirectories(Path.of(file.var.getParent()));
		Saver.save(file.var, context);
		LogManager.getRootLogger().info("Saved succesfully!");
		return true;
	}

	/**
	 * Loads the saved scenario from the disk.
	 *
	 * @throws IOException If loading fails.
	 */
	public static void load(String name, int version) throws IOException {
		// A null name starts a new, empty scenario; version is then ignored.
		if (name == null) {
			context = new EditorContext();
		} else {
			context = Saver.load(new File(Root.path.var + name + "/" + version + ".azcc"));
		}
	}

	/**
	 * Drops the providers that no command holds any more, so a save keeps only those in use.
	 */
	public static void cleanUp() {
		// A provider is kept only if some command's properties map holds it as a value, compared
		// by equals through containsValue. Buffered tasks and their links count too.
		context.providers.values().forEach(l -> l.removeIf(p -> findCommand(c -> c.getProperties().containsValue(p)) == null));
	}

	/**
	 * Visits live actions, then live watchers, then each buffered task's actions, each followed by
	 * its linked command if any. A link that is also in the live watchers is visited there, not
	 * through its action.
	 */
	public static void forEachCommand(Consumer<Command> action) {
		for (Command c : context.actions) {
			action.accept(c);
		}
		for (Command c : context.watchers) {
			action.accept(c);
		}
		for (ActionCommand[] task : context.bufferedTasks) {
			for (ActionCommand c : task) {
				action.accept(c);
				if (c.getLink() != null)
					action.accept(c.getLink());
			}
		}
	}

	/**
	 * Same order as forEachCommand; returns the first match, or null when none matches.
	 */
	public static ICommand findCommand(Predicate<Command> filter) {
		for (Command c : context.actions) {
			if (filter.test(c))
				return c;
		}
		for (Command c : context.watchers) {
			if (filter.test(c))
				return c;
		}
		for (ActionCommand[] task : context.bufferedTasks) {
			for (ActionCommand c : task) {
				if (filter.test(c))
					return c;
				if (c.getLink() != null && filter.test(c.getLink()))
					return c.getLink();
			}
		}
		return null;
	}

	/**
	 * Returns the first match in the map's value order, or null.
	 */
	public static IProvider<?> findProvider(Predicate<Provider<?>> filter) {
		for (ArrayList<Provider<?>> providerList : context.providers.values()) {
			for (Provider<?> c : providerList) {
				if (filter.test(c)) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Notifies external listeners of the change and saves the context occasionally.
	 */
	public static void update() {
		// Holds the context lock, so concurrent edits count and autosave one at a time.
		synchronized (context) {
			LogManager.getRootLogger().trace("Change commited.");
			saveCounter++;
			// With an interval of 10, the tenth call autosaves and resets the counter to 0.
			if (saveCounter >= (Integer) Config.getProperty("base.saveInterval")) {
				System.gc();
				autoSave();
				saveCounter = 0;
			}
			// Listeners see the counter after any reset, so the call that autosaved reports 0.
			if (external != null && external.processEvent((l, e) ->
			{
				l.scenarioEdited(e);
				return e.isConsumed();
			}, new AbstractAZEvent() {
				@Override
				public int getIndex() {
					return saveCounter;
				}
			}))
				return;
		}
	}

	/**
	 * Wraps the task to hide the editor while the task runs.
	 *
	 * @param task The task to wrap.
	 * @return The wrapped task, or {@code null} if the task is {@code null}.
	 */
	public Consumer<ITaskExecutor> wrapTask(Consumer<ITaskExecutor> task) {
		// Pending edits are autosaved before the run unless an interactive guide is running.
		if (task == null)
			return null;
		if (saveCounter != 0 && !Guide.interactiveRunning) {
			autoSave();
			saveCounter = 0;
		}
		// The frame is hidden for the task's whole run, with 100 ms pauses around it, then shown
		// and refocused.
		return (t) -> {
			try {
				Editor.this.setVisible(false);
				Thread.sleep(100);
				task.accept(t);
				Thread.sleep(100);
				Editor.this.setVisible(true);
				Editor.this.requestFocus();
			} catch (InterruptedException e) {
			}
		};
	}

	/**
	 * Launched when the user tries to close the editor.
	 * This method either saves and terminates the program or terminates it without any saving depending on the user's choice.
	 */
	public void closeEditor() {
		// Yes saves then exits, No exits without saving, and Cancel or closing the prompt leaves
		// the editor open. A failed save surfaces as an UncheckedIOException.
		int option = JOptionPane.showConfirmDialog(Editor.this, bundle.getString("onClose"), bundle.getString("onCloseT"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, new PathIcon("ui/warning.png"));
		try {
			if (option == JOptionPane.YES_OPTION) {
				Editor.saveAndExit();
			} else if (option == JOptionPane.NO_OPTION) {
				System.exit(0);
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Writes to the "__auto" scenario as version 0. A failure is only logged.
	 */
	private static void autoSave() {
		try {
			save("__auto", 0);
		} catch (IOException ex) {
			LogManager.getRootLogger().warn("Autosave failed.", ex);
		}
	}
}
