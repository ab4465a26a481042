/*
 * Renders each Section in a JList as a custom-painted row: a darkening gradient, the launcher
 * type's icon, a bold label, the plan's text lines and an enabled dot on the right. A single label
 * instance serves every row. getListCellRendererComponent stores the value and colors, and paint
 * reads them back. The text color follows the brightness of the background.
 */
package com.caltevel.ui.server;

import com.caltevel.server.Launcher;
import com.caltevel.server.Plan;
import com.dralarex.swing.Root;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SectionListCellRenderer extends JLabel implements ListCellRenderer<Section> {
    /**
     * The value from the last configure call; paint reads it, so it must be set before painting.
     */
    private Section currentSection;

    public SectionListCellRenderer() {
        setOpaque(true);
        setIconTextGap(8);
    }

    @Override
    public Component getListCellRendererComponent(
            JList<? extends Section> list,
            Section value,
            int index,
            boolean isSelected,
            boolean cellHasFocus
    ) {
        currentSection=value;

        // A null value clears the text and icon, and paint then draws only the gradient and
        // border.
        if(value==null){
            setText("");
            setIcon(null);
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            return this;
        }

        setText(value.getLabel());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());

        return this;
    }

    @Override
    public void paint(Graphics g) {
        // paint replaces JLabel's own painting entirely, so the text set earlier is drawn here by
        // hand.
        Graphics2D g2=(Graphics2D)g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
        try{
            Color bg=getBackground();
            Color top=bg;
            // The bottom of the gradient lowers each channel by 16, floored at 0, so (200, 100,
            // 10) becomes (184, 84, 0).
            Color bottom=new Color(Math.max(bg.getRed() - 16, 0), Math.max(bg.getGreen() - 16, 0), Math.max(bg.getBlue() - 16, 0));
            g2.setPaint(new GradientPaint(0f, 0f, top, 0f, getHeight(), bottom));
            g2.fillRect(0, 0, getWidth(), getHeight());
            
            g2.setClip(0, 0, getWidth(), getHeight());
            
            g2.setColor(new Color(0, 0, 0, 40));
            g2.setStroke(new BasicStroke(1f));
            g2.drawRect(0, 0, getWidth()-1, getHeight()-1);
            
            if(currentSection==null)return;
            Insets insets=getInsets();
            // Root here is the library's class; the icon is also capped by the height left inside
            // the insets.
            int iconSize=Math.min(Root.MAX_SIZE.height/3, getHeight()-insets.top-insets.bottom);
            int iconX=insets.left;
            int iconY=(getHeight()-iconSize)/2;
            int red=bg.getRed();
            int green=bg.getGreen();
            int blue=bg.getBlue();
            // A background of (0, 120, 215) gives about 101, below 128, so the text is white;
            // brighter rows get near-black text.
            double luminance=(0.2126 * red + 0.7152 * green + 0.0722 * blue);
            Color textColor=luminance < 128?Color.WHITE: new Color(20, 20, 20);
            Launcher launcher=currentSection.getLauncher();
            
            if(launcher!=null && launcher.getType()!=null){
                Rectangle iconBounds=new Rectangle(iconX, iconY, iconSize, iconSize);
                launcher.getType().paint(g2, launcher, iconBounds);
            }
            
            int textX=iconX+iconSize+getIconTextGap();
            String title=getText()==null?"": getText();

            Font baseFont=getFont();
            // The title is bold and two points larger than the base font but never under 12, so 11
            // becomes 13 and 9 becomes 12.
            Font titleFont=baseFont==null ? g2.getFont(): baseFont.deriveFont(Font.BOLD, Math.max(12f, baseFont.getSize2D()+2f));

            g2.setFont(titleFont);
            g2.setColor(textColor);
            int titleAscent=g2.getFontMetrics().getAscent();
            int textY=insets.top + titleAscent;
            g2.drawString(title, textX, textY);

            Plan plan=currentSection.getPlan();

            if(plan!=null){
                String planText=plan.toString();

                if(planText!=null && !planText.isEmpty()){
                    // The gap to the first plan line uses the title font's line height, because
                    // the base font is set only after it.
                    int planTextY=textY + g2.getFontMetrics().getHeight();
                    g2.setFont(baseFont==null ? g2.getFont(): baseFont);
                    g2.setColor(textColor);
                    String[] lines=planText.split("\\n");

                    for (String line : lines){
                        // Blank lines are skipped and the rest are trimmed, so blank lines leave
                        // no empty gaps.
                        if (!line.trim().isEmpty()){
                            g2.drawString(line.trim(), textX, planTextY);
                            planTextY+=g2.getFontMetrics().getHeight();
                        }
                    }
                }
            }
            
            // The dot is a third of the height, clamped to 8..12; with width 300, height 30 and no
            // insets it is 10 pixels wide at x 278 and y 10.
            int indicatorSize=Math.min(12, Math.max(8, getHeight() / 3));
            int indicatorX=getWidth()-insets.right-indicatorSize*2-indicatorSize/4;
            int indicatorY=(getHeight()-indicatorSize)/2;
            boolean enabled=currentSection.isEnabled();
            g2.setStroke(new BasicStroke(1.5f));
            g2.setColor(textColor);

            if(enabled)g2.fillOval(indicatorX, indicatorY, indicatorSize, indicatorSize);
            else g2.drawOval(indicatorX, indicatorY, indicatorSize, indicatorSize);
        }finally{
            g2.dispose();
        }
    }
}
