package com.dralarex.swing.animation_layers;

import com.dralarex.PreciseTimer;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.plaf.LayerUI;

/**
 * Layer that plays a transition animation when components are added to or removed from the view.
 * 
 */
public class SmoothALayerUI extends LayerUI<JComponent> {

	private ContainerAdapter listener;

	JComponent target;

	long lastUpdatedTimestamp;

	/**
	 * Repaints the layer's parent while the animation runs.
	 */
	PreciseTimer timer = new PreciseTimer(0, () -> {
		Container c = target.getParent();
		if(c != null) {
			c.repaint();
		}
	});
	
	int count = 0;

	public SmoothALayerUI() {
		super();
	}

	@Override
	public void paint(Graphics g, JComponent c) {

		// Current time in milliseconds
		long t = System.currentTimeMillis();

		// Remaining animation phase, from PI/2 down to 0 over elapsed seconds
		double d = Math.PI / 2 - 0.001 * (t - lastUpdatedTimestamp);

		// Animation finished: paint normally
		if(d < 0) {
			super.paint(g, c);
			timer.stop();
			return;
		}
		
		// Making a curve to make a two-phase non-linear change appear decelerated
		d = Math.pow(Math.sin(d), 1);
		
		// Coloring
		g.setColor(c.getBackground());

		// d below 0.5 is the later half, a rectangle shrinking toward the top-left corner; before
		// that one grows from the bottom-right until it covers the component. The view is not
		// painted until the animation ends.
		if(d < 0.5) {
			// first part
			d *= 2;
			g.fillRect(0, 0, (int) (c.getWidth() * d), (int) (c.getHeight() * d));
		} else {
			// second part
			d = (d - 0.5) * 2;
			g.fillRect((int) (c.getWidth() * d), (int) (c.getHeight() * d), (int) (c.getWidth() * (1 - d)),
					(int) (c.getHeight() * (1 - d)));
		}
	}

	/**
	 * Starts the animation.
	 */
	private void animate(JComponent c) {
		// Each add or remove restarts the clock, so changes in quick succession restart the
		// animation.
		lastUpdatedTimestamp = System.currentTimeMillis();
		timer.start();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.LayerUI#installUI(javax.swing.JComponent)
	 */
	@Override
	public void installUI(JComponent c) {
		target = c;

		listener = new ContainerAdapter() {
			@Override
			public void componentAdded(ContainerEvent e) {
				animate((JComponent) e.getChild());
			}

			@Override
			public void componentRemoved(ContainerEvent e) {
				animate((JComponent) e.getChild());
			}
		};

		((Container) ((JLayer<?>) c).getView()).addContainerListener(listener);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.plaf.LayerUI#uninstallUI(javax.swing.JComponent)
	 */
	@Override
	public void uninstallUI(JComponent c) {
		((Container) ((JLayer<?>) c).getView()).removeContainerListener(listener);
	}

}
