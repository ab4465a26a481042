/*
 * A navigation button that opens its target page through accessPage when pressed. It paints itself
 * as a rounded blue gradient with three arrow shapes. The inherited scale value darkens the face
 * and brightens the arrows, and a dark overlay is added while the button is held down.
 */
package com.caltevel.ui.guide;

import com.dralarex.swing.Painter;
import com.dralarex.swing.HButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;

public class NextButton extends HButton {
	
	public NextButton(Guide guide, String ref) {
		super(10, 8);
		// Every press pushes ref, so repeated presses stack repeated history entries.
		addActionListener((e)->guide.accessPage(ref));
	}
	
	public void paint(Graphics g) {
		final var g2 = (Graphics2D)g;
		g2.setPaint(new RadialGradientPaint(getWidth()/3, getHeight()/4, getHeight(), 
				Painter.f, new Color[] {new Color(50, 154, 186), new Color(55, 95, 117)}));
		g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight()/5, getHeight()/5);
		g2.setColor(new Color(0, 0, 0, scale*7));
		g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight()/5, getHeight()/5);
		// Color rejects channels above 255, so this holds for scale up to 10: scale 10 gives
		// 150,200,250 with alpha 200, and an overlay alpha of 70.
		g2.setColor(new Color(scale*15,scale*20,scale*25,150+scale*5));
		final int s = getHeight()/4;
		// s is a quarter of the height; each arrow is a six-point chevron between a third and two
		// thirds of the height. At 120x40, s is 10 and the first arrow spans x 30 to 50.
		final int[] yp = new int[] {getHeight()/3, getHeight()/3, getHeight()/2, getHeight()*2/3, getHeight()*2/3, getHeight()/2};
		g2.fillPolygon(new int[] {getWidth()/2-s*3,getWidth()/2-s*2,getWidth()/2-s, 
				getWidth()/2-s*2,getWidth()/2-s*3,getWidth()/2-s*2}, yp, 6);
		g2.fillPolygon(new int[] {(getWidth()-s*3)/2,getWidth()/2,getWidth()/2+s, 
				getWidth()/2,(getWidth()-s*3)/2,(getWidth()-s)/2}, yp, 6);
		g2.fillPolygon(new int[] {(getWidth()+s)/2,(getWidth()+s*5)/2,(getWidth()+s*7)/2, 
				(getWidth()+s*5)/2,(getWidth()+s)/2,(getWidth()+s*3)/2}, yp, 6);
		if(getModel().isPressed()) {
			g2.setColor(new Color(0, 0, 0, 50));
			g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight()/5, getHeight()/5);
		}
	}
}
