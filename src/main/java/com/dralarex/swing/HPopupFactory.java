/*
 * Builds each popup as its own unfocusable, translucent window whose visible part starts at two
 * thirds of its size and grows to full size while it fades in. Where the popup sits relative to
 * its owner's centre decides which way it grows. A timer updates the shared clip values and the
 * paint override applies them. Showing starts the timer and a global Escape listener, and hiding
 * stops both and disposes the window.
 */
package com.dralarex.swing;

import com.dralarex.IntWrapper;
import com.dralarex.PreciseTimer;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.JWindow;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public class HPopupFactory extends PopupFactory {
    @Override
    public Popup getPopup(Component owner, Component contents, int x, int y, boolean isHeavyWeightPopup) throws IllegalArgumentException {
        int w = contents.getPreferredSize().width;
        int h = contents.getPreferredSize().height;


        int cx = x + w / 2;
        int cy = y + h / 2;
        int ocx = owner.getLocationOnScreen().x + owner.getWidth() / 2;
        int ocy = owner.getLocationOnScreen().y + owner.getHeight() / 2;

        // If the centres differ by less than a tenth of the screen height on an axis, the popup
        // does not grow on that axis; both axes are measured against the height.
        boolean noX = Math.abs(cx - ocx) < Root.SCREEN_SIZE.height / 10;
        boolean noY = Math.abs(cy - ocy) < Root.SCREEN_SIZE.height / 10;
        boolean underX = cx < ocx;
        boolean underY = cy < ocy;

        // The clip keeps the side nearer the owner: a 300-wide popup left of its owner starts by
        // showing x 100 to 300 and widens to the left.
        IntWrapper clipX = new IntWrapper(!noX && underX ? w / 3 : 0);
        IntWrapper clipY = new IntWrapper(!noY && underY ? h / 3 : 0);
        IntWrapper clipWidth = new IntWrapper(noX ? w : 2 * w / 3);
        IntWrapper clipHeight = new IntWrapper(noY ? h : 2 * h / 3);

        // The clip values sit in mutable holders so the paint override and the timer action can
        // share and change them, since captured locals must be effectively final.
        JWindow popupWindow = new JWindow(SwingUtilities.getWindowAncestor(owner)) {
            @Override
            public void paint(Graphics g) {
                g.setClip(clipX.var, clipY.var, clipWidth.var, clipHeight.var);
                super.paint(g);
            }
        };

        // The window takes no focus, so the owner keeps keyboard input.
        popupWindow.setFocusableWindowState(false);
        popupWindow.setBackground(Painter.TRANSPARENT);
        popupWindow.setBounds(x, y, w, h);
        // contents must be a Container, or this cast throws.
        popupWindow.setContentPane((Container) contents);
        popupWindow.setOpacity(0.6f);

        PreciseTimer timer = new PreciseTimer(2, null);
        IntWrapper progress = new IntWrapper();
        final int SPEED = 3;

        timer.setAction(() -> {
            // Progress rises by 3 per tick and reaches 100 on the 34th tick; opacity reaches 1.0
            // at progress 30.
            progress.var = Math.min(100, progress.var + SPEED);
            if (progress.var == 100) timer.stop();
            popupWindow.setOpacity(0.7f + 0.01f * Math.min(30, progress.var));
            // The power of 0.1 makes most of the growth happen early: at progress 3, sp is about
            // 0.74, so the width is already about 0.91 of w; at 100, sp is 1.
            double sp = Math.pow(Math.sin(progress.var * Math.PI / 200), 0.1);
            if (noX) {
                clipWidth.var = w;
                clipX.var = 0;
            } else {
                clipWidth.var = (int) (2 * w + w * sp) / 3;
                if (underX)
                    clipX.var = w - clipWidth.var;
            }

            if (noY) {
                clipHeight.var = h;
                clipY.var = 0;
            } else {
                clipHeight.var = (int) (2 * h + h * sp) / 3;
                if (underY)
                    clipY.var = h - clipHeight.var;
            }
            popupWindow.repaint();
        });

        return new Popup() {
            private AWTEventListener listener;

            @Override
            public void show() {
                popupWindow.setVisible(true);
                timer.start();

                // Add global key listener that hides the popup on Escape
                listener = new AWTEventListener() {
                    @Override
                    public void eventDispatched(AWTEvent event) {
                        // The key-event mask means only key events arrive, so this cast holds;
                        // Escape pressed in any window of the application closes the popup.
                        if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_ESCAPE) {
                            hide(); // Hide popup
                            Toolkit.getDefaultToolkit().removeAWTEventListener(this); // Remove listener
                        }
                    }
                };
                Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.KEY_EVENT_MASK);
            }

            @Override
            public void hide() {
                // The timer is stopped first so it does not repaint a disposed window. The Escape
                // listener goes too, however the popup is hidden.
                timer.stop();
                popupWindow.dispose();
                Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
            }
        };
    }
}
