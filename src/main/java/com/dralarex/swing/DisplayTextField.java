/*
 * Text field that is editable only while focused and shrinks its font so the text stays narrower
 * than 90% of its width. Resizes, setText and setFont rerun a binary search capped at the last
 * font given to setFont, or at 90% of the height when there is none.
 */
package com.dralarex.swing;

import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class DisplayTextField extends JTextField {
    public Font maxFont;

    public DisplayTextField(String s) {
        super();
        setOpaque(false);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (getWidth() != 0) updateFont();
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                setEditable(true);
            }
            @Override
            public void focusLost(FocusEvent e) {
                setEditable(false);
            }
        });
        setEditable(false);
        setText(s);
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        // The given font becomes the cap; updateFont sets sizes through super.setFont, so it
        // leaves the cap alone.
        maxFont = f;
        if (getWidth() != 0) updateFont();
    }
    @Override
    public void setText(String text) {
        super.setText(text);
        if (getWidth() != 0) updateFont();
    }

    private void updateFont() {
        if (getDocument() == null) return;
        int low = 0;
        int high = maxFont == null ? (getHeight() * 9) / 10 : maxFont.getSize();
        Font f;
        do {
            f = getFont().deriveFont((low + high) / 2f);
            // At width 200, a size fits only if the text measures under 180 pixels.
            if (getFontMetrics(f).stringWidth(getText()) >= getWidth() * 9 / 10) {
                high = (low + high) / 2;
            } else {
                low = (low + high) / 2;
            }} while (high - low >= 2);
        // The last midpoint may have been too wide; low is the largest size that fitted.
        f = getFont().deriveFont((float) low);
        super.setFont(f);
    }
}
