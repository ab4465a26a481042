/*
 * Serializable, mutable holder for one int; the no-arg constructor leaves 0.
 */
package com.dralarex;

import java.io.Serializable;

public class IntWrapper implements Serializable {
    public int var;

    public IntWrapper(int value) {
        this.var = value;
    }
    public IntWrapper() {}
}
