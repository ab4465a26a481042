package com.dralarex.swing;

import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;

/**
 * Label whose font size is fitted to its bounds, never above maxSize.
 */
public class DisplayLabel extends JLabel {
    public int maxSize = Integer.MAX_VALUE;

    public DisplayLabel(String s) {
        super();
        setOpaque(false);
        setFocusable(false);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateFont();
            }
        });
        setText(s);
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        if (getWidth() != 0)updateFont();
    }
    public void setMaxFont(Font f) {
        maxSize = f.getSize();
        if (getWidth() != 0)updateFont();
    }
    
    @Override
    public void setText(String text) {
        super.setText(text);
        // Skipped before the first layout, as in setFont: at zero width every size fails the width
        // test and the font would shrink to almost nothing.
        if (getWidth() != 0)updateFont();
    }
    
    /**
     * Binary search for the largest size whose text width stays under 90% of the width, starting
     * no higher than 90% of the height, e.g. height 40 caps it at 36.
     */
    private void updateFont() {
        setIgnoreRepaint(true);
        int low = 0;
        int high = Math.min((getHeight() * 9) / 10, maxSize);
        Font f;
        do {
            f = getFont().deriveFont((low + high) / 2.0f);
            if (getFontMetrics(f).stringWidth(getText()) >= getWidth() * 9 / 10) {
                high = (low + high) / 2;
            } else {
                low = (low + high) / 2;
            }} while (high - low >= 2);
        // The last size probed may have been too wide; low is the largest one that fitted.
        f = getFont().deriveFont((float) low);
        if (f.getSize() <= this.maxSize) {
            super.setFont(f);
        }
        setIgnoreRepaint(false);
    }
}
