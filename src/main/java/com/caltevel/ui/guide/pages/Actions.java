/*
 * Builds the guide page about actions: a titled panel with a long text area from the "actions"
 * bundle entry. Above the text sits a horizontally scrolling strip of RefButtons. There is one
 * button for each registered action id whose ActionType class lies in the
 * com.caltevel.defaulttypes package, and each button opens that action's reference page. All
 * bounds and font sizes are fractions of the guide's current size, so the guide must be sized
 * before create is called.
 */
package com.caltevel.ui.guide.pages;

import com.caltevel.SourceRegistry;
import com.caltevel.TypeRegistry;
import com.caltevel.ui.guide.Guide;
import com.caltevel.ui.guide.PageUtils;
import com.caltevel.ui.guide.RefButton;
import com.azexternal.ActionType;
import com.dralarex.swing.DisplayTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Actions implements Guide.Page {

	@Override
	public JComponent create(Guide guide) {
		ResourceBundle
		text = ResourceBundle.getBundle("resources.guide.text"),
		titles = ResourceBundle.getBundle("resources.guide.titles");
		JComponent comp = PageUtils.createMainPanel(guide, titles.getString("actions"));
		DisplayTextArea tf = new DisplayTextArea(text.getString("actions"));
		tf.setBounds(guide.getWidth()/30, guide.getHeight()/4, 14*guide.getWidth()/15, 2*guide.getHeight()/3);
		tf.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
		tf.setForeground(new Color(186, 148, 65, 200));
		comp.add(tf);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));panel.setOpaque(false);
		// There is one square cell of guide height/7 for every registered action id, including ids
		// skipped below, with no gap between cells. With 5 ids and height 700 this is 500 x 100.
		panel.setPreferredSize(new Dimension(SourceRegistry.getIDList("action").size()*guide.getHeight()/7, guide.getHeight()/7));
		// The size is set by hand so that panel.getHeight(), which is read below to size each
		// button, is already height/7 before any layout runs; otherwise it would still be 0.
		panel.setSize(panel.getPreferredSize());
		// only the built-in action types get a reference button
		for(String id : SourceRegistry.getIDList("action")) {
			ActionType at = TypeRegistry.getActionType(id);
			if(at.getClass().getName().startsWith("com.caltevel.defaulttypes")) {
				RefButton b = new RefButton(guide, at);
				b.setPreferredSize(new Dimension(panel.getHeight(), panel.getHeight()));
				panel.add(b);
			}
		}
		// Vertical scrolling is off; the strip scrolls sideways once its width exceeds the 14/15
		// of the guide width given to the pane.
		JScrollPane scp = new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scp.setOpaque(false);
		scp.getViewport().setOpaque(false);
		scp.getHorizontalScrollBar().setOpaque(false);
		// The strip sits at one eighth of the guide height, just above the text area, which starts
		// at one quarter.
		scp.setBounds(guide.getWidth()/30, guide.getHeight()/8, 14*guide.getWidth()/15, guide.getHeight()/7);
		comp.add(scp);
		return comp;
	}

}
