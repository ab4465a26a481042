/*
 * Mutable holder for one double, shared by reference.
 */
package com.dralarex;

public class DoubleWrapper {
    public double var;

    public DoubleWrapper(double value) {
        this.var = value;
    }
}
