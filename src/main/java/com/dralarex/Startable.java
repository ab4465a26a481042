/*
 * Runnable whose default start() runs run() on a new virtual thread.
 */
package com.dralarex;

public interface Startable extends Runnable {
    public default void start() {
        Thread.startVirtualThread(this);
    }
}
