package com.caltevel.ui.mainui.items;

import com.dralarex.swing.ActionableItem;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Entry of the main menu's list of saves. By default it has no actions.
 */
public abstract class BaseItem implements ActionableItem {
    /**
     * The entry's place among the files of the listed folder.
     */
    public final int order;
    /**
     * The name of the entry's file.
     */
    public final String name;

    public BaseItem(int order, String name) {
        this.order = order;
        this.name = name;
    }

    /**
     * @return The kind that MainListRenderer picks the entry's colours by
     */
    public abstract String getKind();

    public abstract String getDisplayText();

    public abstract Icon getIcon();

    @Override
    public Action[] getActions() {
        return new Action[0];
    }

    @Override
    public Action getPriorityAction() {
        return null;
    }
}
