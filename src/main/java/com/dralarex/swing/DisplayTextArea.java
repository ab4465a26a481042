/*
 * Read-only, word-wrapped text area that shrinks its font to fit its height. Text, font and size
 * changes rerun a binary search over sizes up to the given font's size, estimating wrapped lines
 * from word widths and keeping the largest size whose lines times line height stays below the
 * height.
 */
package com.dralarex.swing;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTextArea;

public class DisplayTextArea extends JTextArea {
    private Font maxFont;

    public DisplayTextArea(String s) {
        super();
        setOpaque(false);
        setEditable(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (getWidth() != 0)updateFont();
            }
        });
        setText(s);
    }

    @Override
    public void setFont(Font f) {
        // The font passed in is only the size cap; the first call, made while getFont() is still
        // null, applies it directly, later ones rescale from it.
        this.maxFont = f;
        if (getFont() == null)
            super.setFont(f);
        else if (getWidth() != 0)
            updateFont();
    }
    @Override
    public void setText(String text) {
        super.setText(text);
        if (getWidth() != 0) updateFont();
    }

    private void updateFont() {
        if (getDocument() == null) return;

        int low = 0;
        int high = maxFont.getSize();
        while (true) {
            Font f = maxFont.deriveFont((low + high) / 2f);
            FontMetrics fm = getFontMetrics(f);

            int lines = 0;
            for (String line : getText().split("\n")) {
                lines += 1;
                int lineWidth = 0;
                for (String word : line.split(" ")) {
                    int wordWidth = fm.stringWidth(word + " ");
                    lineWidth += wordWidth;

                    // A word that overflows starts a new line counted from its own width.
                    if (lineWidth > getWidth()) {
                        lines += 1;
                        lineWidth = wordWidth;
                    }
                }
            }

            // Ends once the bounds are adjacent, applying low, the largest size known to fit, not
            // the midpoint just measured; super.setFont leaves maxFont unchanged.
            if (high - low < 2) {
                super.setFont(f.deriveFont((float) low));
                return;
            }

            if (lines * fm.getHeight() < getHeight()) low = (low + high) / 2;
            else high = (low + high) / 2;
        }
    }
}
