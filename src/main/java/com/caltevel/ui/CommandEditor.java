/*
 * Builds an undecorated, translucent, document-modal dialog for editing one command. It shows a
 * scrollable one-column list of property rows, a delay field, a help button and an OK button, plus
 * a reversed checkbox and a coordinates button for some commands. The static createEditor factory
 * prepares the row panel and its scroll pane, then hands them to the action or watcher subclass,
 * whose construction runs this constructor. Positions, sizes and fonts are fractions of the
 * dialog's own size, so the size must be set before any layout. Delay and reversed changes are
 * written at once, while each property row is written back only when the dialog closes, through
 * the saver its editor component fills.
 */
package com.caltevel.ui;

import com.caltevel.ActionCommand;
import com.caltevel.Command;
import com.caltevel.Provider;
import com.caltevel.Root;
import com.caltevel.TypeRegistry;
import com.caltevel.WatcherCommand;
import com.caltevel.ui.componentui.Style3ButtonUI;
import com.caltevel.ui.editor.Editor;
import com.caltevel.ui.guide.Guide;
import com.azexternal.ICommand;
import com.azexternal.IProvider;
import com.azexternal.IWatcher;
import com.azexternal.ProviderType;
import com.dralarex.Wrapper;
import com.dralarex.swing.HButton;
import com.dralarex.swing.IntInput;
import com.dralarex.swing.PathIcon;
import com.dralarex.swing.SmoothBoundedRangeModel;
import com.dralarex.swing.tetastyle.TeTAButtonUI;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.LinearGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.RoundRectangle2D;
import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public abstract class CommandEditor extends JDialog {
    
    /**
     * Gives one property field two behaviours: gaining focus scrolls its row into view, and Enter
     * moves to the next row's field, or to OK after the last row. c must be a JComponent nested
     * somewhere inside properties, or the cast or the parent walk below fails.
     */
    public static void processPropertyEntry(JScrollPane sProperties, JPanel properties, Component c) {
        c.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // c's bounds are relative to its own parent, so they are converted into viewport
                // coordinates before asking the viewport to scroll.
                sProperties.getViewport().scrollRectToVisible(SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), sProperties.getViewport()));
            }
        });
        
        ((JComponent)c).getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "next");
        ((JComponent)c).getActionMap().put("next", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FocusTraversalPolicy f = properties.getFocusTraversalPolicy();
                // Clearing the cycle-root flag makes the policy answer OK instead of wrapping to
                // the first row when c sits in the last row; the flag is set back afterwards so
                // Tab keeps wrapping.
                properties.setFocusCycleRoot(false);
                // The policy knows the rows of properties, and c may sit in one; a row's field is
                // its last component.
                Component row = c;
                while (row.getParent() != properties)
                    row = row.getParent();
                // next is the following row panel, or OK when row is the last one.
                Component next = f.getComponentAfter(properties, row);
                (next instanceof JPanel p ? p.getComponent(p.getComponentCount() - 1) : next).requestFocusInWindow();
                properties.setFocusCycleRoot(true);
            }
        });
    }

    
    /**
     * Installs a focus order that walks the direct children of properties (the rows) in order and
     * joins it to ok. Forward from the last row wraps to the first row while properties is a focus
     * cycle root and goes to ok otherwise; backward from the first row always wraps to the last.
     * With three rows, after row 2 comes row 0 as root and ok when not, and before row 0 comes row
     * 2.
     */
    public static void processPropertiesPanel(JPanel properties, JButton ok) {
        properties.setFocusTraversalPolicy(new FocusTraversalPolicy() {
            @Override
            public Component getComponentAfter(Container p, Component c) {
                // A component that is not a direct child of p matches nothing and gets null.
                for (int i = 0; i < p.getComponents().length; i++) {
                    if (c == p.getComponent(i)) {
                        if (i == p.getComponentCount() - 1) {
                            if (p.isFocusCycleRoot()) {
                                return p.getComponent(0);
                            } else {
                                return ok;
                            }
                        } else {
                            return p.getComponent(i + 1);
                        }
                    }
                }
                
                return null;
            }

            @Override
            public Component getComponentBefore(Container p, Component c) {
                for (int i = 0; i < p.getComponents().length; i++) {
                    if (c == p.getComponent(i)) {
                        if (i == 0) {
                            return p.getComponent(p.getComponentCount() - 1);
                        } else {
                            return p.getComponent(i - 1);
                        }
                    }
                }
                
                return null;
            }

            @Override
            public Component getFirstComponent(Container p) {
                // An empty list starts on ok so focus still has a target.
                return properties.getComponentCount() == 0 ? ok : p.getComponent(0);
            }

            @Override
            public Component getLastComponent(Container p) {
                // Mirrors getComponentAfter: the last stop is the last row inside the cycle and ok
                // outside it.
                if (p.isFocusCycleRoot()) {
                    return p.getComponent(p.getComponentCount() - 1);
                } else {
                    return ok;
                }
            }

            @Override
            public Component getDefaultComponent(Container p) {
                return properties.getComponentCount() == 0 ? ok : p.getComponent(0);
            }
        });
    }
    
    
    /**
     * Makes the row panel and its scroll pane, which the subclasses pass on to the constructor.
     * Any command that is not an ActionCommand must be a WatcherCommand, or the cast throws
     * ClassCastException.
     */
    public static CommandEditor createEditor(ICommand c, int index) {
        JPanel properties = new JPanel() {
            private final Color c1 = new Color(20, 20, 20, 100);

            @Override
            public void paint(Graphics g) {
                // Children are painted first so the frame lines are drawn over them instead of
                // being hidden.
                paintChildren(g);
                
                g.setColor(c1);
                ((Graphics2D)g).setStroke(new BasicStroke(getWidth() / 100));
                g.drawRect(0, 0, getWidth(), getHeight());
                
                g.setColor(Color.BLACK);
                ((Graphics2D)g).setStroke(new BasicStroke(getWidth() / 200));
                g.drawRect(0, 0, getWidth(), getHeight());
            }
        };
        // Both scrollbars are hidden; the focus-driven scrolling set up in processPropertyEntry
        // moves the view instead.
        JScrollPane sProperties = new JScrollPane(properties, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        if (c instanceof ActionCommand) {
            return ActionEditor.createEditor((ActionCommand) c, index, properties, sProperties);
        } else {
            return WatcherEditor.createEditor((WatcherCommand) c, index, properties, sProperties);
        }
    }
    
    
    /**
     * Paints a provider cell as a gold box with a darker outline, then the provider draws its own
     * content on top. The outline is drawn at size minus one so its right and bottom edges stay
     * inside the box.
     */
    public static void paintProvider(Graphics2D g2, IProvider<?> c, int x, int y, Dimension size) {
        g2.setColor(new Color(176, 160, 67));
        g2.fillRect(x, y, size.width, size.height);
        g2.setColor(new Color(92, 79, 5));
        g2.drawRect(x, y, size.width - 1, size.height - 1);
        c.paint(g2, x, y, size);
    }
    
            
    /**
     * All listeners below reach the command through c.var.
     */
    public CommandEditor(Command command, JPanel properties, JScrollPane sProperties) {
        // The owner is whichever window is active now, and DOCUMENT_MODAL blocks input to that
        // window's document while the dialog is open.
        super(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), Dialog.ModalityType.DOCUMENT_MODAL);
        
        Wrapper<Command> c = new Wrapper<>(command);
        
        // Must run first, because every bound, font and increment below is computed from
        // getWidth() and getHeight().
        setSize(Root.MAX_SIZE);
        
        // A translucent window background can only be set on an undecorated window, so this call
        // precedes setBackground below.
        setUndecorated(true);
        
        // A null layout lets each control keep the absolute bounds set on it below. The pane is
        // non-opaque, so it fills its own translucent background here.
        setContentPane(new JPanel(null) {
            @Override
            public void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;
                g2.setColor(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
        });
        
        // A fully transparent window lets the content pane's partly transparent fill show what
        // lies behind the dialog.
        setBackground(new Color(0, 0, 0, 0));
        getContentPane().setBackground(new Color(18, 20, 20, 150));
        
        ((JPanel) getContentPane()).setOpaque(false);
        properties.setOpaque(false);
        // As a cycle root, Tab from the last row wraps to the first; the Enter action drops this
        // flag for a moment to reach OK.
        properties.setFocusCycleRoot(true);
        
        sProperties.getVerticalScrollBar().setModel(new SmoothBoundedRangeModel());
        // Each scroll step is a sixtieth of the dialog height, e.g. 12 px for 720.
        sProperties.getVerticalScrollBar().setUnitIncrement(getHeight() / 60);
        sProperties.getViewport().setOpaque(false);
        sProperties.setOpaque(false);

        // Must come after the sizing above, since the row sizes and the scroll pane bounds are
        // taken from the dialog size.
        fillCommandProperties(properties, sProperties, c.var);
        
        add(sProperties);
        
            // Only watchers get the reversed checkbox.
            if (c.var instanceof WatcherCommand) {
                JCheckBox reversed = new JCheckBox() {
                    @Override
                    public void paint(Graphics g) {
                        Graphics2D g2 = (Graphics2D) g;
                        g2.setPaint(new GradientPaint(getWidth() * 2 / 3, getHeight() / 3, new Color(99, 98, 84), getWidth() * 2 / 3 + 2, getHeight() / 3 + 3, new Color(84, 83, 71)));
                        g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 10, getHeight() / 10);
                        g2.setClip(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), getHeight() / 10, getHeight() / 10));
                        g2.setPaint(new GradientPaint(getWidth() * 2 / 3, getHeight() / 3, new Color(48, 48, 40), getWidth() * 2 / 3 + 2, getHeight() / 3 + 3, new Color(46, 46, 37)));
                        g2.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 10, getHeight() / 10);
                        // The inner square, a third of the box on each side, is drawn only when
                        // selected.
                        if (isSelected()) {
                            g2.setPaint(new LinearGradientPaint(getWidth() * 2 / 3, getHeight() / 3, getWidth() * 2 / 3 + getHeight() / 30, getHeight() / 3 + getHeight() / 20, new float[] {0.0f, 0.01f, 0.99f, 1.0f}, new Color[] {new Color(31, 36, 26), new Color(48, 56, 39), new Color(41, 48, 33), new Color(28, 33, 24)}));
                            g2.fillRoundRect(getWidth() / 3, getHeight() / 3, getWidth() / 3, getHeight() / 3, getHeight() / 10, getHeight() / 10);
                            g2.setPaint(new GradientPaint(getWidth() * 2 / 3, getHeight() / 3, new Color(21, 23, 12), getWidth() * 2 / 3 + 2, getHeight() / 3 + 3, new Color(18, 20, 11)));
                            g2.drawRoundRect(getWidth() / 3, getHeight() / 3, getWidth() / 3, getHeight() / 3, getHeight() / 10, getHeight() / 10);
                        }
                    }
                };
                reversed.setOpaque(false);

                reversed.setSelected(((IWatcher)c.var).isReversed());
                // The flag is written at every click, apart from the close-time save used for the
                // property rows.
                reversed.addActionListener(e -> ((IWatcher)c.var).setReversed(reversed.isSelected()));

                // A square a twentieth of the height on each side, near the right edge and just
                // below mid-height.
                reversed.setBounds(getWidth() * 19 / 20, getHeight() / 2 + getHeight() / 40, getHeight() / 20, getHeight() / 20);
                add(reversed);
            }

            PathIcon delayIcon = new PathIcon("ui/properties/time.png", getHeight() / 15, getHeight() / 15);
            // The field accepts 0 to 3600000 and starts from the command's current delay.
            IntInput delay = new IntInput(c.var.getDelay(), 0, 3600000) {
                @Override
                public void paint(Graphics g) {
                    super.paint(g);
                    // The icon is drawn after the field itself, vertically centred, with its right
                    // edge half an icon width from the field's right edge.
                    delayIcon.paintIcon(this, g, getWidth() - delayIcon.getIconWidth() * 3 / 2, (getHeight() - delayIcon.getIconHeight()) / 2);
                }
            };

            delay.setBounds(getWidth() * 2 / 3, getHeight() * 4 / 5, getWidth() / 3, getHeight() / 10);
            // The delay is committed when the field loses focus, and only a changed value triggers
            // Editor.update().
            delay.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    int d = delay.getInt();
                    if (c.var.getDelay() != d) {
                        c.var.setDelay(d);
                        Editor.update();
                    }
                }
            });

            String focusStr = "focus";
            String transferStr = "transfer";

            // WHEN_IN_FOCUSED_WINDOW makes Alt+D reach the field from anywhere in the dialog.
            delay.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_DOWN_MASK), focusStr);
            delay.getActionMap().put(focusStr, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    delay.requestFocusInWindow();
                }
            });

            // Enter moves focus backward out of the field, which commits the value through the
            // focus listener above.
            delay.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), transferStr);
            delay.getActionMap().put(transferStr, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    delay.transferFocusBackward();
                }
            });

            add(delay);

            PathIcon p = new PathIcon("ui/handbook.png", getHeight() / 11, getHeight() / 11);
            // Inside this class body the Color array c shadows the command wrapper; the action
            // listener below is outside it and still reads the wrapper.
            HButton handbook = new HButton(10, 10) {
                private final float[] f = {0.0f, 1.0f};
                private final Color[] c = {new Color(62, 64, 66), new Color(43, 45, 46)};

                @Override
                public void paint(Graphics g) {
                    Graphics2D g2 = (Graphics2D) g;

                    // The fill brightens at its centre and darkens at its edge as scale grows.
                    g2.setPaint(new RadialGradientPaint(getWidth() / 2, getHeight() / 2, getHeight() / 2, f, new Color[] {new Color(104 + scale, 106 + scale, 115 + scale), new Color(84 - scale, 85 - scale, 92 - scale)}));
                    g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 5, getHeight() / 5);

                    p.paintIcon(this, g, (getWidth() - p.getIconWidth()) / 2, (getHeight() - p.getIconHeight()) / 2);

                    g2.setClip(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), getHeight() / 5, getHeight() / 5));
                    // While pressed, a translucent black layer darkens the face.
                    if (getModel().isPressed()) {
                        g2.setColor(new Color(0, 0, 0, 50));
                        g2.fillRect(0, 0, getWidth(), getHeight());
                    }
                    g2.setStroke(new BasicStroke(getHeight() / 25));
                    g2.setPaint(new RadialGradientPaint(getWidth() / 2, getHeight() / 2, getHeight() / 2, f, c));
                    g2.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 5, getHeight() / 5);
                }
            };
            // Opens the guide page keyed by "ct:" plus the command type's name.
            handbook.addActionListener(e -> Guide.getInstance().accessPage("ct:" + c.var.getType().name()));
            handbook.setBounds(getWidth() * 2 / 3 + getWidth() / 5, getHeight() / 2, getHeight() / 10, getHeight() / 10);
            handbook.setMnemonic(KeyEvent.VK_H);
            // Not focusable, so keyboard traversal skips it.
            handbook.setFocusable(false);
            add(handbook);
        

        // OK disposes the dialog, which fires windowClosed and makes each property row save its
        // value.
        JButton ok = createOkButton(this);
        ok.addActionListener(e -> dispose());
        add(ok);
        
            // Only commands whose type asks for exactly one request get the coordinates button.
            int req = command.getType().getRequests();

            if (req == 1) {
                HButton coords = new HButton() {
                    @Override
                    public void paint(Graphics g) {
                        Graphics2D g2 = (Graphics2D) g;

                        g2.setPaint(isEnabled() ? new GradientPaint(getWidth() / 10, getHeight() / 2, new Color(66, 74, 39), getWidth() / 10 + 1, getHeight() / 2 + 3, new Color(57, 64, 35)) : Color.GRAY);
                        g2.fillRect(0, 0, getWidth(), getHeight());
                        g2.setPaint(isEnabled() ? new GradientPaint(getWidth() / 10, getHeight() / 2, new Color(36, 35, 30), getWidth() / 10 + 1, getHeight() / 2 + 3, new Color(26, 25, 21)) : Color.DARK_GRAY);
                        // The frame is inset by scale/60 of the size on each side, so it shrinks
                        // as scale grows. With scale 3 and width 120 it starts at x 6 and is 107
                        // wide.
                        g2.drawRect(getWidth() * scale / 60, getHeight() * scale / 60 - 1, getWidth() * (30 - scale) / 30 - 1, getHeight() * (30 - scale) / 30 - 1);

                        g2.setColor(isEnabled() ? new Color(83, 94, 36) : Color.LIGHT_GRAY);
                        g2.fillPolygon(new int[] {getWidth() / 2 - getHeight() / 10, getWidth() / 2 + getHeight() / 10, getWidth() / 2 + getHeight() / 10, getWidth() / 2 + getHeight() / 5, getWidth() / 2, getWidth() / 2 - getHeight() / 5, getWidth() / 2 - getHeight() / 10}, new int[] {getHeight() / 5, getHeight() / 5, getHeight() / 2, getHeight() / 2, getHeight() * 3 / 4, getHeight() / 2, getHeight() / 2, getHeight() / 5}, 7);
                        g2.setColor(isEnabled() ? new Color(138 + scale * 10, 176 + scale * 10, 19 + scale * 10) : Color.DARK_GRAY);
                        g2.drawPolygon(new int[] {getWidth() / 2 - getHeight() / 10, getWidth() / 2 + getHeight() / 10, getWidth() / 2 + getHeight() / 10, getWidth() / 2 + getHeight() / 5, getWidth() / 2, getWidth() / 2 + getHeight() / 2, getWidth() / 2 + getHeight() / 2, getWidth() / 2 - getHeight() / 2, getWidth() / 2 - getHeight() / 2, getWidth() / 2, getWidth() / 2 - getHeight() / 5, getWidth() / 2 - getHeight() / 10}, new int[] {getHeight() / 5, getHeight() / 5, getHeight() / 2, getHeight() / 2, getHeight() * 3 / 4, getHeight() * 3 / 4, getHeight() * 3 / 4 + getHeight() / 20, getHeight() * 3 / 4 + getHeight() / 20, getHeight() * 3 / 4, getHeight() * 3 / 4, getHeight() / 2, getHeight() / 2, getHeight() / 5}, 12);
                    }
                };
                // Opens a ProviderEditor on the command's coordinates provider, owned by this
                // dialog.
                coords.addActionListener(e -> new ProviderEditor(c.var.getCoords(), this));
                coords.setBounds(getWidth() * 2 / 3, getHeight() / 2, getWidth() / 6, getHeight() / 10);
                coords.setFocusable(false);
                coords.setToolTipText("Choose where to do that");
                coords.setMnemonic(KeyEvent.VK_C);
                add(coords);
            }
        
        // Runs after OK exists, since the focus policy hands focus to it past the last row or when
        // there are no rows.
        processPropertiesPanel(properties, ok);
        // An action event on the delay field sends focus to OK, and that focus loss commits the
        // delay.
        delay.addActionListener(e -> ok.requestFocusInWindow());
    }
    
    /**
     * Builds one row per command property, with a toggle between a fixed value and a dynamic
     * provider on the west and a type-specific editor in the centre. Each row registers a close
     * listener that copies its saver's current value back into the property entry, calling
     * Editor.update() only when the value changed.
     */
    public void fillCommandProperties(JPanel properties, JScrollPane sProperties, ICommand c) {
        properties.setLayout(new GridLayout(c.getProperties().size(), 1));
        // Each row is a sixth of the dialog height and the panel a third of its width, so at 720
        // px high three rows make a 360 px tall panel.
        properties.setPreferredSize(new Dimension(getWidth() / 3, getHeight() * c.getProperties().size() / 6));
        // Sizes the panel now so its width and height are usable before any layout pass.
        properties.setSize(properties.getPreferredSize());
        // The visible area starts a third of the way down and is as tall as the panel, but at most
        // two thirds of the dialog. With 720 px and 6 rows the panel is 720 and the area 480.
        sProperties.setBounds(0, getHeight() / 3, getWidth() / 2, Math.min(getHeight() * 2 / 3, properties.getHeight()));
        // Adds the scroll pane's vertical insets: the new height is twice the old minus the height
        // inside the insets. For example, 480 with a 2 px border gives 482, so the viewport itself
        // keeps the full 480.
        sProperties.setSize(sProperties.getWidth(), sProperties.getHeight() * 2 - sProperties.getViewportBorderBounds().height);
        
        // The font size is a seventh of the dialog height.
        Font font = new Font("Tektur Medium", Font.PLAIN, getHeight() / 7);
        
        for (Map.Entry<String, Serializable> entry : c.getProperties().entrySet()) {
            // The editor component fills this with a supplier of its current value, which is read
            // when the dialog closes.
            Wrapper<Supplier<? extends Serializable>> saver = new Wrapper<>();
            JPanel propertyEntry = new JPanel(new BorderLayout());

            // The label shows the row's mode, dynamic when the value is a Provider and fixed
            // otherwise; the background colour below follows the same rule.
            JButton toggleProvider = new JButton(entry.getValue() instanceof Provider ? Editor.bundle.getString("dynamic") : Editor.bundle.getString("fixed"));
            toggleProvider.addActionListener(e -> {
                // Fixed to dynamic: offers the provider types registered for the value's simple
                // class name; if none match, the popup has no items.
                if (!(entry.getValue() instanceof Provider)) {
                    String typeID = entry.getValue().getClass().getSimpleName();

                    JPopupMenu m = new JPopupMenu();
                    for (ProviderType<?> t : TypeRegistry.getProviderTypeList(typeID)) {
                        JMenuItem item = new JMenuItem(t.name());
                        item.addActionListener(e2 -> {
                            Provider<?> p = new Provider<>(t);
                            // The new Provider replaces the value in the entry at once, and its
                            // own editor opens right away.
                            entry.setValue(p);
                            m.setVisible(false);
                            new ProviderEditor(p, this);

                            // Index 1 is the centre editor, since the toggle was added first at
                            // index 0.
                            propertyEntry.remove(propertyEntry.getComponent(1));

                            // Clearing the saver forces the replacement editor to supply a new
                            // one, so the close listener never reads the old editor's value.
                            saver.var = null;
                            JComponent ec = EditorComponentGenerator.getPropertyEditor(entry.getKey(), p, saver, font);
                            propertyEntry.add(ec);
                            propertyEntry.revalidate();
                            ec.repaint();

                            toggleProvider.setBackground(Color.RED);
                            toggleProvider.setText(Editor.bundle.getString("dynamic"));
                        });
                        m.add(item);
                    }
                    // The popup is shown at the entry's position, wherever the list is scrolled.
                    m.show(propertyEntry, 0, 0);
                } else {
                    // Dynamic to fixed: the value goes back to the command type's default for this
                    // key.
                    entry.setValue(c.getType().getDefaultProperties().get(entry.getKey()));

                    propertyEntry.remove(propertyEntry.getComponent(1));

                    saver.var = null;
                    JComponent ec = EditorComponentGenerator.getPropertyEditor(entry.getKey(), entry.getValue(), saver, font);
                    propertyEntry.add(ec);
                    propertyEntry.revalidate();
                    ec.repaint();

                    toggleProvider.setBackground(Color.BLUE);
                    toggleProvider.setText(Editor.bundle.getString("fixed"));
                }
            });
            toggleProvider.setUI(new Style3ButtonUI());
            toggleProvider.setBackground(entry.getValue() instanceof Provider ? Color.RED : Color.BLUE);
            // The toggle keeps at least a thirtieth of the row panel's width.
            toggleProvider.setMinimumSize(new Dimension(properties.getWidth() / 30, 0));
            propertyEntry.add(toggleProvider, BorderLayout.WEST);

            JComponent editor = EditorComponentGenerator.getPropertyEditor(entry.getKey(), entry.getValue(), saver, font);
            propertyEntry.add(editor, BorderLayout.CENTER);

            // One listener per row. A row whose editor left the saver empty makes closing throw
            // UnsupportedOperationException. Objects.equals keeps Editor.update() from running for
            // an unchanged value, including when both are null.
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    if (saver.var == null) {
                        throw new UnsupportedOperationException("All editors must set a saver.");
                    }
                    Serializable result = saver.var.get();
                    if (!Objects.equals(result, entry.getValue())) {
                        entry.setValue(result);
                        Editor.update();
                    }
                }
            });
            
            properties.add(propertyEntry);
            
            processPropertyEntry(sProperties, properties, editor);
        }
    }
    
    /**
     * Builds the rounded OK button sized from parent. It sits at 6/11 of parent's width and 4/5 of
     * its height, and is a fifth of parent's height wide and a tenth tall, so parent must already
     * have its final size.
     */
    public static JButton createOkButton(Container parent) {
        HButton ok = new HButton(10, 10) {
            @Override
            public void paint(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;

                // c grows with scale. At scale 0 it is 10 and the face is (15, 10, 10), becoming
                // (2, 5, 0) while pressed; the text grey is 120 minus c.
                int c = 10 + scale * 10;
                g2.setClip(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), getHeight() / 2, getHeight() / 2));
                g2.setColor(new Color(getModel().isPressed() ? c / 4 : 10 + c / 2, getModel().isPressed() ? c / 2 : c, getModel().isPressed() ? 0 : 10));
                g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 2, getHeight() / 2);
                FontMetrics fm = g2.getFontMetrics();
                g2.setColor(new Color(120 - c, 120 - c, 120 - c));
                // Centres the text with baseline y = (h + ascent + leading - descent) / 2; for
                // example, height 40, ascent 15, leading 1 and descent 4 give 26.
                g2.drawString(getText(), (getWidth() - fm.stringWidth(getText())) / 2, (getHeight() + fm.getAscent() + fm.getLeading() - fm.getDescent()) / 2);
                g2.setStroke(new BasicStroke(getHeight() / 10));
                g2.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 2, getHeight() / 2);
            }
        };
        ok.setBounds(parent.getWidth() * 6 / 11, parent.getHeight() * 4 / 5, parent.getHeight() / 5, parent.getHeight() / 10);
        // Alt+Enter presses the button through its mnemonic.
        ok.setMnemonic(KeyEvent.VK_ENTER);
        // Focus changes are replayed as mouse enter and exit events, so reaching the button by
        // keyboard has the same effect as the pointer entering and leaving it.
        ok.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                parent.dispatchEvent(new MouseEvent(ok, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, ok.getX(), ok.getY(), 0, true));
            }

            @Override
            public void focusLost(FocusEvent e) {
                parent.dispatchEvent(new MouseEvent(ok, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, true));
            }
        });
        // Comes after setBounds so the font size, half the button height, is not zero.
        ok.setFont(new Font("Tektur Medium", Font.PLAIN, ok.getHeight() / 2));
        ok.setText("OK");
        TeTAButtonUI.enablePressWith(ok, 10);
        
        return ok;
    }
}
