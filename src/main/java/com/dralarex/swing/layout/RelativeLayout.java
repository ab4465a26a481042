/*
 * Turns absolutely positioned containers into ones that scale with their size. setRelativeLayout
 * walks a container tree, recursing into children before setting the parent's layout. It records
 * each child's bounds as fractions of the parent's current size, and its font size as a fraction
 * of the parent's height. layoutContainer multiplies those fractions by the current size, so the
 * tree must already sit at its reference size when it is converted.
 */
package com.dralarex.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Layout that scales position and size of components to the parent.
 * 
 */
public final class RelativeLayout implements LayoutManager {

	public HashMap<Component, Float> fontMap = new HashMap<>(), iconMap = new HashMap<>();
	public HashMap<Component, Rectangle2D.Float> sizeMap = new HashMap<>();

	private RelativeLayout(Container p) {
		Dimension d = p.getSize();
		for(Component c : p.getComponents()) {
			sizeMap.put(c, new Rectangle2D.Float(c.getX() / (float) d.width, c.getY() / (float) d.height,
					c.getWidth() / (float) d.width, c.getHeight() / (float) d.height));
			// Example: a 12-point font in a parent 300 high is stored as 0.04 and becomes 24
			// points when the parent grows to 600.
			fontMap.put(c, c.getFont().getSize2D() / p.getHeight());
		}
	}

	public static void setRelativeLayout(Container p) {

		// A scroll pane's viewport gets a layout that scales the view's preferred size instead of
		// its bounds.
		if(p instanceof JScrollPane) {
			JViewport v = ((JScrollPane) p).getViewport();
			v.setLayout(new RelativeViewportLayout(v));
		}

		// Only containers that have children and no layout manager are converted, which leaves
		// containers that already have a layout alone.
		if (p.getComponentCount() != 0 && p.getLayout() == null) {
			for(Component c: p.getComponents()) {
				if(c instanceof Container) {
					setRelativeLayout((Container) c);
				}
			}
			p.setLayout(new RelativeLayout(p));
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {}

	@Override
	public void removeLayoutComponent(Component comp) {}

	@Override
	public Dimension preferredLayoutSize(Container p) {
		return p.getSize();
	}

	@Override
	public Dimension minimumLayoutSize(Container p) {
		return new Dimension();
	}

	@Override
	public void layoutContainer(Container p) {
		Dimension d = p.getSize();
		for (Component c : p.getComponents()) {
			// Children added after this layout was created have no entry and keep their own bounds.
			Rectangle2D.Float r = sizeMap.get(c);
			if(r == null) {
				continue;
			}
			c.setBounds((int) (r.x * d.getWidth()), (int) (r.y * d.getHeight()),
					(int) (r.width * d.getWidth()), (int) (r.height * d.getHeight()));
			if(fontMap.containsKey(c)) {
				c.setFont(c.getFont().deriveFont(fontMap.get(c) * p.getHeight()));
			}
		}
	}
}
