/*
 * Builds the third guide page, which shows three dark screen buttons labelled from the "pos",
 * "sel" and "npos" bundle entries. Each button opens the guide page keyed by its own displayed
 * text. A heading label, a text area from the "screens" entry and a next button to "p4" complete
 * the page.
 */
package com.caltevel.ui.guide.pages;

import com.caltevel.ui.guide.Guide;
import com.caltevel.ui.guide.NextButton;
import com.caltevel.ui.guide.PageUtils;
import com.dralarex.swing.DisplayLabel;
import com.dralarex.swing.DisplayTextArea;
import com.dralarex.swing.HButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class P3 implements Guide.Page {

	@Override
	public JComponent create(Guide guide) {
		ResourceBundle
		text = ResourceBundle.getBundle("resources.guide.text"),
		titles = ResourceBundle.getBundle("resources.guide.titles"),
		others = ResourceBundle.getBundle("resources.guide.others");
		JComponent comp = PageUtils.createMainPanel(guide, titles.getString("p3"));
		DisplayLabel label=new DisplayLabel(others.getString("thereare3"));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBounds(0, guide.getHeight()/6, guide.getWidth(), guide.getHeight()/15);
		label.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
		label.setForeground(Color.BLACK);
		comp.add(label);
		// A local class, so that each button can use the guide and the "others" bundle from this
		// method.
		class ScreenButton extends HButton{

			public ScreenButton(String name) {
				super();
				// The page opened is keyed by the same bundle string that is shown as the button
				// text.
				addActionListener(e->guide.accessPage(name));
				setText(name);
			}

			public void paint(Graphics g) {
				Graphics2D graphic = (Graphics2D)g; 
				// The drawing is scaled by 0.9+scale/50 and shifted by (5-scale)% of the size, so
				// scale 5 gives full size.
				graphic.scale(0.9+scale/50.0, 0.9+scale/50.0);
				graphic.translate(getWidth()*(5-scale)/100, getHeight()*(5-scale)/100);
				// The button whose text equals the "sel" entry is drawn much lighter (alpha 100)
				// than the other two (alpha 230).
				graphic.setColor(new Color(0,0,0, getText().equals(others.getString("sel")) ? 100 : 230));
				graphic.fillRect(0, 0, getWidth(), getHeight());
				FontMetrics fm=g.getFontMetrics();
				graphic.setColor(Color.LIGHT_GRAY);
				graphic.drawString(getText(), (getWidth()-fm.stringWidth(getText()))/2, (getHeight()+fm.getAscent()+fm.getLeading()-fm.getDescent())/2);
			}
			
		}
		ScreenButton posButton=new ScreenButton(others.getString("pos"));
		ScreenButton selButton=new ScreenButton(others.getString("sel"));
		ScreenButton nposButton=new ScreenButton(others.getString("npos"));
		// Each button is w/5 wide, with w/10 gaps; for example, with width 1000 they span 100 to
		// 300, 400 to 600 and 700 to 900.
		posButton.setBounds(guide.getWidth()/10, 7*guide.getHeight()/10, guide.getWidth()/5, guide.getHeight()/5);
		selButton.setBounds(2*guide.getWidth()/5, 7*guide.getHeight()/10, guide.getWidth()/5, guide.getHeight()/5);
		nposButton.setBounds(7*guide.getWidth()/10, 7*guide.getHeight()/10, guide.getWidth()/5, guide.getHeight()/5);
		comp.add(posButton);
		comp.add(selButton);
		comp.add(nposButton);
		NextButton next = new NextButton(guide, "p4");
		next.setBounds(5*guide.getWidth()/11, 9*guide.getHeight()/10, guide.getWidth()/11, guide.getHeight()/15);
		comp.add(next);
		DisplayTextArea tf = new DisplayTextArea(text.getString("screens"));
		// The text area ends at 7/12 of the height, above the buttons, which start at 7/10.
		tf.setBounds(guide.getWidth()/30, guide.getHeight()/4, 14*guide.getWidth()/15, guide.getHeight()/3);
		tf.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, guide.getHeight()/20));
		tf.setForeground(new Color(186, 148, 65, 200));
		comp.add(tf);
		return comp;
	}

}
