/*
 * A placeholder list item with empty display text and no icon; its name and kind are both
 * EmptySave.
 */
package com.caltevel.ui.mainui.items;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;

public class EmptySaveItem extends BaseItem  {
    public EmptySaveItem(int order) {
        super(order, "EmptySave");
    }

    @Override
    public String getKind() {
        return "EmptySave";
    }
    
    @Override
    public String getDisplayText() {
        return "";
    }

    @Override
    public Icon getIcon() {
        return null;
    }
    
    /**
     * Picks the dark color when UIManager holds true under dark; otherwise, including when the key
     * is absent, it picks the light one.
     */
    public static Color color1(){
        return UIManager.getBoolean("dark") ? new Color(24, 28, 8): new Color(134, 143, 100);
    }
    
    public static Color color2(){
        return UIManager.getBoolean("dark") ? new Color(69, 79, 58): new Color(30, 33, 26);
    }
}
