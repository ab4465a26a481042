/*
 * Contract for items exposing their Swing actions and one preferred action.
 */
package com.dralarex.swing;

import javax.swing.Action;

public interface ActionableItem {
    public Action[] getActions();
    public Action getPriorityAction();
}
