/*
 * A fixed-size button that draws one launcher type as an icon above its name, and looks selected
 * when the attached Section's launcher has the same type. It paints everything itself, because the
 * default content area, border and focus painting are turned off in the constructor. setSection
 * swaps the section and repaints, so the selected look follows the section it is given.
 */
package com.caltevel.ui.server;

import com.caltevel.server.Launcher;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

public class LauncherTypeButton extends JButton {
    private Launcher.LauncherType launcherType;
    private Launcher launcher;
    private Section section;

    public LauncherTypeButton(Launcher.LauncherType type, Section section) {
        this.launcherType=type;
        // A launcher of this type, built once and passed to the type's paint when the icon is
        // drawn.
        this.launcher=new Launcher(type);
        this.section=section;
        setText(type.name());
        setToolTipText(type.name());
        setFocusPainted(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
    }
    
    public void setSection(Section section) {
        this.section=section;
        repaint();
    }
    
    @Override
    public Dimension getPreferredSize() {
        Dimension size=super.getPreferredSize();
        // Raises the look-and-feel size to at least 100 by 80; the minimum and maximum return the
        // same size, so layouts can neither stretch nor shrink it.
        int minWidth=Math.max(size.width, 100);
        int minHeight=Math.max(size.height, 80);
        return new Dimension(minWidth, minHeight);
    }
    
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        // Works on a copy so the hints and strokes set here stay out of the caller's Graphics; the
        // copy is disposed in finally.
        Graphics2D g2=(Graphics2D)g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
        try{
            boolean isSelected=section!=null && launcherType.equals(section.getLauncher().getType());
            Color bgColor;
            // Selection wins over press, and press wins over rollover.
            if(isSelected)bgColor=new Color(0, 64, 0);
            else if(getModel().isPressed())bgColor=getBackground().darker();
            else if(getModel().isRollover())bgColor=getBackground().brighter();
            else bgColor=getBackground();
            
            g2.setColor(bgColor);
            g2.fillRect(0, 0, getWidth(), getHeight());
            
            if(isSelected){
                g2.setColor(new Color(0, 100, 0));
                g2.setStroke(new BasicStroke(2));
            }else{
                g2.setColor(Color.GRAY);
                g2.setStroke(new BasicStroke(1));
            }
            // Drawing at width-1 and height-1 keeps the right and bottom edges inside the
            // component.
            g2.drawRect(0, 0, getWidth()-1, getHeight()-1);
            
            if(launcherType!=null){
                // At 100 by 80 the icon is min(90, 55) = 55 pixels square, at x 22 and y 5, so it
                // ends at 60 and leaves the bottom band for the label.
                int iconSize=Math.min(getWidth()-10, getHeight()-25);
                int iconX=(getWidth()-iconSize)/2;
                int iconY=5;
                Rectangle iconBounds=new Rectangle(iconX, iconY, iconSize, iconSize);
                launcherType.paint(g2, launcher, iconBounds);
            }
            
            if(isSelected)g2.setColor(Color.WHITE);
            else g2.setColor(getForeground());
            g2.setFont(getFont());
            
            String text=getText();
            if(text!=null && !text.isEmpty()){
                // The label's baseline sits 5 pixels above the bottom edge, and the label is
                // centred by its measured width.
                int textY=getHeight()-5;
                int textWidth=g2.getFontMetrics().stringWidth(text);
                int textX=(getWidth()-textWidth)/2;
                g2.drawString(text, textX, textY);
            }
        }finally{
            g2.dispose();
        }
    }

    public Launcher.LauncherType getLauncherType() {
        return launcherType;
    }
}
