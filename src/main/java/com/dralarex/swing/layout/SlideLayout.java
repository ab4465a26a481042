/*
 * Shows the children as full-size pages in a horizontal strip, with child i at (i - slide) widths,
 * so slide is a fractional index of the page in view. slideTo sets the target, picks a direction
 * around the ring and starts the Swing timer. Each tick moves slide, snaps it to the target on
 * overshoot, wraps it into [0, n) and lays out again. The container is captured only in
 * layoutContainer, so a layout pass must come before slideTo.
 */
package com.dralarex.swing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.Timer;

/**
 * Use to layout some panels or display them consequently, whereby user can switch between them dynamically or constantly with
 * fixed preset speed.
 * 
 */
public class SlideLayout implements LayoutManager, Serializable {

	/**
	 * Controlled parent.
	 */
	private Container container;
	
	/**
	 * Current and target slide positions.
	 */
	private volatile float slide, target;
	
	/**
	 * The per-tick speed is step * (1 + (1 - |n/2 - |target - slide|| * 2 / n) * sFactor); with n
	 * = 4 it is 0.27 at distance 2 and 0.03 at distance 0.
	 */
	private volatile float step = 0.03f, sFactor = 8;

	private boolean direction;

	public SlideLayout(float initialSlide) {
		this.slide = initialSlide;
		target = initialSlide;
	}

	public float getSlide() {
		return slide;
	}

	public float getTarget() {
		return target;
	}

	/**
	 * Animation timer.
	 */
	public Timer t = new Timer(2, new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {

			int n = container.getComponentCount();
			float speed = step * (1 + (1 - Math.abs(n / 2f - Math.abs(target - slide)) * 2 / n) * sFactor);

			boolean startedAbove = slide > target;

			if (direction)
				slide += speed;
			else
				slide -= speed;

			// The empty else; closes the inner if, so the next else belongs to if (startedAbove).
			// Either way an overshoot snaps to target.
			if (startedAbove)
				if (slide <= target || slide > target + n)
					slide = target;
				else;
			else if (slide > target)
				slide = target;

			// Moving backward past 0 wraps round, so -0.1 becomes 3.9.
			slide = (slide + n) % n;

			layoutContainer(container);

			if (slide == target)
				t.stop();
		}
	});

	public void slideTo(float target) {

		this.target = target;

		int n = container.getComponentCount();
		float d = (target - slide + n) % n;
		// Example: n = 4, slide 3, target 0 gives d = 1 ≤ 2, so slide rises and wraps through 4;
		// at exactly half the ring, target > slide decides.
		direction = Math.abs(d - n / 2f) < 0.00001 ? target > slide : d <= n / 2f;

		if (t.getDelay() == 0) {
			slide = target;
			layoutContainer(container);
		} else if (slide != target) {
			t.start();
		}
	}

	public void slideTo(float target, int delay, float step, boolean direction) {

		this.target = target;
		t.setDelay(delay);
		this.step = step;
		this.direction = direction;

		if (delay == 0) {
			slide = target;
			layoutContainer(container);
		} else if (slide != target) {
			t.start();
		}
	}

	@Override
	public void addLayoutComponent(String s, Component c) {}

	@Override
	public void removeLayoutComponent(Component c) {}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return parent.getSize();
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return parent.getSize();
	}

	@Override
	public void layoutContainer(Container parent) {

		container = parent;

		if (parent.getComponentCount() > 1) {
			for (int i = 0; i < parent.getComponentCount(); i++) {
				parent.getComponent(i).setBounds((int) (parent.getWidth() * (i - slide)), 0, parent.getWidth(),
						parent.getHeight());
			}
			// Between the last page and n, child 0 is drawn to the right of the last page so the
			// strip wraps round.
			if (slide > parent.getComponentCount() - 1) {
				parent.getComponent(0).setLocation(
						(int) (parent.getWidth() * (parent.getComponentCount() - slide)), 0);
			}
		}
	}
}
