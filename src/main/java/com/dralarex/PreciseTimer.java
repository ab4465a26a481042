/*
 * Runs an action repeatedly on a virtual thread, delay milliseconds apart, timing each wait from
 * when the previous run was due rather than when it finished.
 */
package com.dralarex;

import lombok.Getter;
import lombok.Setter;

public class PreciseTimer {
    @Getter @Setter private int delay; // in milliseconds
    @Getter @Setter private Runnable action;
    private Thread thread;

    public PreciseTimer(int delay, Runnable action) {
        this.delay = delay;
        this.action = action;
    }

    public synchronized void start() {
        if (thread != null && thread.isAlive()) return;

        thread = Thread.ofVirtual().factory().newThread(() -> {
            long last = System.currentTimeMillis();

            while (true) {
                long now = System.currentTimeMillis();                
                try {
                    // With delay 100 and a 30 ms action, the next wait is 70 ms; delay is reread
                    // each pass.
                    Thread.sleep(Math.max(0, delay - (now - last)));
                } catch (InterruptedException ex) {
                    return;
                }
                this.action.run();
                // The run was due at last + delay, or now when the previous one ran late.
                last = Math.max(last + delay, now);
            }
        });

        thread.start();
    }

    public boolean isRunning() {
        return thread == null ? false : thread.isAlive();
    }

    /**
     * The loop ends in the current sleep, or at the next one if the action is running.
     */
    public void stop() {
        if (thread != null) {
            thread.interrupt();
        }
    }
}
