/*
 * Shows a help dialog over the command editor, with pages built on demand from a static map of
 * page factories and stacked in a card panel. accessPage pushes a key onto a history stack.
 * switchPage then creates the page the first time its key is seen and shows it, and the back
 * button pops the stack. runInteractive starts a walkthrough on a virtual thread. The walkthrough
 * takes editor listeners out, shows a hint window, spin-waits on the editor's actions and watchers
 * stage by stage, then puts back what it took and shows the guide again. getInstance reuses one
 * dialog until delInstance drops the reference.
 */
package com.caltevel.ui.guide;

import com.azexternal.CommandType;
import com.dralarex.swing.Painter;
import com.caltevel.Root;
import com.caltevel.SourceRegistry;
import com.caltevel.TypeRegistry;
import com.caltevel.config.Config;
import com.caltevel.config.KeyboardShortcuts;
import com.caltevel.ui.Style1PanelUI;
import com.caltevel.ui.components.ExitButton;
import com.caltevel.ui.componentui.Style1ButtonUI;
import com.caltevel.ui.editor.Editor;
import com.caltevel.ui.editor.PositionalScreen;
import com.caltevel.ui.guide.pages.Actions;
import com.caltevel.ui.guide.pages.P1;
import com.caltevel.ui.guide.pages.P2;
import com.caltevel.ui.guide.pages.P3;
import com.caltevel.ui.guide.pages.P4;
import com.caltevel.ui.guide.pages.Watchers;
import com.dralarex.swing.DisplayLabel;
import com.dralarex.swing.DisplayTextArea;
import com.dralarex.swing.HButton;

