/*
 * Swing input that edits a list of text segments, with one selected segment and a caret inside it.
 * Typing the split char breaks the selected segment at the caret, Backspace at a segment's start
 * joins it to the previous one, and Delete at its end pulls in the next; arrows, Home and End move
 * across segments. Both key handlers first create an empty segment if there is none, so they can
 * index text. Painting goes to the UI delegate UIManager finds under "ArrayInputUI".
 */
package com.dralarex.swing;

import java.awt.FontMetrics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class ArrayInput extends JComponent implements KeyListener, FocusListener, MouseListener {
    /**
     * Once non-empty, selected indexes this list and caret lies between 0 and that segment's
     * length.
     */
    protected ArrayList<StringBuilder> text = new ArrayList<>();
    protected char split;
    protected int selected;
    protected int caret;
    /**
     * Horizontal scroll in pixels, kept by scrollToVisible between 0 and the overflow plus a tenth
     * of the width.
     */
    protected int scrollOffset = 0;

    public ArrayInput(char splitSymbol) {
        this.split = splitSymbol;
        addKeyListener(this);
        addFocusListener(this);
        addMouseListener(this);
        updateUI();
    }

    /**
     * Estimates content width up to the pair holding the selected segment: a margin of width/50,
     * then segments in pairs, each as wide as its wider member plus a gap of width/100. The offset
     * grows only as far as needed and is capped at overflow plus width/10, which pulls it back
     * when moving left. At width 500 with overflow 120 and offset 0 it becomes 120; after Home the
     * overflow is negative and it drops to 0.
     */
    protected void scrollToVisible() {
        FontMetrics fm = getFontMetrics(getFont());
        int width = getWidth() / 50;
        for (int i = 0; i < Math.min(selected + 1, text.size()); i+=2) {
            String first = text.get(i).toString();
            String second = text.size() > i + 1 ? text.get(i + 1).toString() : "";
            width += (text.size() == i + 1
                    ? fm.stringWidth(first)
                    : Math.max(fm.stringWidth(first), fm.stringWidth(second)))
                    + getWidth() / 100;
        }
        int overflow = width - getWidth();
        int positiveOffset = Math.max(0, overflow - scrollOffset);
        this.scrollOffset = Math.max(0, Math.min(scrollOffset + positiveOffset, overflow + getWidth() / 10));
        repaint();
    }
    public int getScrollOffset() {
        return scrollOffset;
    }
    public String[] getText() {
        if (text.isEmpty()) return new String[0];
        // One trailing empty segment, left by a split at a segment's end, is dropped: ["a", "b",
        // ""] returns ["a", "b"].
        String[] result = new String[text.getLast().isEmpty() ? text.size() - 1 : text.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = text.get(i).toString();
        }
        return result;
    }
    public int getSelectedIndex() {
        return selected;
    }
    public int getCaretPosition() {
        return caret;
    }

    public void setText(String... segments) {
        this.text.clear();
        if (segments == null) {
            this.selected = 0;
            this.caret = 0;
            return;
        }
        for (String line : segments) {
            this.text.add(new StringBuilder(line));
        }
        // Selection and caret go to the end of the last segment, or to 0 when there is none.
        this.selected = Math.max(0, this.text.size() - 1);
        this.caret = this.text.isEmpty() ? 0 : this.text.getLast().length();
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Creates the first segment, as keyTyped does, before a key indexes it.
        if (this.text.isEmpty()) this.text.add(new StringBuilder());
        switch (event.getKeyCode()) {
            case KeyEvent.VK_BACK_SPACE -> {
                // Joins the segment into the previous one with the caret at the seam: ["ab", "cd"]
                // at segment 1, caret 0 becomes ["abcd"], caret 2.
                if (caret == 0) {
                    if (selected != 0) {
                        text.get(--selected).append(text.get(selected + 1).toString());
                        caret = text.get(selected).length() - text.get(selected+1).length();
                        text.remove(selected + 1);
                    }
                } else if ((event.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
                    // Ctrl+Backspace deletes from the segment's start to the caret.
                    text.get(selected).delete(0, caret);
                    caret = 0;
                } else {
                    text.get(selected).deleteCharAt(--caret);
                }
            }
            case KeyEvent.VK_END -> {
                // Ctrl+End jumps to the last segment, Ctrl+Home to the first.
                if ((event.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0)
                    selected = text.size() - 1;
                caret = text.get(selected).length();
                scrollToVisible();
            }
            case KeyEvent.VK_HOME -> {
                if ((event.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0)
                    selected = 0;
                caret = 0;
                scrollToVisible();
            }
            case KeyEvent.VK_LEFT -> {
                // At a segment's start Left moves to the end of the previous one; at its end Right
                // moves to the start of the next.
                if (caret == 0) {
                    if (selected != 0)
                        caret = text.get(--selected).length();
                } else if ((event.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
                    caret = 0;
                } else caret--;
                scrollToVisible();
            }
            case KeyEvent.VK_RIGHT -> {
                if (caret == text.get(selected).length()) {
                    if (selected != text.size() - 1) {
                        selected++;
                        caret = 0;
                    }
                } else if ((event.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
                    caret = text.get(selected).length();
                } else caret++;
                scrollToVisible();
            }
            case KeyEvent.VK_DELETE -> {
                // At a segment's end Delete appends the next segment, leaving the caret at the
                // seam.
                if (caret == text.get(selected).length()) {
                    if (selected != text.size() - 1) {
                        text.get(selected).append(text.get(selected + 1).toString());
                        text.remove(selected + 1);
                    }
                } else text.get(selected).deleteCharAt(caret);
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {}

    @Override
    public void keyTyped(KeyEvent event) {
        if (this.text.isEmpty()) this.text.add(new StringBuilder());
        // Control chars, such as Backspace's, only rescroll; their edits were done in keyPressed.
        if (Character.isISOControl(event.getKeyChar())) {
            scrollToVisible();
            return;
        }
        if (event.getKeyChar() == split) {
            // A split at caret 0 is ignored; otherwise the text after the caret moves to a new
            // segment: "abcd" at caret 2 becomes "ab", "cd" with the caret at the start of "cd".
            if (caret != 0) {
                text.add(++selected, new StringBuilder());
                text.get(selected).append(text.get(selected - 1).substring(caret));
                text.get(selected - 1).delete(caret, text.get(selected - 1).length());
                caret = 0;
            }
        } else {
            text.get(selected).insert(caret++, event.getKeyChar());
        }
        scrollToVisible();
    }

    @Override
    public void focusGained(FocusEvent e) {
        scrollToVisible();
    }
    @Override
    public void focusLost(FocusEvent e) {
        scrollToVisible();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Takes focus on a click so key events reach this component.
        requestFocusInWindow();
    }
    @Override
    public void mouseReleased(MouseEvent e) {}
    @Override
    public void mouseClicked(MouseEvent e) {}
    @Override
    public void mouseEntered(MouseEvent e) {}
    @Override
    public void mouseExited(MouseEvent e) {}

    @Override
    public void updateUI() {
        setUI(UIManager.getUI(this));
    }

    @Override
    public String getUIClassID() {
        return "ArrayInputUI";
    }
}
