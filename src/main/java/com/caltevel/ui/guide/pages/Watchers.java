/*
 * Builds the watchers guide page: a text area plus a horizontally scrolling strip of reference
 * buttons, one per registered watcher whose type class lives under com.caltevel.defaulttypes. The
 * strip is a tray panel inside a scroll pane placed above the text, and all its sizes derive from
 * the frame height.
 */
package com.caltevel.ui.guide.pages;

import com.caltevel.SourceRegistry;
import com.caltevel.TypeRegistry;
import com.caltevel.ui.guide.Guide;
import com.caltevel.ui.guide.PageUtils;
import com.caltevel.ui.guide.RefButton;
import com.dralarex.swing.DisplayTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Watchers implements Guide.Page {

	@Override
	public JComponent create(Guide frame) {
		ResourceBundle text = ResourceBundle.getBundle("resources.guide.text");
		ResourceBundle titles = ResourceBundle.getBundle("resources.guide.titles");
		JComponent content = PageUtils.createMainPanel(frame, titles.getString("watchers"));
		
		DisplayTextArea watchers = new DisplayTextArea(text.getString("watchers"));
		watchers.setBounds(frame.getWidth() / 30, frame.getHeight() / 4
				, frame.getWidth() * 14 / 15
				, frame.getHeight() * 2 / 3);
		watchers.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, frame.getHeight() / 20));
		watchers.setForeground(new Color(0xBA, 0x94, 0x41, 200));
		content.add(watchers);
	
		JPanel watchersTray = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		watchersTray.setOpaque(false);
		// One square slot of height/7 per watcher ID, with no gap between slots, so height 700 with
		// 5 IDs gives a 500x100 tray. Every ID is counted, including those the loop below leaves out.
		watchersTray.setPreferredSize(new Dimension(
										frame.getHeight() * 
										SourceRegistry.getIDList("watcher").size() / 7
										,frame.getHeight() / 7));
		// Sizing the tray here matters because the buttons below take their side from getHeight(),
		// which would still be zero before any layout pass.
		watchersTray.setSize(watchersTray.getPreferredSize());
		
		for(String w : SourceRegistry.getIDList("watcher")) {
			// Only types whose class name starts with the com.caltevel.defaulttypes prefix get a
			// button; other watcher IDs are skipped.
			if(TypeRegistry.getWatcherType(w).getClass().getName().startsWith("com.caltevel.defaulttypes")) {
				RefButton ref = new RefButton(frame, 
												TypeRegistry.getWatcherType(w));
				ref.setPreferredSize(new Dimension(watchersTray.getHeight(), 
													watchersTray.getHeight()));
				watchersTray.add(ref);
			}
		}
		
		// The tray is exactly one slot tall, so vertical scrolling is never needed, while a tray
		// wider than the pane scrolls sideways.
		JScrollPane watchersPane = new JScrollPane(watchersTray,
														JScrollPane.VERTICAL_SCROLLBAR_NEVER, 
														JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The pane, its viewport and its scrollbar are all made non-opaque so the main panel
		// background shows through the strip.
		watchersPane.setOpaque(false);
		watchersPane.getViewport().setOpaque(false);
		watchersPane.getHorizontalScrollBar().setOpaque(false);
		watchersPane.setBounds(frame.getWidth() / 30, frame.getHeight() / 8, 
								frame.getWidth() * 14 / 15, 
								frame.getHeight() / 7);
		
		content.add(watchersPane);
		return content;
	}
}