import java.awt.BasicStroke;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.LinearGradientPaint;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Scanner;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public final class Guide extends JDialog {
	
	/**
	 * Keys whose panel is already in the card panel, so each factory runs once per Guide instance
	 * even though the pages map itself is shared by all instances.
	 */
	public HashSet<String> addedPages = new HashSet<String>();
	/**
	 * Visit history with the current page at the head; accessPage pushes, previousPage polls, and
	 * the back button shows only while it holds more than one key.
	 */
	public ArrayDeque<String> stack = new ArrayDeque<String>();
	/**
	 * Factory per page key, filled once at class load; switchPage looks keys up here, so a key
	 * with no entry makes it fail with a NullPointerException on create.
	 */
	public static HashMap<String,Page> pages = new HashMap<String,Page>();
	private final CardLayout cl;
	private final HButton back;
	/**
	 * Set when a walkthrough starts. Case 1 clears it at its end; cases 2 and 3 clear it when the
	 * hint is pressed, which ends their wait loop.
	 */
	public static volatile boolean interactiveRunning = false;
	
	static {
		// The bundles are captured by the factory lambdas, so their strings are read when a page
		// is first shown, not here.
		final ResourceBundle text = ResourceBundle.getBundle("resources.guide.text");
		final ResourceBundle titles = ResourceBundle.getBundle("resources.guide.titles");
		final ResourceBundle others = ResourceBundle.getBundle("resources.guide.others");
		pages.put("p1", new P1());
		pages.put("p2", new P2());
		pages.put("p3", new P3());
		pages.put("p4", new P4());
		pages.put("actions", new Actions());
		pages.put("watchers", new Watchers());
		// Layout is in fractions of the guide's size: for a guide 900 pixels high the label sits
		// at y 150, is 60 high and uses a 45-point font, and the text starts at y 225.
		pages.put(others.getString("pos"), (guide)-> {
			final var p = PageUtils.createMainPanel(guide, titles.getString("positional"));
			final var l1 = new DisplayLabel(others.getString("designedto"));
			l1.setHorizontalAlignment(SwingConstants.CENTER);
			l1.setBounds(0, guide.getHeight()/6, guide.getWidth(), guide.getHeight()/15);
			l1.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
			l1.setForeground(Color.BLACK);
			p.add(l1);
			final var a = new DisplayTextArea(text.getString("positional"));
			a.setBounds(guide.getWidth()/30, guide.getHeight()*1/4, guide.getWidth()*14/15, guide.getHeight()*3/4);
			a.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
			a.setForeground(new Color(186, 148, 65, 200));
			p.add(a);
			return p;
		});
		pages.put(others.getString("sel"), (guide)-> {
			final var p = PageUtils.createMainPanel(guide, titles.getString("selection"));
			final var l1 = new DisplayLabel(others.getString("createdfor"));
			l1.setHorizontalAlignment(SwingConstants.CENTER);
			l1.setBounds(0, guide.getHeight()/6, guide.getWidth(), guide.getHeight()/15);
			l1.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
			l1.setForeground(Color.BLACK);
			p.add(l1);
			final var a = new DisplayTextArea(text.getString("selection"));
			a.setBounds(guide.getWidth()/30, guide.getHeight()*1/4, guide.getWidth()*3/4, guide.getHeight()*3/5);
			a.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
			a.setForeground(new Color(186, 148, 65, 200));
			p.add(a);
			final var b = new TryButton(guide, 2);
			b.setBounds(guide.getWidth()*13/16, guide.getHeight()*5/8, guide.getWidth()/8, guide.getHeight()/8);
			// Read after setBounds, so the font is half the button height, for example 50 points
			// on a 100-pixel button from an 800-pixel guide.
			b.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, b.getHeight()/2));
			p.add(b);
			return p;
		});
		pages.put(others.getString("npos"), (guide)-> {
			final var p = PageUtils.createMainPanel(guide, titles.getString("non-positional"));
			final var l1 = new DisplayLabel(others.getString("aframework"));
			l1.setHorizontalAlignment(SwingConstants.CENTER);
			l1.setBounds(0, guide.getHeight()/6, guide.getWidth(), guide.getHeight()/15);
			l1.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
			l1.setForeground(Color.BLACK);
			p.add(l1);
			final var a = new DisplayTextArea(text.getString("nonpositional"));
			a.setBounds(guide.getWidth()/30, guide.getHeight()*1/4, guide.getWidth()*3/4, guide.getHeight()*3/5);
			a.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
			a.setForeground(new Color(186, 148, 65, 200));
			p.add(a);
			final var b = new TryButton(guide, 3);
			b.setBounds(guide.getWidth()*13/16, guide.getHeight()*5/8, guide.getWidth()/8, guide.getHeight()/8);
			b.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, b.getHeight()/2));
			p.add(b);
			return p;
		});
		// One page per registered action, keyed "ct:" plus the type's name; its text comes from a
		// resource named after the type and is loaded when the page is first built.
		for(String ts : SourceRegistry.getIDList("action")) {
			final var c = TypeRegistry.getActionType(ts);
			pages.put("ct:"+c.name(), (guide)-> {
				final var p = PageUtils.createMainPanel(guide, "Action: "+c.name().toLowerCase());
				// The bytes are decoded with the platform default charset by this String
				// constructor.
				try (final var r = Root.CL.getResourceAsStream("resources/guide/ct/"+c.name()+".txt")) {
					final var a = new DisplayTextArea(new String(r.readAllBytes()));
					a.setBounds(guide.getWidth()/30, guide.getHeight()*1/4, guide.getWidth()*14/15, guide.getHeight()*3/4);
					a.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
					a.setForeground(new Color(186, 148, 65, 200));
					p.add(a);
					return p;
				}catch(java.io.IOException ex) {
					// Page.create declares no checked exceptions, so a read failure is rethrown
					// unchecked out of switchPage.
					throw new UncheckedIOException(ex);
				}
			});
		}
		// Watchers use the same "ct:" prefix as actions, so a watcher whose name equals an
		// action's replaces that action's entry in the map.
		for(String ts : SourceRegistry.getIDList("watcher")) {
			final var c = TypeRegistry.getWatcherType(ts);
			pages.put("ct:"+c.name(), (guide)-> {
				final var p = PageUtils.createMainPanel(guide, "Watcher: "+c.name().toLowerCase());
				try (final var r = Root.CL.getResourceAsStream("resources/guide/ct/"+c.name()+".txt")) {
					final var a = new DisplayTextArea(new String(r.readAllBytes()));
					a.setBounds(guide.getWidth()/30, guide.getHeight()*1/4, guide.getWidth()*14/15, guide.getHeight()*3/4);
					a.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
					a.setForeground(new Color(186, 148, 65, 200));
					p.add(a);
					return p;
				}catch(java.io.IOException ex) {
					throw new UncheckedIOException(ex);
				}
			});
		}
	}
	
	/**
	 * Draws t centred in c as glyph outlines in three passes: a wide translucent black stroke, a
	 * gradient fill that covers its inner half and leaves a dark halo, and a thin faint white
	 * edge. The baseline is (height+ascent+leading-descent)/2, for example (80+30+2-8)/2 = 52 on
	 * an 80-pixel label, and the halo stroke is 80/15 = 5 wide.
	 */
	public static void paintTitle(Component c, Graphics2D g2, String t) {
		final var fm = g2.getFontMetrics();
		final var s = g2.getFont()
				.createGlyphVector(g2.getFontRenderContext(), t)
				.getOutline((c.getWidth()-fm.stringWidth(t))/2, (c.getHeight()+fm.getAscent()+fm.getLeading()-fm.getDescent())/2);
		g2.setStroke(new BasicStroke(c.getHeight()/15));
		g2.setColor(new Color(0, 0, 0, 100));
		g2.draw(s);
		// Vertical gradient over the component's height; above 20% of the height it keeps the
		// first colour and below 60% the last.
		g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, c.getHeight(), new float[] {0.2f,0.5f,0.6f}, 
				new Color[] {new Color(107, 59, 13), new Color(148, 92, 34), new Color(112, 71, 20)}));
		g2.fill(s);
		g2.setStroke(Painter.STROKE0);
		g2.setColor(new Color(255, 255, 255, 30));
		g2.draw(s);
	}

	/**
	 * Sized from the editor at construction, inset 1/30 and 14/15 of its size: a 1500x900 editor
	 * gives bounds 50,30,1400,840. The children are sized afterwards because they use the dialog's
	 * own width and height.
	 */
	private Guide() {
		super(Editor.editor);
		// The guide stays usable over the command editor, whose handbook button opens it.
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
		setBounds(getParent().getWidth()/30, getParent().getHeight()/30, getParent().getWidth()*14/15, getParent().getHeight()*14/15);
		cl = new CardLayout();
		// Draws a left-pointing black triangle over the button's normal painting, with its tip at
		// the middle of the left third.
		back = new HButton(5, 4) {
			public void paint(Graphics g) {
				super.paint(g);
				final var g2 = (Graphics2D)g;
				g2.setStroke(new BasicStroke(getHeight()/20));
				g2.setColor(Color.BLACK);
				g2.drawPolygon(new int[] {getWidth()/3,getWidth()*2/3,getWidth()*2/3}, 
						new int[] {getHeight()/2,getHeight()/4,getHeight()*3/4}, 3);
			}
		};
		back.setUI(new Style1ButtonUI(new Color(153, 118, 35), new Color(102, 87, 32)));
		// Each press goes back one entry; the button is hidden on the first page, so there is
		// always an earlier key to show.
		back.addActionListener((e)->previousPage());
		back.setBounds(getWidth()/100, getHeight()*9/10, getWidth()/20, getHeight()/15);
		back.setVisible(false);
		add(back);
		final var exit = new ExitButton(this);
		exit.setBounds(getWidth()*47/50, getHeight()/20, getWidth()/20, getHeight()/15);
		add(exit);
		// The card panel fills the whole dialog, and cl selects which page it shows.
		final var panel = new JPanel(cl);
		panel.setUI(new Style1PanelUI(new Color[] {new Color(69, 99, 61), new Color(39, 54, 31)}, 
				new Color[] {new Color(64, 89, 24), new Color(57, 69, 20)}));
		panel.setBounds(0, 0, getWidth(), getHeight());
		add(panel);
	}

	/**
	 * The key is pushed even when it is already current, so revisiting the same page adds an entry
	 * that back must pop. The card is switched before the dialog is shown, so it first appears on
	 * the right page.
	 */
	public void accessPage(final String s) {
		stack.push(s);
		switchPage(s);
		if(!isVisible()) {
			Thread.startVirtualThread(()->setVisible(true));
		}
	}
	
	/**
	 * Removes the current key and shows the one below it; this relies on the stack holding at
	 * least two keys, which the back button's visibility ensures.
	 */
	public void previousPage() {
		stack.poll();
		switchPage(stack.peek());
	}
	
	/**
	 * Only the history is reset; built pages stay in the card panel and in addedPages, so
	 * reopening reuses them and starts with back hidden.
	 */
	public void dispose() {
		super.dispose();
		stack.clear();
	}
	
	/**
	 * The factory gets the dialog itself, so pages size their parts from its current bounds.
	 */
	private void switchPage(String s) {
		// the card panel is the third child of the content pane, after the back and exit buttons
		if(!addedPages.contains(s)) {
			((JPanel)getContentPane().getComponent(2)).add(pages.get(s).create(this), s);
			addedPages.add(s);
		}
		cl.show((JPanel)getContentPane().getComponent(2), s);
		back.setVisible(stack.size() > 1);
		repaint();
	}
	
	/**
	 * Every case runs on its own virtual thread and returns at once. Its thread advances by
	 * polling editor state in spin loops, while listeners on the event thread only set fields.
	 */
	public void runInteractive(int guideIndex) {
		interactiveRunning = true;
		switch(guideIndex) {
			case 1 -> {
				Thread.startVirtualThread(new Runnable() {
					// Written by listeners on the event thread and read by the spin loops, hence
					// volatile; it runs from 0 up to 4, one value per hint line.
					private volatile int stage;
					public void run() {
						// The hint lines are read one per stage in file order; lines after the
						// first have literal \n sequences turned into line breaks.
						final var sc = new Scanner(Root.CL.getResourceAsStream("resources/guide/interactive/p2.txt"));
						// The editor's first content child, the surface whose mouse listeners this
						// walkthrough swaps.
						final var c = Editor.editor.getContentPane().getComponent(0);
						final JDialog w = new JDialog(Editor.editor);
						w.setUndecorated(true);
						w.setContentPane(new JPanel() {
							public void paintComponent(Graphics g) {
								g.setColor(new Color(28, 48, 176, 150));
								g.fillRect(0, 0, getWidth(), getHeight());
								g.setColor(new Color(28, 48, 176, 200));
								g.drawRect(0, 0, getWidth()-1, getHeight()-1);
							}
						});
						w.getContentPane().setBackground(Painter.TRANSPARENT);
						w.setBackground(Painter.TRANSPARENT);
						((JPanel)w.getContentPane()).setOpaque(false);
						w.setLayout(new GridLayout());
						// A third of the screen at its top-left corner: on 1920x1080 it sits at
						// 64,36 and is 640x360, and the hint font is 36.
						w.setBounds(Root.SCREEN_SIZE.width/30, Root.SCREEN_SIZE.height/30, 
								Root.SCREEN_SIZE.width/3, Root.SCREEN_SIZE.height/3);
						w.setAlwaysOnTop(true);
						final DisplayTextArea hint = new DisplayTextArea(sc.nextLine());
						hint.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, w.getHeight()/10));
						hint.setForeground(new Color(128, 89, 23));
						w.add(hint);
						w.setVisible(true);
						// The editor's first key listener and the surface's first motion listener
						// are detached for the walkthrough and put back at its end.
						KeyListener k1 = Editor.editor.getKeyListeners()[0];
						MouseMotionListener motion = c.getMouseMotionListeners()[0];
						Editor.editor.removeKeyListener(k1);
						c.removeMouseMotionListener(motion);
						// The surface's own mouse listener still handles clicks at this stage;
						// this one only checks afterwards that an action now exists.
						MouseListener m1 = new MouseAdapter() {
							public void mouseClicked(MouseEvent e) {
								if(!Editor.context.actions.isEmpty()) { stage = 1; }
							}
						};
						c.addMouseListener(m1);
						Editor.editor.layout.slideTo(0f);
						while(stage == 0) { Thread.onSpinWait(); }
						c.removeMouseListener(m1);
						// The surface's own listener is detached, so the replacement decides
						// clicks. A left click with one action forwards that click once and
						// advances. With two actions, a left click drops the second. Any click
						// clears the actions once a watcher exists.
						MouseListener m2 = c.getMouseListeners()[0];
						c.removeMouseListener(m2);
						m1 = new MouseAdapter() {
							public void mouseClicked(MouseEvent e) {
								if(SwingUtilities.isLeftMouseButton(e)) {
									if(Editor.context.actions.size() == 1) { stage = 2; m2.mouseClicked(e); }
									else if(Editor.context.actions.size() == 2) { Editor.context.actions.remove(1); }
								}
								if(!Editor.context.watchers.isEmpty()) { Editor.context.actions.clear(); }
								Editor.editor.repaint();
							}
						};
						c.addMouseListener(m1);
						hint.setText(sc.nextLine().replace("\\n", "\n"));
						while(stage == 1) { Thread.onSpinWait(); }
						hint.setText(sc.nextLine().replace("\\n", "\n"));
						// Slides the hint window off to the right. The step is the screen width
						// divided by 100, rounded up: 1920 gives 20, so a window from x 64 and 640
						// wide needs 61 moves about a millisecond apart.
						Thread.startVirtualThread(new Runnable() {
							private final int step = (Root.SCREEN_SIZE.width - 1) / 100 + 1;
							public void run() {
								while(w.getX()+w.getWidth() < Root.SCREEN_SIZE.width) {
									try { Thread.sleep(1L); }catch(InterruptedException e){}
									w.setLocation(w.getX()+step, w.getY());
								}
							}
						});
						// Continues only after the first action has been changed to the SCROLL
						// type; a watcher's click may have cleared the actions meanwhile.
						while(Editor.context.actions.isEmpty() || Editor.context.actions.get(0).getType() != TypeRegistry.getActionType("SCROLL")) 
							Thread.onSpinWait();
						c.removeMouseListener(m1);
						hint.setText(sc.nextLine().replace("\\n", "\n"));
						// Only Enter reaches the detached editor key listener, which also advances
						// the stage; every other key is ignored while it is detached.
						KeyListener k2 = new KeyAdapter() {
							public void keyPressed(KeyEvent k) {
								if(k.getKeyCode() == KeyEvent.VK_ENTER) {
									k1.keyPressed(k);
									stage = 3;
								}
							}
						};
						Editor.editor.addKeyListener(k2);
						while(Editor.editor.getOwnedWindows().length != 0 && Editor.editor.getOwnedWindows()[0].isVisible())
							Thread.onSpinWait();
						while(stage == 2) { Thread.onSpinWait(); }
						hint.setText(sc.nextLine().replace("\\n", "\n"));
						// Pressing the hint ends the walkthrough; the cleanup below reattaches
						// each detached listener and empties the context's action list.
						hint.addMouseListener(new MouseAdapter() {
							public void mousePressed(MouseEvent e) { stage = 4; }
						});
						while(stage == 3) { Thread.onSpinWait(); }
						w.dispose();
						Editor.editor.removeKeyListener(k2);
						Editor.editor.addKeyListener(k1);
						c.addMouseListener(m2);
						c.addMouseMotionListener(motion);
						Editor.context.actions.clear();
						Editor.editor.repaint();
						// Reopens the guide from this thread once the editor is restored.
						setVisible(true);
						sc.close();
						interactiveRunning = false;
					}
				});
			}
			case 2 -> {
				Thread.startVirtualThread(new Runnable() {
					private volatile int stage;
					// Touched only by the key listener on the event thread, so unlike stage and
					// type it is not volatile.
					private boolean selecting;
					private volatile CommandType type;
					public void run() {
						final var sc = new Scanner(Root.CL.getResourceAsStream("resources/guide/interactive/screen2.txt"));
						final JDialog w = new JDialog(Editor.editor);
						w.setUndecorated(true);
						w.setContentPane(new JPanel() {
							public void paintComponent(Graphics g) {
								g.setColor(new Color(28, 48, 176, 150));
								g.fillRect(0, 0, getWidth(), getHeight());
								g.setColor(new Color(28, 48, 176, 200));
								g.drawRect(0, 0, getWidth()-1, getHeight()-1);
							}
						});
						w.getContentPane().setBackground(Painter.TRANSPARENT);
						w.setBackground(Painter.TRANSPARENT);
						((JPanel)w.getContentPane()).setOpaque(false);
						w.setLayout(new GridLayout());
						w.setBounds(Root.SCREEN_SIZE.width/30, Root.SCREEN_SIZE.height/30, 
								Root.SCREEN_SIZE.width/3, Root.SCREEN_SIZE.height/3);
						w.setAlwaysOnTop(true);
						// The keys of the walkthrough go to the editor, so the hint takes no focus.
						w.setFocusableWindowState(false);
						final DisplayTextArea hint = new DisplayTextArea(sc.nextLine().replace("\\n", "\n"));
						hint.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, w.getHeight()/10));
						hint.setForeground(new Color(128, 89, 23));
						w.add(hint);
						w.setVisible(true);
						// The editor's own key listener makes the selection. This one, called after
						// it, follows the keys: the type-selection key, then the letter, which
						// picks a type or, when it is no type's, cancels the selection.
						KeyListener k = new KeyAdapter() {
							public void keyPressed(KeyEvent e) {
								if(selecting) {
									// A key code missing from typeShortcuts gives null, which the
									// later wait then compares against the newest item's type.
									type = KeyboardShortcuts.typeShortcuts.get(e.getKeyCode());
									selecting = false;
									stage = 2;
								}else if(KeyStroke.getKeyStrokeForEvent(e).equals(Config.getProperty("keyboard.selTypeKey"))) {
									selecting = true;
									// Math.max keeps a repeated selection key after a type was
									// chosen from moving the hint back to stage 1.
									stage = Math.max(stage, 1);
								}
							}
						};
						Editor.editor.addKeyListener(k);
						Editor.editor.layout.slideTo(0f);
						// Sizes before the walkthrough, used both to detect new items and to
						// remove them afterwards.
						final int na = Editor.context.actions.size(), nw = Editor.context.watchers.size();
						while(stage == 0) { Thread.onSpinWait(); }
						hint.setText(sc.nextLine().replace("\\n", "\n"));
						while(stage == 1) { Thread.onSpinWait(); }
						hint.setText(sc.nextLine().replace("\\n", "\n"));
						// Continues once the newest action or watcher, placed since the walkthrough
						// began, has the type last chosen.
						while(!(Editor.context.actions.size() > na && Editor.context.actions.getLast().getType() == type
								|| Editor.context.watchers.size() > nw && Editor.context.watchers.getLast().getType() == type))
							Thread.onSpinWait();
						hint.setText(sc.nextLine().replace("\\n", "\n"));
						hint.addMouseListener(new MouseAdapter() {
							public void mousePressed(MouseEvent e) { interactiveRunning = false; }
						});
						while(interactiveRunning) { Thread.onSpinWait(); }
						Editor.editor.removeKeyListener(k);
						// What was placed since the walkthrough began is taken out, as the editor
						// removes it, so that the other walkthroughs start from the user's scenario.
						while(Editor.context.actions.size() > na) { PositionalScreen.remove(Editor.context.actions.getLast()); }
						while(Editor.context.watchers.size() > nw) { PositionalScreen.remove(Editor.context.watchers.getLast()); }
						Editor.editor.repaint();
						w.dispose();
						setVisible(true);
						sc.close();
					}
				});
			}
			// Selection is not used here: the editor's key listener is detached, the layout slides
			// the other way, and the hint sits at the top right.
			case 3 -> {
				Thread.startVirtualThread(()-> {
					final var sc = new Scanner(Root.CL.getResourceAsStream("resources/guide/interactive/screen3.txt"));
					final JDialog w = new JDialog(Editor.editor);
					w.setUndecorated(true);
					w.setContentPane(new JPanel() {
						public void paintComponent(Graphics g) {
							g.setColor(new Color(28, 48, 176, 150));
							g.fillRect(0, 0, getWidth(), getHeight());
							g.setColor(new Color(28, 48, 176, 200));
							g.drawRect(0, 0, getWidth()-1, getHeight()-1);
						}
					});
					w.getContentPane().setBackground(Painter.TRANSPARENT);
					w.setBackground(Painter.TRANSPARENT);
					((JPanel)w.getContentPane()).setOpaque(false);
					w.setLayout(new GridLayout());
					w.setBounds(Root.SCREEN_SIZE.width*19/30, Root.SCREEN_SIZE.height/30, 
							Root.SCREEN_SIZE.width/3, Root.SCREEN_SIZE.height/3);
					w.setAlwaysOnTop(true);
					final DisplayTextArea hint = new DisplayTextArea(sc.nextLine().replace("\\n", "\n"));
					hint.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, w.getHeight()/10));
					hint.setForeground(new Color(128, 89, 23));
					w.add(hint);
					w.setVisible(true);
					KeyListener k = Editor.editor.getKeyListeners()[0];
					Editor.editor.removeKeyListener(k);
					Editor.editor.layout.slideTo(1f);
					// Waits in turn for a first action, a second action, a watcher, and then for
					// the actions to be emptied again; unlike the selection walkthrough, nothing
					// placed is removed afterwards.
					while(Editor.context.actions.isEmpty()) { Thread.onSpinWait(); }
					hint.setText(sc.nextLine().replace("\\n", "\n"));
					while(Editor.context.actions.size() < 2) { Thread.onSpinWait(); }
					hint.setText(sc.nextLine().replace("\\n", "\n"));
					while(Editor.context.watchers.isEmpty()) { Thread.onSpinWait(); }
					hint.setText(sc.nextLine().replace("\\n", "\n"));
					while(!Editor.context.actions.isEmpty()) { Thread.onSpinWait(); }
					hint.setText(sc.nextLine().replace("\\n", "\n"));
					hint.addMouseListener(new MouseAdapter() {
						public void mousePressed(MouseEvent e) { interactiveRunning = false; }
					});
					// The hint's press clears the flag, which is what ends this wait.
					while(interactiveRunning) { Thread.onSpinWait(); }
					Editor.editor.addKeyListener(k);
					w.dispose();
					setVisible(true);
					sc.close();
				});
			}
		}
	}
	
	/**
	 * Created lazily with no locking; after delInstance the next getInstance builds a fresh dialog
	 * sized to the editor as it is then.
	 */
	private static Guide instance;
	
	public static Guide getInstance() {
		if(instance == null)
			instance = new Guide();
		return instance;
	}
	
	public static void delInstance() {
		instance = null;
	}
	
	/**
	 * Builds a page's component for a given guide; switchPage calls it at most once per key per
	 * Guide instance.
	 */
	@FunctionalInterface
	public interface Page {
		JComponent create(Guide guide);
	}
}
