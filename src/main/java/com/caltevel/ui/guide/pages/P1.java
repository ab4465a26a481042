/*
 * Builds the first guide page, which introduces two kinds of entries. The left button shows the
 * left-mouse image, an arrow and the CLICK action icon, and opens the "actions" page. The right
 * button shows the right-mouse image, an arrow and the WATCH watcher icon, and opens the
 * "watchers" page. Captions sit under each button, with a heading, a next button to "p2", and a
 * "Don't show again" button. That last button sets base.showGuide to false in the config and
 * disposes the guide. All positions and font sizes are fractions of the guide's current size.
 */
package com.caltevel.ui.guide.pages;

import com.dralarex.swing.Painter;
import com.caltevel.TypeRegistry;
import com.caltevel.config.Config;
import com.caltevel.ui.componentui.Style1ButtonUI;
import com.caltevel.ui.guide.Guide;
import com.caltevel.ui.guide.NextButton;
import com.caltevel.ui.guide.PageUtils;
import com.dralarex.swing.DisplayLabel;
import com.dralarex.swing.HButton;
import com.dralarex.swing.PathIcon;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RadialGradientPaint;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class P1 implements Guide.Page {
	
	public JComponent create(Guide guide) {
		ResourceBundle
		titles = ResourceBundle.getBundle("resources.guide.titles"),
		others = ResourceBundle.getBundle("resources.guide.others");
		JComponent comp = PageUtils.createMainPanel(guide, titles.getString("p1"));
		DisplayLabel
		l1 = new DisplayLabel(others.getString("createa")),
		l2 = new DisplayLabel(others.getString("createw"));
		l1.setHorizontalAlignment(SwingConstants.CENTER);
		l2.setHorizontalAlignment(SwingConstants.CENTER);
		l1.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/30));
		l2.setFont(l1.getFont());
		l1.setForeground(Color.LIGHT_GRAY);
		l2.setForeground(Color.LIGHT_GRAY);
		l1.setBounds(guide.getWidth()/20, 4*guide.getHeight()/5, 2*guide.getWidth()/5, guide.getHeight()/20);
		// l2 mirrors l1 on the right half; with width 800, l1 spans x 40 to 360 and l2 spans x 440
		// to 760.
		l2.setBounds(11*guide.getWidth()/20, l1.getY(), l1.getWidth(), l1.getHeight());
		DisplayLabel l3 = new DisplayLabel(others.getString("twotypes"));
		l3.setHorizontalAlignment(SwingConstants.CENTER);
		l3.setBounds(0, guide.getHeight()/5, guide.getWidth(), guide.getHeight()/20);
		l3.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
		l3.setForeground(Color.BLACK);
		comp.add(l3);
		PathIcon lmb = new PathIcon("ui/lmb.png", guide.getWidth()/15, guide.getWidth()/15);
		PathIcon rmb = new PathIcon("ui/rmb.png", guide.getWidth()/15, guide.getWidth()/15);
		HButton b1 = new HButton() {
			public void paint(Graphics g) {
				Graphics2D graphic = (Graphics2D)g; 
				// At scale 0 the drawing is shrunk to 90% and shifted in by 5% of the width and
				// height; at scale 5 it is full size with no shift.
				graphic.scale(0.9+scale/50.0, 0.9+scale/50.0);
				graphic.translate(getWidth()*(5-scale)/100, getHeight()*(5-scale)/100);
				graphic.setColor(new Color(0,  0,  0, 100));
				graphic.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight()/5, getHeight()/5);
				// The seven points trace a right-pointing arrow. A thin shaft runs from w/4 to
				// 6w/11 between heights 21h/44 and 23h/44. The head spans 9h/22 to 13h/22 and ends
				// in a tip at (7w/11, h/2), leading from the mouse image to the type icon.
				Polygon p = new Polygon(new int[] {getWidth()/4, getWidth()*6/11, getWidth()/2, getWidth()*7/11, getWidth()/2, getWidth()*6/11, getWidth()/4}, 
						new int[] {getHeight()*21/44, getHeight()*21/44, getHeight()*9/22, getHeight()/2, getHeight()*13/22, getHeight()*23/44, getHeight()*23/44}, 7);
				graphic.setPaint(new RadialGradientPaint(getWidth()/2, getHeight()*2/5, getHeight()/2, Painter.f, new Color[]{new Color(99, 83, 31, 100), new Color(66, 64, 25, 100)}));
				graphic.fillPolygon(p);
				// A non-cyclic gradient spread over only two pixels around h/2 leaves the upper
				// half of the arrow untouched and darkens the lower half.
				graphic.setPaint(new GradientPaint(0, getHeight()/2-1, Painter.TRANSPARENT, 0, getHeight()/2+1, new Color(0, 0, 0, 50)));
		        graphic.fillPolygon(p);
		        graphic.setColor(new Color(200, 200, 200, 40));
		        graphic.drawPolygon(p);
		        lmb.paintIcon(this, g, getWidth()/20, (getHeight()-lmb.getIconHeight())/2);
		        // The type icon is centred at four fifths of the width, with size height/7.
		        TypeRegistry.getActionType("CLICK").paint(graphic, getWidth()*4/5, getHeight()/2, getHeight()/7);
			}
		};
		// This paint is the same as b1's except for the right-mouse image and the WATCH watcher
		// icon.
		HButton b2 = new HButton() {
			public void paint(Graphics g) {
				Graphics2D graphic = (Graphics2D)g; 
				graphic.scale(0.9+scale/50.0, 0.9+scale/50.0);
				graphic.translate(getWidth()*(5-scale)/100, getHeight()*(5-scale)/100);
				graphic.setColor(new Color(0,  0,  0, 100));
				graphic.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight()/5, getHeight()/5);
				Polygon p = new Polygon(new int[] {getWidth()/4, getWidth()*6/11, getWidth()/2, getWidth()*7/11, getWidth()/2, getWidth()*6/11, getWidth()/4}, 
						new int[] {getHeight()*21/44, getHeight()*21/44, getHeight()*9/22, getHeight()/2, getHeight()*13/22, getHeight()*23/44, getHeight()*23/44}, 7);
				graphic.setPaint(new RadialGradientPaint(getWidth()/2, getHeight()*2/5, getHeight()/2, Painter.f, new Color[]{new Color(99, 83, 31, 100), new Color(66, 64, 25, 100)}));
				graphic.fillPolygon(p);
				graphic.setPaint(new GradientPaint(0, getHeight()/2-1, Painter.TRANSPARENT, 0, getHeight()/2+1, new Color(0, 0, 0, 50)));
		        graphic.fillPolygon(p);
		        graphic.setColor(new Color(200, 200, 200, 40));
		        graphic.drawPolygon(p);
		        rmb.paintIcon(this, g, getWidth()/20, (getHeight()-rmb.getIconHeight())/2);
		        TypeRegistry.getWatcherType("WATCH").paint(graphic, getWidth()*4/5, getHeight()/2, getHeight()/7);
			}
		};
		b1.addActionListener(e->guide.accessPage("actions"));
		b2.addActionListener(e->guide.accessPage("watchers"));
		b1.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/30));
		b2.setFont(l1.getFont());
		b1.setForeground(Color.BLACK);
		b2.setForeground(Color.BLACK);
		// The buttons' y and height come from the guide width, not its height; with width 900 they
		// sit at y 180 and are 210 high.
		b1.setBounds(guide.getWidth()/20, guide.getWidth()/5, 2*guide.getWidth()/5, 7*guide.getWidth()/30);
		b2.setBounds(11*guide.getWidth()/20, b1.getY(), b1.getWidth(), b1.getHeight());
		comp.add(l1);
		comp.add(l2);
		comp.add(b1);
		comp.add(b2);
		NextButton b = new NextButton(guide, "p2");
		b.setBounds(5*guide.getWidth()/11, 9*guide.getHeight()/10, guide.getWidth()/11, guide.getHeight()/15);
		comp.add(b);		
		HButton notAgainButton=new HButton();
		notAgainButton.addActionListener(e->{
			Config.setProperty("base.showGuide", false);
			guide.dispose();
		});
		notAgainButton.setBounds(2*guide.getWidth()/3-guide.getWidth()/100, guide.getHeight()/8, guide.getWidth()/3, guide.getHeight()/15);
		notAgainButton.setUI(new Style1ButtonUI(new Color(163, 55, 16), new Color(138, 52, 18)));
		notAgainButton.setFocusable(false);
		// The font size is read from the button's own height, which setBounds has already fixed;
		// with guide height 600 the button is 40 high and the font is 26.
		notAgainButton.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, notAgainButton.getHeight()*2/3));
		notAgainButton.setText("Don't show again");
		comp.add(notAgainButton);
		return comp;
	}

}
