package com.dralarex.swing;

import java.awt.Frame;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.RootPaneContainer;
import javax.swing.Timer;

/**
 * Repaint requests only set a flag. Every delay ms the timer repaints every frame's whole root
 * pane if a request came in.
 */
public class LoopRepaintManager extends RepaintManager
{
	private final AtomicBoolean pending = new AtomicBoolean();
	private Timer t;
	
	public LoopRepaintManager(int delay)
	{
		t = new Timer(delay, timerEvent ->
		{
			// The timer stops itself once another RepaintManager is current.
			if (RepaintManager.currentManager(null) != LoopRepaintManager.this)
			{
				t.stop();
				return;
			}
			if (pending.getAndSet(false))
			{
				for (Frame w : JFrame.getFrames())
				{
					if (w instanceof RootPaneContainer)
					{
						// Calls go to super because the overrides below do nothing.
						super.addDirtyRegion(((RootPaneContainer)w).getRootPane(), 0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
					}
				}
				super.paintDirtyRegions();
			}
		});
		// The first repaint runs one second after start.
		t.setInitialDelay(1000);
		t.start();
	}
	
	public void restart()
	{
		t.restart();
	}
	
	@Override
	public void paintDirtyRegions()
	{
	}
	
	@Override
	public void addDirtyRegion(JComponent component, int x, int y, int width, int height)
	{
		pending.set(true);
	}
}
