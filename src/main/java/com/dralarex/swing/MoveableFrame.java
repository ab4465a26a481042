/*
 * An undecorated frame moved by dragging. dragAdapter is a protected listener that components can
 * register. When enabled, a double click swaps between the remembered bounds and the screen's
 * maximum window bounds.
 */
package com.dralarex.swing;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MoveableFrame extends HFrame
{
	private volatile int extendedState = -1;
	/**
	 * Initial restore bounds: a centered rectangle covering four fifths of Root.MAX_SIZE in each
	 * dimension.
	 */
	private volatile Rectangle bounds = new Rectangle(Root.MAX_SIZE.width / 10, Root.MAX_SIZE.height / 10, Root.MAX_SIZE.width * 4 / 5, Root.MAX_SIZE.height * 4 / 5);
	private final boolean doubleClickExtendsEnabled;
	
	public MoveableFrame(boolean doubleClickExtendsEnabled)
	{
		this.doubleClickExtendsEnabled = doubleClickExtendsEnabled;
		setUndecorated(true);
	}
	
	protected MouseAdapter dragAdapter = new MouseAdapter()
	{
		private int x, y;
		
		@Override
		public void mousePressed(MouseEvent e)
		{
			if (doubleClickExtendsEnabled)
			{
				// The frame's real extended state is read once, on the first press, and tracked
				// here afterwards.
				if (extendedState == -1)
				{
					extendedState = getExtendedState();
				}
				if (e.getClickCount() == 2)
				{
					if (extendedState == Frame.MAXIMIZED_BOTH)
					{
						extendedState = Frame.NORMAL;
						setBounds(bounds);
					}
					else
					{
						bounds = getBounds();
						setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
						extendedState = Frame.MAXIMIZED_BOTH;
					}
				}
			}
			x = e.getXOnScreen();
			y = e.getYOnScreen();
		}
		
		@Override
		public void mouseDragged(MouseEvent e)
		{
			// While maximized, drags do not move the frame. The anchor is still updated, so each
			// move uses only the offset since the previous event.
			if (extendedState != Frame.MAXIMIZED_BOTH)
				setLocation(getX() + e.getXOnScreen() - x, getY() + e.getYOnScreen() - y);
			x = e.getXOnScreen();
			y = e.getYOnScreen();
		}
	};
}
