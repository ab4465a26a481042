/*
 * A list entry for a saved scenario, stored as a folder of numbered .azcc files under the current
 * path. Opening it, after an extra warning when lastError is set, writes the name into
 * Root.sessionName and the version into the shared chosenVersion wrapper, then disposes the frame.
 * Deleting it removes files 1 to maxVersion, then the folder, and runs the refresh callback.
 */
package com.caltevel.ui.mainui.items;

import com.dralarex.swing.Painter;
import com.caltevel.Root;
import com.caltevel.ui.mainui.MainUI;
import com.dralarex.IntWrapper;
import com.dralarex.swing.PathIcon;
import com.dralarex.swing.RelativePathIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class ScenarioItem extends BaseItem  {
    /**
     * version is the one this entry opens; maxVersion bounds which numbered files deletion
     * removes.
     */
    public final int version, maxVersion;
    public final boolean showGauge;
    private final JFrame frame;
    private final Runnable refresh;
    private final boolean lastError;
    private final IntWrapper chosenVersion;
    
    public ScenarioItem(int order, String name, int version, int maxVersion, boolean showGauge, JFrame frame, Runnable refresh, boolean lastError, IntWrapper chosenVersion) {
        super(order, name);
        this.version=version;
        this.maxVersion=maxVersion;
        this.showGauge=showGauge;
        this.frame=frame;
        this.refresh=refresh;
        this.lastError=lastError;
        this.chosenVersion=chosenVersion;
    }

    @Override
    public String getKind() {
        return "BA";
    }
    
    @Override
    public String getDisplayText() {
        // With showGauge set, name Alpha at version 3 of 5 shows as Alpha [3/5]; otherwise it
        // shows as Alpha [3].
        return showGauge?name+" ["+version+"/"+maxVersion+"]": name+" ["+version+"]";
    }

    @Override
    public Icon getIcon() {
        return new RelativePathIcon("ui/save.png");
    }

    @Override
    public Action getPriorityAction() {
        return new AbstractAction(MainUI.bundle.getString("open")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // When lastError is false the dialog is skipped; otherwise anything but OK leaves
                // the frame open and sets nothing.
                if(lastError && JOptionPane.showConfirmDialog(frame, MainUI.bundle.getString("asavewarn"), MainUI.bundle.getString("asavewarnT"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, new PathIcon("ui/warning.png", Root.MAX_SIZE.width/20, Root.MAX_SIZE.width/20))!=JOptionPane.OK_OPTION)return;
                Root.sessionName.var=name;
                chosenVersion.var=version;
                // The frame is disposed last, after both shared values are stored.
                frame.dispose();
            }
        };
    }
    
    @Override
    public Action[] getActions() {
        Action open=getPriorityAction();
        Action del=new AbstractAction(MainUI.bundle.getString("delete")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(JOptionPane.showConfirmDialog(frame, MainUI.bundle.getString("del")+name+"?", MainUI.bundle.getString("delT"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, new PathIcon("ui/warning.png", Root.MAX_SIZE.width/20, Root.MAX_SIZE.width/20))!=JOptionPane.OK_OPTION)return;
                // With maxVersion 3 this removes 1.azcc, 2.azcc and 3.azcc; with 0 it removes
                // none.
                for(int i=1; i<=maxVersion; i++)new File(Root.path.var+name+"/"+i+".azcc").delete();
                // The folder delete only succeeds once the folder is empty, so any file besides
                // the numbered ones keeps it in place.
                new File(Root.path.var+name).delete();
                refresh.run();
            }
        };
        return new Action[]{open, del};
    }
    
    public static Color[] schemeC1(){
        return new Color[]{new Color(38, 199, 199, 50), Painter.TRANSPARENT};
    }
        
    public static Color[] schemeC2(){
        return new Color[]{new Color(43, 143, 14), new Color(28, 102, 15)};
    }
        
    public static Color[] schemeC3(){
        boolean dark=UIManager.getBoolean("dark");
        return dark ? new Color[]{new Color(79, 99, 35), new Color(58, 74, 24), new Color(44, 56, 17)}: new Color[]{new Color(157, 207, 54), new Color(120, 161, 32), new Color(108, 148, 24)};
    }
    
    public static Color[] schemeC4(){
        return new Color[]{new Color(43, 30, 16), new Color(66, 43, 20), new Color(59, 39, 20), new Color(66, 43, 20), new Color(43, 30, 16)};
    }
}
