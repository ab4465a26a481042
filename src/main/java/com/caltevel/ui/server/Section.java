/*
 * A serializable list entry that holds a label, a launcher, a plan and an enabled flag, with
 * Lombok-generated getters and setters; its one action flips the flag.
 */
package com.caltevel.ui.server;

import com.caltevel.server.Launcher;
import com.caltevel.server.Plan;
import com.dralarex.swing.ActionableItem;

import java.awt.event.ActionEvent;
import java.io.Serializable;

import javax.swing.AbstractAction;
import javax.swing.Action;

import lombok.Getter;
import lombok.Setter;

public class Section implements ActionableItem, Serializable {
    @Setter @Getter
    private Launcher launcher;
    @Setter @Getter
    private Plan plan;
    @Setter @Getter
    private boolean enabled;
    @Setter @Getter
    private String label;
    
    protected Section() {}
    
    public Section(String label, Launcher launcher, Plan plan) {
        // Sections made this way start disabled.
        this(label, launcher, plan, false);
    }
    
    public Section(String label, Launcher launcher, Plan plan, boolean enabled) {
        this.launcher=launcher;
        this.plan=plan;
        this.enabled=enabled;
        this.label=label;
    }

    @Override
    public Action getPriorityAction() {
        // A new action object is built on each call, labelled from the toggle entry of
        // ServerUI.bundle.
        return new AbstractAction(ServerUI.bundle.getString("toggle")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                toggle();
            }
        };
    }
    
    public void toggle(){
        setEnabled(!isEnabled());
    }

    @Override
    public Action[] getActions() {
        // The toggle is both the priority action and the only entry in the action list.
        return new Action[]{getPriorityAction()};
    }
}
