/*
 * Builds and shows a modal, borderless settings dialog that lists each editable configuration
 * property, grouped by configurator. The constructor walks Config.getProperties(), asks
 * getPropertyEditor for an editor per property, skips those it returns null for, and pairs each
 * editor with a title and description from the configurator's resource bundle. The content pane
 * has a null layout, so every direct child is placed with explicit bounds. Showing the dialog at
 * the end blocks the constructor until it closes, because the dialog is modal.
 */
package com.caltevel.ui;

import com.caltevel.Root;
import com.caltevel.config.Config;
import com.caltevel.ui.components.ExitButton;
import com.azexternal.Configurator;
import com.dralarex.swing.SmoothBoundedRangeModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Field;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class ConfigDialog extends JDialog{

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public ConfigDialog(JFrame parent){
        super(parent, true);
        Dimension screen = Root.SCREEN_SIZE;

        setUndecorated(true);
        // The dialog is inset 1/30 of the screen from the left and top and spans 14/15 of each
        // dimension; on 1920x1080 that is x 64, y 36, size 1792x1008. Later sizes derive from
        // getWidth and getHeight, so this must run first.
        setBounds(screen.width / 30, screen.height / 30, screen.width * 14 / 15, screen.height * 14 / 15);

        JPanel cp = new JPanel(null);
        cp.setUI(new Style1PanelUI(new Color[]{new Color(61, 82, 99), new Color(32, 43, 71)}, new Color[]{new Color(22, 60, 82), new Color(16, 27, 59)}));
        setContentPane(cp);

        ExitButton exit = new ExitButton(this);
        exit.setBounds(getWidth() * 47 / 50, getHeight() / 20, getWidth() / 20, getHeight() / 15);
        add(exit);

        JPanel panel = new JPanel(null);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(getHeight() / 50, 0, getHeight() / 50, 0));
        panel.setBackground(new Color(0, 0, 0, 100));
        JScrollPane s = new JScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        s.setOpaque(false);
        s.getViewport().setOpaque(false);
        s.getVerticalScrollBar().setModel(new SmoothBoundedRangeModel());

        int w = getWidth() * 4 / 5;
        int h = getHeight() * 4 / 5;

        Font font = new Font("Noto Sans Mono Medium", Font.PLAIN, h / 25);

        var map = Config.getProperties();
        for(var configurator : map.keySet()){
            ResourceBundle bundle = configurator.getBundle();
            JPanel cPanel = new JPanel();
            cPanel.setLayout(new BoxLayout(cPanel, BoxLayout.Y_AXIS));
            cPanel.setBorder(BorderFactory.createEmptyBorder(getHeight() / 70, 0, getHeight() / 70, 0));
            for(String f : map.get(configurator)){
                JComponent c = getPropertyEditor(f, configurator, w, h);
                if(c == null) continue;
                // The size comes from the bounds set in getPropertyEditor (w / 5 by h / 10);
                // pinning preferred, minimum and maximum to it keeps BoxLayout from stretching or
                // shrinking the editor.
                c.setPreferredSize(c.getSize());
                c.setMaximumSize(c.getSize());
                c.setMinimumSize(c.getSize());

                // The bundle key is the name after its first '.', so "general.speed" looks up
                // "speed"; with no '.', the whole name is the key. Text in parentheses becomes the
                // description: "Speed (delay in ms)" gives title "Speed" and description "delay in
                // ms". A '(' needs a ')' after it, since the description ends at the last ')'.
                String title = bundle.getString(f.substring(f.indexOf('.') + 1));
                String description = "";
                if(title.contains("(")){
                    description = title.substring(title.indexOf('(') + 1, title.lastIndexOf(')'));
                    title = title.substring(0, title.indexOf('(')).stripTrailing();
                }

                JPanel p = new JPanel();
                p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
                p.setBorder(BorderFactory.createRaisedBevelBorder());
                JPanel t = new JPanel();
                t.setLayout(new BoxLayout(t, BoxLayout.Y_AXIS));
                JLabel l = new JLabel(title);
                l.setFont(new Font("Tektur Medium", Font.PLAIN, h / 15));
                l.setBorder(BorderFactory.createEmptyBorder(getHeight() / 100, 0, getHeight() / 100, 0));
                l.setFocusable(false);
                t.add(l);
                JTextArea d = new JTextArea(description);
                d.setFont(font);
                d.setMaximumSize(new Dimension(w, Integer.MAX_VALUE));
                // A zero minimum width and a maximum of w let the text wrap by word instead of
                // widening the row.
                d.setMinimumSize(new Dimension(0, d.getMinimumSize().height));
                d.setForeground(UIManager.getBoolean("dark") ? new Color(200, 200, 200, 200) : new Color(0, 0, 0, 200));
                d.setLineWrap(true);
                d.setWrapStyleWord(true);
                d.setEditable(false);
                d.setFocusable(false);
                t.add(d);
                p.add(t);
                p.add(c);
                p.setMaximumSize(new Dimension(w, Integer.MAX_VALUE));
                cPanel.add(p);

                c.addFocusListener(new FocusAdapter(){
                    @Override
                    public void focusGained(FocusEvent e){
                        // c's bounds are relative to p, the space scrollRectToVisible expects
                        // here, so focusing an editor, for example by Tab, scrolls its row into
                        // view although no scroll bars are shown.
                        p.scrollRectToVisible(c.getBounds());
                    }
                });
            }
            panel.add(cPanel);
        }
        // The scroll pane is only as tall as the content needs, up to h, so a short list leaves no
        // empty band below it.
        s.setBounds(getWidth() / 20, getHeight() / 10, getWidth() * 9 / 10, Math.min(h, panel.getPreferredSize().height));

        s.getVerticalScrollBar().setUnitIncrement(h / 30);
        add(s);

        s.revalidate();

        setVisible(true);
    }

    /**
     * Looks up the configurator's public field named by the part after the first '.', inherited
     * fields included, and returns null when it lacks the EditableParameter annotation. A missing
     * field raises NoSuchFieldException, rethrown unchecked as IllegalStateException. The caller
     * only reads the size.
     */
    private JComponent getPropertyEditor(String property, Configurator config, int w, int h){
        // получить класс объекта
        // получить доступ к полю
        try{
            Field f = config.getClass().getField(property.substring(property.indexOf('.') + 1));
            if(!f.isAnnotationPresent(Configurator.EditableParameter.class)){
                return null;
            }
            JComponent c = Config.createEditor(property, f.getAnnotation(Configurator.EditableParameter.class).editor());
            c.setBounds(w * 4 / 5, 0, w / 5, h / 10);
            return c;
        }catch(ReflectiveOperationException ex){
            throw new IllegalStateException(ex);
        }
    }

}
