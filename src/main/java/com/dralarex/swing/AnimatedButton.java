package com.dralarex.swing;

import java.lang.ref.WeakReference;

/**
 * Button that cycles aProg from 0 to maxProg on its own thread, repainting each step.
 */
public class AnimatedButton extends HButton {
    protected int aProg;
    protected int maxProg;

    private Thread animationThread;

    public AnimatedButton(int maxScale, int reaction) {
        this(100, 30, maxScale, reaction);
    }
    public AnimatedButton() {
        this(100, 30, 5, 10);
    }
    public AnimatedButton(int maxProg, int aReaction, int maxScale, int reaction) {
        super(maxScale, reaction);
        this.maxProg = maxProg;

        // Ticks every aReaction ms; while hidden it only sleeps and aProg stays put. The thread
        // holds the button only weakly and not while it sleeps, so a button dropped from the
        // interface is collected and finalized; as a daemon it never keeps the JVM alive.
        WeakReference<AnimatedButton> ref = new WeakReference<>(this);
        this.animationThread = Thread.ofPlatform().daemon().start(() -> {
            while (true) {
                AnimatedButton button = ref.get();
                if (button != null && button.isVisible()) {
                    button.aProg++;
                    // Wraps inclusively: with maxProg 100, 100 is followed by 0.
                    button.aProg %= maxProg + 1;
                    button.repaint();
                }
                button = null;
                try {
                    Thread.sleep(aReaction);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
    }

    @Override
    @Deprecated
    protected void finalize() throws Throwable {
        // The animation thread ends only on interrupt, which happens here when the button is
        // finalized.
        animationThread.interrupt();
        super.finalize();
    }
}
