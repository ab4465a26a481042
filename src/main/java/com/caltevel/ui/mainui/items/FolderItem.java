/*
 * A list entry for a folder under the shared current path. Opening it moves into the folder, and
 * deleting it removes the whole tree after a confirm dialog. Both actions change Root.path or
 * files on disk and then run the refresh callback passed in at construction. The display text
 * drops the first two characters of the stored name, and static helpers supply fixed color sets,
 * some of which depend on the dark flag.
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

public class FolderItem extends BaseItem  {
    private final JFrame frame;
    private final Runnable refresh;
    
    public FolderItem(int order, String name, JFrame frame, Runnable refresh) {
        super(order, name);
        this.frame=frame;
        this.refresh=refresh;
    }

    @Override
    public String getKind() {
        return "BB";
    }
    
    @Override
    public String getDisplayText() {
        // Drops the first two characters, so a name such as xxDocs shows as Docs; a name shorter
        // than two characters throws.
        return name.substring(2);
    }

    @Override
    public Icon getIcon() {
        return new RelativePathIcon("ui/folder.png");
    }

    @Override
    public Action getPriorityAction() {
        return new AbstractAction(MainUI.bundle.getString("open")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Moves down by appending the name and a slash, so a path of base/ becomes
                // base/xxDocs/ before the list is refreshed.
                Root.path.var=Root.path.var+name+"/";
                refresh.run();
            }
        };
    }
    
    @Override
    public Action[] getActions() {
        Action open=getPriorityAction();
        Action del=new AbstractAction(MainUI.bundle.getString("delete")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Any answer but OK, including closing the dialog, cancels; the warning icon is
                // one twentieth of Root.MAX_SIZE.width on each side.
                if(JOptionPane.showConfirmDialog(frame, String.format(MainUI.bundle.getString("delfolder"), getDisplayText()), MainUI.bundle.getString("delT"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, new PathIcon("ui/warning.png", Root.MAX_SIZE.width/20, Root.MAX_SIZE.width/20))!=JOptionPane.OK_OPTION)return;
                File folder=new File(Root.path.var+name);
                // Removes the folder with everything in it, its scenarios and inner folders too.
                delete(folder);
                refresh.run();
            }
        };
        return new Action[]{open, del};
    }
    
    private static void delete(File file) {
        // Children go first because a directory must be empty before it can be deleted; listFiles
        // gives null for a plain file, which is then deleted directly.
        File[] inner=file.listFiles();
        if(inner!=null)for(File f: inner)delete(f);
        file.delete();
    }
    
    public static Color[] schemeC1(){
        return new Color[]{new Color(255, 136, 46, 50), Painter.TRANSPARENT};
    }
        
    public static Color[] schemeC2(){
        return new Color[]{new Color(43, 143, 14), new Color(28, 102, 15)};
    }
        
    public static Color[] schemeC3(){
        boolean dark=UIManager.getBoolean("dark");
        return dark ? new Color[]{new Color(99, 83, 35), new Color(74, 61, 24), new Color(56, 46, 17)}: new Color[]{new Color(168, 138, 50), new Color(140, 114, 38), new Color(125, 101, 31)};
    }
    
    public static Color[] schemeC4(){
        return new Color[]{new Color(22, 22, 23), new Color(30, 30, 31), new Color(44, 44, 46), new Color(30, 30, 31), new Color(22, 22, 23)};
    }
}
