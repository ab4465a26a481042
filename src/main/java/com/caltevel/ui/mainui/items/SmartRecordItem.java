/*
 * A list entry for a single record file under the current path. Opening it stores the file name in
 * Root.sessionName and disposes the frame, with no version and no warning step. Deleting it asks
 * for confirmation first. The display text strips a two-character prefix and the extension, and
 * static helpers supply fixed color sets, one of which depends on the dark flag.
 */
package com.caltevel.ui.mainui.items;

import com.dralarex.swing.Painter;
import com.caltevel.Root;
import com.caltevel.ui.mainui.MainUI;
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

public class SmartRecordItem extends BaseItem  {
    private final JFrame frame;
    private final Runnable refresh;
    
    public SmartRecordItem(int order, String name, JFrame frame, Runnable refresh) {
        super(order, name);
        this.frame=frame;
        this.refresh=refresh;
    }

    @Override
    public String getKind() {
        return "BC";
    }
    
    @Override
    public String getDisplayText() {
        // Keeps the text between the first two characters and the last dot, so xxplan.rec shows as
        // plan; a name with no dot, or whose last dot sits before index 2, throws.
        return name.substring(2, name.lastIndexOf('.'));
    }

    @Override
    public Icon getIcon() {
        return new RelativePathIcon("ui/build.png");
    }

    @Override
    public Action getPriorityAction() {
        return new AbstractAction(MainUI.bundle.getString("open")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The start opens the record named here once the frame has closed.
                Root.sessionName.var=name;
                // Only the session name is set here; no version wrapper is touched, unlike the
                // scenario entry.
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
                // The prompt shows the display text rather than the raw file name; anything but OK
                // cancels.
                if(JOptionPane.showConfirmDialog(frame, MainUI.bundle.getString("del")+getDisplayText()+"?", MainUI.bundle.getString("delT"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, new PathIcon("ui/warning.png", Root.MAX_SIZE.width/20, Root.MAX_SIZE.width/20))!=JOptionPane.OK_OPTION)return;
                // Only this single file is removed. A failed delete is told, and the list is
                // refreshed either way.
                if(!new File(Root.path.var+name).delete())
                    JOptionPane.showMessageDialog(frame, String.format(MainUI.bundle.getString("notdeleted"), getDisplayText()), MainUI.bundle.getString("delT"), JOptionPane.ERROR_MESSAGE);
                refresh.run();
            }
        };
        return new Action[]{open, del};
    }
    
    public static Color[] schemeC1(){
        return new Color[]{Color.BLACK, Painter.TRANSPARENT};
    }
        
    public static Color[] schemeC2(){
        return new Color[]{new Color(43, 143, 14), new Color(28, 102, 15)};
    }
        
    public static Color[] schemeC3(){
        boolean dark=UIManager.getBoolean("dark");
        // The dark flag from UIManager picks between two three-color sets.
        return dark ? new Color[]{new Color(23, 26, 31), new Color(3, 15, 31), new Color(0, 16, 18)}: new Color[]{new Color(29, 38, 84), new Color(19, 24, 54), new Color(25, 35, 56)};
    }
    
    public static Color[] schemeC4(){
        // Five colors mirrored about the middle: the first equals the last and the second equals
        // the fourth.
        return new Color[]{new Color(77, 132, 80), new Color(62, 117, 58), new Color(56, 160, 63), new Color(62, 117, 58), new Color(77, 132, 80)};
    }
}
