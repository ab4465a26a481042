package com.caltevel.ui.editor;

import com.caltevel.ActionCommand;
import com.caltevel.Command;
import com.caltevel.Root;
import com.caltevel.TypeRegistry;
import com.caltevel.WatcherCommand;
import com.caltevel.ui.CommandEditor;
import com.azexternal.ActionType;
import com.azexternal.CommandType;
import com.azexternal.WatcherType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Screen 0: the commands that have a screen point, shown at it. Left click makes an action, right
 * click a watcher linked to the newest unlinked action, a click on a command opens its editor, a
 * middle click removes it and dragging moves it.
 */
public class PositionalScreen extends JPanel {
	protected final Editor editor;
	protected final int s = Root.SCREEN_SIZE.height / 30;
	private final int index;

	public PositionalScreen(Editor editor) {
		this(editor, 0);
	}

	/**
	 * The editing listeners go on the editor's layered pane, under the overlay, so that the guide
	 * finds them there.
	 */
	PositionalScreen(Editor editor, int index) {
		super(null);
		this.editor = editor;
		this.index = index;
		Component pane = editor.getContentPane().getComponent(0);
		MouseAdapter m = new MouseAdapter() {
			private boolean skipClick;

			@Override
			public void mousePressed(MouseEvent e) {
				if (Math.round(editor.layout.getTarget()) != index)
					return;
				editor.grabbedMoved = false;
				// An awaiting type selection takes the press, and the click that follows it.
				skipClick = editor.awaiter != null;
				if (skipClick) {
					if (editor.awaiter.mousePressed(e, index))
						editor.awaiter = null;
					editor.repaint();
					return;
				}
				editor.grabbed = commandAt(e.getPoint());
				editor.x0 = editor.x1 = e.getXOnScreen();
				editor.y0 = editor.y1 = e.getYOnScreen();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (Math.round(editor.layout.getTarget()) != index || editor.grabbed == null || !moves())
					return;
				Command c = (Command) editor.grabbed;
				c.getCoords().getProperties().put("x", (Integer) c.getCoords().getProperties().get("x") + e.getXOnScreen() - editor.x1);
				c.getCoords().getProperties().put("y", (Integer) c.getCoords().getProperties().get("y") + e.getYOnScreen() - editor.y1);
				editor.x1 = e.getXOnScreen();
				editor.y1 = e.getYOnScreen();
				editor.grabbedMoved = true;
				editor.repaint();
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				editor.x2 = e.getXOnScreen();
				editor.y2 = e.getYOnScreen();
				if (editor.awaiter != null)
					editor.repaint();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (Math.round(editor.layout.getTarget()) != index)
					return;
				if (editor.grabbedMoved)
					Editor.update();
				editor.grabbed = null;
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (Math.round(editor.layout.getTarget()) != index || skipClick || editor.grabbedMoved)
					return;
				Command c = commandAt(e.getPoint());
				if (c == null) {
					if (SwingUtilities.isLeftMouseButton(e) || SwingUtilities.isRightMouseButton(e))
						addCommand(e.getXOnScreen(), e.getYOnScreen(), defaultType(SwingUtilities.isRightMouseButton(e)));
				} else if (SwingUtilities.isMiddleMouseButton(e)) {
					remove(c);
				} else {
					CommandEditor.createEditor(c, c instanceof ActionCommand a ? Editor.context.actions.indexOf(a) : Editor.context.watchers.indexOf(c));
				}
				editor.repaint();
			}
		};
		pane.addMouseListener(m);
		pane.addMouseMotionListener(m);
	}

	/**
	 * @return Whether dragging moves the commands of this screen.
	 */
	protected boolean moves() {
		return true;
	}

	/**
	 * @return The type a click makes here.
	 */
	protected CommandType defaultType(boolean watcher) {
		return watcher ? TypeRegistry.getWatcherType("WATCH") : TypeRegistry.getActionType("CLICK");
	}

	/**
	 * @return Where this screen shows the command, or {@code null} when it shows it elsewhere.
	 */
	protected Point place(Command c) {
		if (c.getType().getRequests() == 0)
			return null;
		Point p = c.getCoords().get();
		Point origin = editor.getLocationOnScreen();
		p.translate(-origin.x, -origin.y);
		return p;
	}

	private Command commandAt(Point point) {
		return (Command) Editor.findCommand(c -> place(c) != null && place(c).distance(point) <= s);
	}

	/**
	 * Adds an action, or a watcher linked to the newest action that has none. With every action
	 * linked, no watcher is added.
	 */
	static void addCommand(int x, int y, CommandType type) {
		if (type instanceof ActionType a) {
			Editor.context.actions.add(new ActionCommand(x, y, a, null));
		} else {
			for (int i = Editor.context.actions.size() - 1; i >= 0; i--)
				if (Editor.context.actions.get(i).getLink() == null) {
					WatcherCommand w = new WatcherCommand(x, y, (WatcherType) type);
					Editor.context.watchers.add(w);
					Editor.context.actions.get(i).setLink(w);
					break;
				}
		}
		Editor.update();
	}

	/**
	 * Removes a command; an action takes its watcher with it, a merged action its originals, a
	 * watcher leaves its action unlinked.
	 */
	public static void remove(Command c) {
		if (c instanceof ActionCommand a) {
			Editor.context.actions.remove(a);
			Editor.context.watchers.remove(a.getLink());
			if (Editor.context.bufferedTasks.remove(a.getMerged()))
				for (ActionCommand m : a.getMerged())
					remove(m);
		} else {
			Editor.context.watchers.remove(c);
			Editor.forEachCommand(a -> {
				if (a instanceof ActionCommand ac && ac.getLink() == c)
					ac.setLink(null);
			});
		}
		Editor.update();
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Editor.paintBackground(g2, getSize());
		// Lines from actions to their watchers first, then the commands over them.
		g2.setColor(new Color(200, 200, 200, 120));
		Editor.forEachCommand(c -> {
			Point p = place(c), q;
			if (p != null && c instanceof ActionCommand a && a.getLink() != null && (q = place(a.getLink())) != null)
				g2.drawLine(p.x, p.y, q.x, q.y);
		});
		Editor.forEachCommand(c -> {
			Point p = place(c);
			if (p != null) {
				c.getType().paint(g2, p.x, p.y, s);
				if (editor.grabbed == c) {
					g2.setColor(Color.WHITE);
					g2.drawOval(p.x - s, p.y - s, 2 * s, 2 * s);
				}
			}
		});
		if (editor.awaiter != null)
			editor.awaiter.paint(g2, this, index);
	}
}
