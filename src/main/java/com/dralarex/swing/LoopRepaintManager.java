/*
 * Replaces Swing's region-by-region repainting with a polling loop. addDirtyRegion only sets a
 * pending flag, and paintDirtyRegions does nothing when Swing calls it. A Swing Timer, first
 * firing after one second and then every delay milliseconds, repaints each frame's whole root pane
 * through the superclass when the flag was set since the last tick.
 */
package com.dralarex.swing;

import java.awt.Frame;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.RootPaneContainer;
import javax.swing.Timer;

public class LoopRepaintManager extends RepaintManager
{
	private final AtomicBoolean pending = new AtomicBoolean();
	private Timer timer;
	
	public LoopRepaintManager(int delay)
	{
		timer = new Timer(delay, timerEvent ->
		{
			// The timer stops itself once a different RepaintManager has been installed.
			if (RepaintManager.currentManager(null) != LoopRepaintManager.this)
			{
				timer.stop();
				return;
			}
			if (pending.getAndSet(false))
			{
				for (Frame frame : JFrame.getFrames())
				{
					if (frame instanceof RootPaneContainer)
					{
						super.addDirtyRegion(((RootPaneContainer)frame).getRootPane(), 0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
					}
				}
				super.paintDirtyRegions();
			}
		});
		timer.setInitialDelay(1000);
		timer.start();
	}
	
	public void restart()
	{
		timer.restart();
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
