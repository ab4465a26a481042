/*
 * Paints a file button through TeTAButtonUI.paintButton with the off palette, switching the face
 * to a green pair while the drag-over flag is set; the frame keeps the off border colours.
 */
package com.dralarex.swing.tetastyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI of FileButton: the off palette, turning green while files are dragged over the button.
 */
public class FileButtonUI extends TeTAButtonUI {
    private static final Color[] DRAG_OVER = {new Color(60, 130, 50), new Color(30, 70, 25)};
    private boolean dragOver;

    public static ComponentUI createUI(JComponent c) {
        return new FileButtonUI();
    }

    /**
     * The new state shows at the next paint; nothing here repaints the button.
     */
    public void setDragOver(boolean dragOver) {
        this.dragOver = dragOver;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        paintButton((Graphics2D) g, (JButton) c, dragOver ? DRAG_OVER : TeTALookAndFeel.OFFCOLOR, TeTALookAndFeel.BORDER_OFFCOLOR, true);
    }
}
