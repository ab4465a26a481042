/*
 * Serializable, mutable generic holder for one value; the no-arg constructor leaves null.
 */
package com.dralarex;

import java.io.Serializable;

public class Wrapper<T> implements Serializable {
    public T var;

    public Wrapper() {}
    public Wrapper(T value) {
        this.var = value;
    }
}
