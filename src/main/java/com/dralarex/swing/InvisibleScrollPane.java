/*
 * A scroll pane whose scrollbars are never shown and whose pane and viewport are transparent, so
 * only the wrapped view is painted.
 */
package com.dralarex.swing;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class InvisibleScrollPane extends JScrollPane
{
	public InvisibleScrollPane(Component view)
	{
		super(view, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		setOpaque(false);
		getViewport().setOpaque(false);
		setBackground(Painter.TRANSPARENT);
	}
}
