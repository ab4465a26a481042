/*
 * Builds a guide page with three key captions, an asterisk, ENTER and a plus sign, drawn as
 * gradient-filled glyph outlines stacked at the left, beside a text area holding the "keystrokes"
 * text. Every position and font size is a fraction of the guide frame's current size, so the frame
 * must already be sized when create runs.
 */
package com.caltevel.ui.guide.pages;

import com.caltevel.ui.guide.Guide;
import com.caltevel.ui.guide.PageUtils;
import com.dralarex.swing.DisplayLabel;
import com.dralarex.swing.DisplayTextArea;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.Shape;
import java.util.ResourceBundle;

import javax.swing.JComponent;

public class P4 implements Guide.Page {

	@Override
	public JComponent create(Guide frame) {
		ResourceBundle text = ResourceBundle.getBundle("resources.guide.text");
		ResourceBundle titles = ResourceBundle.getBundle("resources.guide.titles");
		JComponent content = PageUtils.createMainPanel(frame, titles.getString("p4"));
		
		// Paints its text as a vector outline: paint builds the glyph shape, fills it with a
		// radial gradient from orange to dark brown and strokes its edge, without calling the
		// superclass paint.
		class KeyLabel extends DisplayLabel {

			public KeyLabel(String text) {
				super(text);
			}
			
			private static float[] fractions = new float[] {0f,1f};
			private static Color outlineColor = new Color(46, 25, 10);
			private static Color[] fillColors = new Color[] {new Color(207, 111, 33),new Color(71, 27, 7)};

			public void paint(Graphics g) {
				Graphics2D g2d = ((Graphics2D) g);
				FontMetrics fm = g2d.getFontMetrics();
				// x centers the string width, and the baseline (height + ascent + leading -
				// descent) / 2 centers the glyph box vertically.
				Shape s = g2d.getFont()
						.createGlyphVector(g2d.getFontRenderContext(), getText())
						.getOutline((getWidth()
								- fm.stringWidth(getText())) / 2,
								(getHeight()
										+ fm.getAscent() + fm.getLeading()
										- fm.getDescent())
										/ 2);
				g2d.setPaint(new RadialGradientPaint(getWidth() * 2 / 5, getHeight() / 3, getWidth() * 2 / 3, fractions, fillColors));
				g2d.fill(s);
				g2d.setColor(outlineColor);
				g2d.draw(s);
			}			
			
		}
		
		KeyLabel star = new KeyLabel("*");
		KeyLabel enter = new KeyLabel("ENTER");
		KeyLabel plus = new KeyLabel("+");
		
		star.setBounds(frame.getWidth() / 40, frame.getHeight() / 3, frame.getWidth() / 10, frame.getHeight() / 10);
		// Each label sits one tenth of the frame width below the previous one; a 1000x700 frame
		// puts them at y 233, 333 and 433, each 100 by 70.
		enter.setBounds(frame.getWidth() / 40, frame.getHeight() / 3 + frame.getWidth() / 10, frame.getWidth() / 10, frame.getHeight() / 10);
		plus.setBounds(frame.getWidth() / 40, frame.getHeight() / 3 + frame.getWidth() / 5, frame.getWidth() / 10, frame.getHeight() / 10);		

		star.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, frame.getHeight() / 8));
		enter.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, frame.getHeight() / 30));
		plus.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, frame.getHeight() / 12));

		content.add(star);
		content.add(enter);
		content.add(plus);
		
		DisplayTextArea keys = new DisplayTextArea(text.getString("keystrokes"));
		keys.setBounds(frame.getWidth() / 5, frame.getHeight() / 4, frame.getWidth() * 7 / 10, frame.getHeight() * 2/ 3);
		keys.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, frame.getHeight() / 20));
		keys.setForeground(new Color(0xBA, 0x94, 0x41, 200));
		content.add(keys);
		
		return content;
	}

}
