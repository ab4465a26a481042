/*
 * An icon whose size is recomputed at every paint as the fractions rw and rh of the component's
 * smaller side, 0.7 by default. With sizeImitation, the icon is centered on the given point and
 * reports a width and height of 0.
 */
package com.dralarex.swing;

import java.awt.Component;
import java.awt.Graphics;

public class RelativePathIcon extends PathIcon
{
	public float rw;
	public float rh;
	public boolean sizeImitation;
	
	public RelativePathIcon(String path)
	{
		this(path, 0.7f, 0.7f, false);
	}
	
	public RelativePathIcon(String path, boolean sizeImitation)
	{
		this(path, 0.7f, 0.7f, sizeImitation);
	}
	
	public RelativePathIcon(String path, float rw, float rh)
	{
		this(path, rw, rh, false);
	}
	
	public RelativePathIcon(String path, float rw, float rh, boolean sizeImitation)
	{
		super(path);
		this.rw = rw;
		this.rh = rh;
		this.sizeImitation = sizeImitation;
	}
	
	@Override
	public void paintIcon(Component component, Graphics graphics, int x, int y)
	{
		// For example, a 100x40 component at 0.7 gives w = h = 28, and with sizeImitation the icon
		// is drawn from x - 14, y - 14.
		int minSize = Math.min(component.getWidth(), component.getHeight());
		w = (int) (minSize * rw);
		h = (int) (minSize * rh);
		super.paintIcon(component, graphics, sizeImitation ? x - w / 2 : x, sizeImitation ? y - h / 2 : y);
	}
	
	@Override
	public int getIconWidth()
	{
		return sizeImitation ? 0 : super.getIconWidth();
	}
	
	@Override
	public int getIconHeight()
	{
		return sizeImitation ? 0 : super.getIconHeight();
	}
}
