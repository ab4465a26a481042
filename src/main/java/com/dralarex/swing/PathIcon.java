package com.dralarex.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon that paints the image at "resources/" + path, taken from Root.CL, scaled to w x h.
 */
public class PathIcon implements Icon
{
	public int w;
	public int h;
	private final Image image;
	
	/**
	 * The icon keeps the image's own size.
	 */
	public PathIcon(String path)
	{
		image = new ImageIcon(Root.CL.getResource("resources/" + path)).getImage();
		w = image.getWidth(null);
		h = image.getHeight(null);
	}
	
	public PathIcon(String path, int w, int h)
	{
		this(path);
		this.w = w;
		this.h = h;
	}
	
	@Override
	public void paintIcon(Component component, Graphics graphics, int x, int y)
	{
		graphics.drawImage(image, x, y, w, h, component);
	}
	
	@Override
	public int getIconWidth()
	{
		return w;
	}
	
	@Override
	public int getIconHeight()
	{
		return h;
	}
}
