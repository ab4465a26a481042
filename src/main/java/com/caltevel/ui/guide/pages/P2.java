/*
 * Builds the second guide page, whose centre is a hatched diagram of a layout. A type area spans
 * the top third, a column of property rows fills the left half below it, and a delay box sits at
 * the bottom right. Every label comes from the "others" bundle. Around the diagram are a caption,
 * a "try" label with a TryButton that starts interactive run 1, and a next button to "p3".
 */
package com.caltevel.ui.guide.pages;

import com.caltevel.ui.guide.Guide;
import com.caltevel.ui.guide.NextButton;
import com.caltevel.ui.guide.PageUtils;
import com.caltevel.ui.guide.TryButton;
import com.dralarex.swing.DisplayLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class P2 implements Guide.Page {

	@Override
	public JComponent create(Guide guide) {
		ResourceBundle
		titles = ResourceBundle.getBundle("resources.guide.titles"),
		others = ResourceBundle.getBundle("resources.guide.others");
		JComponent comp = PageUtils.createMainPanel(guide, titles.getString("p2"));
		DisplayLabel l1 = new DisplayLabel(others.getString("opensupon"));
		l1.setHorizontalAlignment(SwingConstants.CENTER);
		l1.setBounds(0, guide.getHeight()/6, guide.getWidth(), guide.getHeight()/15);
		l1.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
		l1.setForeground(Color.BLACK);
		DisplayLabel l2 = new DisplayLabel(others.getString("try"));
		l2.setHorizontalAlignment(SwingConstants.CENTER);
		l2.setBounds(3*guide.getWidth()/4, 19*guide.getHeight()/40, guide.getWidth()/4, guide.getHeight()/15);
		l2.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/25));
		l2.setForeground(Color.BLACK);
		TryButton t = new TryButton(guide, 1);
		t.setBounds(13*guide.getWidth()/16, 5*guide.getHeight()/8, guide.getWidth()/8, guide.getHeight()/8);
		// The font size uses the button height that setBounds has just set.
		t.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, t.getHeight()/2));
		comp.add(l1);
		comp.add(l2);
		comp.add(t);
		JComponent sketch = new JComponent() {

			public void paint(Graphics g) {
		        Rectangle r = new Rectangle(0, 0, getWidth(), getHeight()/3);
				Graphics2D graphic = (Graphics2D)g; 
		        // shade leaves the clip set to r, so the clip is cleared before the border is
		        // drawn, or the border would be cut off.
		        shade(g, r);
		        graphic.setClip(null);
		        graphic.setColor(Color.BLACK);
		        graphic.drawRect(0, 0, getWidth(), getHeight()/3);
		        FontMetrics fm = graphic.getFontMetrics();
		        // The step (h-1)/6+1 is h/6 rounded up; with h 300 the rows start at 100, 150, 200
		        // and 250, giving four rows that are each 50 high.
		        for(int i = getHeight()/3; i < getHeight(); i+=(getHeight()-1)/6+1) {
		        	r = new Rectangle(0, i, getWidth()/2, getHeight()/6);
		        	shade(g, r);
		        	// This clip keeps each row's border and label inside the lower two thirds of
		        	// the component.
		        	graphic.setClip(0, getHeight()/3, getWidth(), getHeight()*2/3);
			        graphic.setColor(Color.BLACK);
			        graphic.drawRect(0, i, getWidth()/2, getHeight()/6);
			        graphic.setColor(getForeground());
			        // The label is centred inside the left half and vertically within the row.
			        graphic.drawString(others.getString("property"), (getWidth()/2-fm.stringWidth(others.getString("property")))/2, i+(getHeight()/6+fm.getAscent()+fm.getLeading()-fm.getDescent())/2);
		        }
		        // The delay box runs from 5w/7 to the right edge and from 3h/4 down to 7h/8.
		        r = new Rectangle(5*getWidth()/7, 3*getHeight()/4, 2*getWidth()/7, getHeight()/8);
		        shade(g, r);
		        graphic.setClip(null);
		        graphic.setColor(Color.BLACK);
		        graphic.drawRect(5*getWidth()/7, 3*getHeight()/4, 2*getWidth()/7, getHeight()/8);
		        graphic.setColor(getForeground());
		        // The x value is the box centre, 6w/7, minus half the text width.
		        graphic.drawString(others.getString("delay"), 5*getWidth()/7+getWidth()/7-fm.stringWidth(others.getString("delay"))/2, 3*getHeight()/4+(getHeight()/8+fm.getAscent()+fm.getLeading()-fm.getDescent())/2);
		        // The type label is centred across the whole width and within the top third.
		        graphic.drawString(others.getString("type"), (getWidth()-fm.stringWidth(others.getString("type")))/2, (getHeight()/3+fm.getAscent()+fm.getLeading()-fm.getDescent())/2);	      
		        graphic.setColor(Color.BLACK);
		        graphic.drawRect(0, 0, getWidth(), getHeight());
			}
			
			// hatches the given area with diagonal lines
			private void shade(Graphics g, Rectangle r) {
				// The clip is left in place on return; each caller resets or replaces it
				// afterwards.
				g.setClip(r);
				g.setColor(new Color(120, 120, 120, 100));
				int n = r.height/4;
				// Each line rises at 45 degrees across r.height in both directions. Starting
				// r.height to the left of the box fills the lower-left corner; for example, with x
				// 0, height 40 and width 200, lines start at -40 and repeat every 10 up to 190.
				for(int i = r.x-r.height; i < r.x+r.width; i+=n) g.drawLine(i, r.y+r.height, i+r.height, r.y);
			}
		};
		sketch.setBounds(guide.getWidth()/10, guide.getHeight()/4, 2*guide.getWidth()/3, 3*guide.getHeight()/5);
		// The font size depends on the sketch height, so setBounds must come first.
		sketch.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, sketch.getHeight()/10));
		sketch.setForeground(new Color(127, 130, 38, 200));
		comp.add(sketch);
		NextButton n = new NextButton(guide, "p3");
		n.setBounds(5*guide.getWidth()/11, 9*guide.getHeight()/10, guide.getWidth()/11, guide.getHeight()/15);
		comp.add(n);		
		return comp;
	}

}
