/*
 * A square button that draws a command type's own icon, opens that type's guide page when pressed,
 * and shows a custom tooltip. The constructor reads "resources/guide/ct/tt/<name>.txt" and stores
 * the tooltip text as "<name> command:<text>". createToolTip splits that string at the colons back
 * into a title and a subtitle. It paints them on a translucent rounded panel twice as wide as the
 * button.
 */
package com.caltevel.ui.guide;

import com.caltevel.Root;
import com.azexternal.CommandType;
import com.dralarex.swing.HButton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JToolTip;

public class RefButton extends HButton{
	private final CommandType type;
	
	public RefButton(Guide guide, CommandType type) {
		super(20, 2);
		this.type=type;
		// The page key is "ct:" followed by the enum constant name, so each command type gets its
		// own reference page.
		this.addActionListener(e->guide.accessPage("ct:"+type.name()));
		// If reading fails with an IOException, the exception is swallowed and the button keeps no
		// tooltip text.
		try (InputStream in = Root.CL.getResourceAsStream("resources/guide/ct/tt/"+type.name()+".txt")) {
			setToolTipText(type.name()+" command:"+new String(in.readAllBytes()));
		} catch (IOException ioe) {}
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2=(Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The icon is centred, and its size follows the button height and the inherited scale; for
		// example, with height 100 and scale 0 the size is 100*80/250 = 32.
		type.paint(g2, getWidth()/2, getHeight()/2, getHeight()*(scale+80)/250);
	}
	
	@Override
	public JToolTip createToolTip() {
		// Splitting at ':' recovers the name part and the resource text joined in the constructor;
		// only the first two pieces are drawn.
		String[] strs=getToolTipText().split(":");
		String
		title=strs[0],
		subtitle=strs[1];
		Color
		textColor=new Color(128,196,31,200),
		bgColor=new Color(40,40,40,200);
		JToolTip tt=new JToolTip() {
			@Override
			public void paint(Graphics g) {
				Graphics2D g2=(Graphics2D)g;
				g2.setColor(getBackground());
				g2.fillRoundRect(0,0, getWidth(), getHeight(), getHeight()/10, getHeight()/10);
				g2.setStroke(new BasicStroke(getHeight()/40));
				g2.drawRoundRect(0,0, getWidth()-1, getHeight()-1, getHeight()/10, getHeight()/10);	
				g2.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, getHeight()/6));
				FontMetrics fm=g2.getFontMetrics();
				g2.setColor(getForeground());
				// The title goes at the top, in a font one sixth of the tip height, centred
				// horizontally.
				g2.drawString(title, (getWidth()-fm.stringWidth(title))/2, getHeight()/100+fm.getAscent()+fm.getLeading()-fm.getDescent());
				g2.setFont(new Font("Noto Sans Mono Medium", Font.PLAIN, getHeight()/10));
				fm=g2.getFontMetrics();
				g2.setColor(bgColor);
				Rectangle2D bounds=fm.getStringBounds(subtitle, g2);
				// The dark box is centred vertically, so it sits behind the vertically centred
				// subtitle.
				g2.fillRect((int)(getWidth()-bounds.getWidth())/2,(int)(getHeight()-bounds.getHeight())/2, (int)bounds.getWidth(), (int)bounds.getHeight());
				g2.setColor(textColor);
				// The subtitle baseline is chosen so that the text's visual middle lands on the
				// tip's vertical centre, over the dark box.
				g2.drawString(subtitle, (getWidth()-fm.stringWidth(subtitle))/2, (getHeight()+fm.getAscent()+fm.getLeading()-fm.getDescent())/2);
			}
		};
		tt.setOpaque(false);
		tt.setBackground(new Color(0,0,40,130));
		tt.setForeground(new Color(21,163,33,200));
		tt.setTipText(getToolTipText());
		// The tip is twice the button width and as tall as the button, so all font sizes above
		// scale with the button.
		tt.setPreferredSize(new Dimension( 2*getWidth(),getHeight()));
		return tt;
	}

}
