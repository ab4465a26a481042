package com.dralarex.swing;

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

        // Ticks every aReaction ms; while hidden it only sleeps and aProg stays put.
        this.animationThread = Thread.ofPlatform().start(() -> {
            while (true) {
                if (isVisible()) {
                    aProg++;
                    // Wraps inclusively: with maxProg 100, 100 is followed by 0.
                    aProg %= maxProg + 1;
                    repaint();
                    try {
                        Thread.sleep(aReaction);
                    } catch (InterruptedException ex) {
                        return;
                    }
                } else try {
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
