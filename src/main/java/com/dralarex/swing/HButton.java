package com.dralarex.swing;

import com.dralarex.PreciseTimer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Button whose scale animates from 0 to maxScale while hovered and back to 0 on exit.
 */
public class HButton extends JButton {
    protected int scale;
    protected int maxScale;
    protected boolean forward;
    private final PreciseTimer timer;

    public HButton() {
        // Defaults: maxScale 5, reaction 10.
        this(5, 10);
    }

    /**
     * Creates a button that performs a highlighting when hovered over
     * @param maxScale  The maximum scale of the animation
     * @param reaction  The time to wait between each frame (How fast the animation moves), a negative value to skip the hover listener
     */
    public HButton(int maxScale, int reaction) {
        this.maxScale = maxScale;

        timer = new PreciseTimer(reaction, null);
        timer.setAction(() -> {
            if (forward) {
                // Stops exactly at the bounds. An exit during growth just reverses direction from
                // the current scale.
                if (scale == this.maxScale) {
                    timer.stop();
                    return;
                }

                scale++;
            } else {
                if (scale == 0) {
                    timer.stop();
                    return;
                }

                scale--;
            }
            repaint();
        });

        // With a negative reaction no hover listener is added, so scale never grows.
        if(reaction >= 0) {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    forward = true;
                    timer.start();
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    // A disabled button skips this, because setEnabled(false) already runs the
                    // shrink.
                    if (isEnabled()) {
                        forward = false;
                        timer.start();
                    }
                }
            });
        }
    }

    public int getScale() {
        return scale;
    }

    public int getMaxScale() {
        return maxScale;
    }

    public void resetScale() {
        forward = false;
        timer.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(!enabled) resetScale();
    }
}
