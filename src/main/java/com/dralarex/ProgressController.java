/*
 * Tracks progress as a current count capped by a total, both in atomics; increments are ignored
 * until a positive total is set.
 */
package com.dralarex;

import java.util.concurrent.atomic.AtomicInteger;

public final class ProgressController {
    private final AtomicInteger total = new AtomicInteger(0);
    private final AtomicInteger current = new AtomicInteger(0);

    public void setTotalProgress(int totalUnits) {
        // A negative total counts as 0, which also zeroes current; a smaller total pulls current
        // down to it.
        int clamped = Math.max(0, totalUnits);
        total.set(clamped);
        if (clamped == 0) {
            current.set(0);
        } else {
            current.updateAndGet(v -> Math.min(v, clamped));
        }
    }
    public void increment() {
        increment(1);
    }
    public void increment(int delta) {
        int limit = total.get();
        if (limit <= 0) return;
        if (delta <= 0) return;
        // With total 10 and current 8, increment(5) yields 10.
        current.updateAndGet(v -> Math.min(limit, v + delta));
    }

    public int getTotal() {
        return total.get();
    }
    public int getCurrent() {
        return current.get();
    }

    public void reset() {
        total.set(0);
        current.set(0);
    }

    @Override
    public String toString() {
        return "ProgressController{" + "current=" + current.get() + ", total=" + total.get() + '}';
    }
}
