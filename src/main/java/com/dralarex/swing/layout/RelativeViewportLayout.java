/*
 * Keeps the view's preferred size at the ratio to the viewport size it had at creation, reapplying
 * it before each normal viewport layout.
 */
package com.dralarex.swing.layout;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JViewport;
import javax.swing.ViewportLayout;

/**
 * Viewport layout that scales the view's preferred size with the viewport size.
 *
 */
public class RelativeViewportLayout extends ViewportLayout {

	private final float w, h;

	RelativeViewportLayout(JViewport p) {
		w = (float) p.getComponent(0).getPreferredSize().getWidth() / p.getWidth();
		h = (float) p.getComponent(0).getPreferredSize().getHeight() / p.getHeight();
	}

	@Override
	public void layoutContainer(Container p) {
		p.getComponent(0).setPreferredSize(new Dimension((int) (p.getWidth() * w), (int) (p.getHeight() * h)));
		super.layoutContainer(p);
	}
}
