/*
 * Mutable, serializable holder for one boolean, shared by reference.
 */
package com.dralarex;

import java.io.Serializable;

public class BooleanWrapper implements Serializable {
    public boolean var;

    public BooleanWrapper(boolean value) {
        this.var = value;
    }
}
