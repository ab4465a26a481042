/*
 * Shows a full-screen modal editor for the server configuration: the constructor loads the config,
 * builds the UI and, because a modal setVisible blocks, saves the config only after the dialog
 * closes. The sidebar lists the configured sections, filtered by a search text. Any change to the
 * section list or the filter interrupts a background thread, which queues a full rebuild of the
 * list model on the event thread. Selecting a section has fillMainPanel rebuild the right side
 * with that section's launcher type buttons, its property editors and its plan's scenario files.
 * Editors and buttons change the section objects held in cfg directly, so the final save writes
 * those edits.
 */
package com.caltevel.ui.server;

import com.caltevel.Root;
import com.caltevel.serial.Saver;
import com.caltevel.server.Launcher;
import com.caltevel.server.LauncherRegistry;
import com.caltevel.server.Plan;
import com.caltevel.server.ServerConfig;
import com.caltevel.ui.EditorComponentGenerator;
import com.caltevel.ui.components.ExitButton;
import com.dralarex.Wrapper;
import com.dralarex.swing.RelativePathIcon;
import com.dralarex.swing.SmartItemList;
import com.dralarex.swing.SmoothBoundedRangeModel;
import com.dralarex.swing.layout.ButtonBoardLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ServerUI extends JDialog {
    /**
     * Picks the list background from the look and feel's "dark" flag; UIManager.getBoolean yields
     * false when the key is unset, giving white.
     */
    private static final Color BACKGROUND = UIManager.getBoolean("dark") ?
            Color.BLACK : Color.WHITE;
    /**
     * The base bundle for localized texts of the server interface.
     */
    public static final ResourceBundle bundle =
            ResourceBundle.getBundle("resources.ui.text.server");

    /**
     * Current server configuration.
     */
    public ServerConfig cfg;

    /**
     * Initializes and shows the server interface, saving the configuration once it is closed.
     */
    public ServerUI() {
        // Owned by whichever window currently has focus, possibly none; document modality blocks
        // input to that owner's window tree while this dialog is shown.
        super(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), ModalityType.DOCUMENT_MODAL);
        // The config lives in the server folder and is loaded together with a "state" path in the
        // same folder; without an existing config file a fresh ServerConfig is used.
        File file = new File(Root.folder + "server/config.azcs");
        try {
            if (file.exists()) {
                cfg = Saver.loadServerConfig(file, new File(file.getParent(), "state"));
            } else {
                cfg = new ServerConfig();
            }
        } catch (IOException ex) {
            // Load failures are rethrown unchecked, so construction stops before any UI is built.
            throw new UncheckedIOException(ex);
        }

        setUndecorated(true);
        // Undecorated and sized to the usable screen area, the dialog covers the desktop apart
        // from areas such as taskbars.
        setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());

        fillUI();

        // For a modal dialog this call blocks until the dialog is hidden or disposed, so the save
        // below runs only after the user closes it.
        setVisible(true);

        try {
            Saver.save(file, cfg);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Builds the west sidebar (search bar, section list, add and exit buttons) and leaves the
     * centre panel empty until a section is selected. The list, the filter holder and the rebuild
     * thread are locals captured by the listeners below, which is how they reach each other.
     */
    private void fillUI() {
        setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();
        add(mainPanel, BorderLayout.CENTER);

        JPanel sidebar = new JPanel(new GridBagLayout());
        sidebar.setMinimumSize(new Dimension(Root.MAX_SIZE.width / 4, 0));
        sidebar.setPreferredSize(new Dimension(Root.MAX_SIZE.width / 4, Root.MAX_SIZE.height));
        sidebar.setLayout(new BorderLayout());

        // Current search text, written by the search bar listener and read by the rebuild task on
        // the event thread; null until the first edit, which shows all sections.
        Wrapper<String> filter = new Wrapper<>(null);

        DefaultListModel<Section> sectionModel = new DefaultListModel<>();

        SmartItemList<Section> list = new SmartItemList<>();
        list.setModel(sectionModel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // No selection empties the detail panel; any other selection rebuilds it from
                // scratch for that section.
                if (list.getSelectedValue() == null) {
                    mainPanel.removeAll();
                    mainPanel.repaint();
                } else {
                    fillMainPanel(mainPanel, list.getSelectedValue());
                }
            }
        });
        list.setCellRenderer(new SectionListCellRenderer());
        list.setBackground(BACKGROUND);
        list.setSelectionBackground(new Color(0, 64, 0));
        list.setBorder(new EmptyBorder(Root.MAX_SIZE.height / 100, Root.MAX_SIZE.height / 100, Root.MAX_SIZE.height / 100, 0));
        list.setFixedCellHeight(Root.SCREEN_SIZE.height / 10);
        // Has the filtered list rebuilt on the event thread, then sleeps until interrupted by a
        // change
        Thread layoutThread = new Thread(() -> {
            // Each interrupt queues a full rebuild from the current cfg.sections and filter. The
            // sleep is effectively endless, so the thread only wakes on an interrupt. The
            // interrupt that follows closing the dialog ends it.
            while (true)
                try {
                    SwingUtilities.invokeLater(() -> {
                        sectionModel.removeAllElements();
                        for (Section section : cfg.sections) {
                            // A null filter becomes "", and every string contains "", so all
                            // sections show. Matching ignores case on the label or the plan's
                            // text: filter "Bak" becomes "bak" and keeps a section labelled
                            // "Backup".
                            String lowerFilter = filter.var == null ? "" : filter.var.toLowerCase();
                            // Sections without a label are always kept, which also keeps
                            // toLowerCase away from a null label.
                            if (section.getLabel() == null
                                    || section.getLabel().toLowerCase().contains(lowerFilter)
                                    || section.getPlan().toString().toLowerCase().contains(lowerFilter))
                                sectionModel.addElement(section);
                        }
                        list.revalidate();
                    });
                    // An interrupt that lands while the task is being queued leaves the thread's
                    // interrupt flag set, so this sleep throws at once and that change still gets
                    // a rebuild.
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException ex) {
                    if (!isDisplayable())
                        return;
                }
        });
        layoutThread.start();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // After disposal isDisplayable is false, so this wake-up makes the thread return
                // instead of queuing another rebuild.
                layoutThread.interrupt();
            }
        });
        list.addAction(new AbstractAction(bundle.getString("rename")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A cancelled prompt returns null and leaves the label unchanged; an empty entry
                // is accepted as a label.
                String newName = JOptionPane.showInputDialog(list, bundle.getString("enterName"));
                if (newName != null) {
                    list.getSelectedValue().setLabel(newName);
                    // The label takes part in filtering, so the list is rebuilt after the rename.
                    layoutThread.interrupt();
                }
            }
        });
        list.addAction(new AbstractAction(bundle.getString("remove")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Removes the section from the config itself, not only from the view; the rebuild
                // then drops it from the list.
                cfg.sections.remove(list.getSelectedValue());
                layoutThread.interrupt();
            }
        });
        JScrollPane listS = new JScrollPane(list);
        listS.getVerticalScrollBar().setModel(new SmoothBoundedRangeModel());
        // Each scroll step moves a twentieth of the maximum screen height.
        listS.getVerticalScrollBar().setUnitIncrement(Root.MAX_SIZE.height / 20);
        sidebar.add(listS, BorderLayout.CENTER);

        JPanel searchAndFilter = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridy = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weighty = 1;

        //Add search bar.
        JTextField searchBar = new JTextField();
        // Insertions, removals and attribute changes all route to changedUpdate, so any text edit
        // stores the new filter and wakes the rebuild thread.
        searchBar.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                filter.var = searchBar.getText();
                layoutThread.interrupt();
            }
        });
        constraints.gridx = 0;
        constraints.weightx = 5;
        searchAndFilter.add(searchBar, constraints);

        sidebar.add(searchAndFilter, BorderLayout.NORTH);

        //Add button board.
        JPanel buttons = new JPanel(new ButtonBoardLayout());
        buttons.setBorder(new EmptyBorder(Root.MAX_SIZE.height / 100, 0, 0, 0));
        buttons.setPreferredSize(new Dimension(0, Root.MAX_SIZE.height / 10));
        JButton addButton = new JButton();
        addButton.addActionListener(e -> {
            // New sections start with the launcher type registered as "ONSTARTUP" and an empty
            // plan; they are appended to the config and appear after the rebuild.
            cfg.sections.add(new Section("New section",
                    new Launcher(LauncherRegistry.getLauncherType("ONSTARTUP")),
                    new Plan()));
            layoutThread.interrupt();
        });
        addButton.setIcon(new RelativePathIcon("ui/new.png", true));
        buttons.add(addButton);
        buttons.add(new ExitButton(this));

        sidebar.add(buttons, BorderLayout.SOUTH);

        add(sidebar, BorderLayout.WEST);
    }

    /**
     * Rebuilds the detail area as two equal rows: the launcher editor (type buttons above,
     * property editors below) and the plan's scenario list with its add and remove buttons. Every
     * handler edits the section s directly, so changes reach cfg without a separate store step.
     */
    private static void fillMainPanel(JPanel mainPanel, Section s) {
        mainPanel.removeAll();
        mainPanel.setLayout(new GridLayout(2, 1));

        JPanel launcherPanel = new JPanel(new GridLayout());
        launcherPanel.setBorder(BorderFactory.createTitledBorder("Launcher"));
        JPanel typesAndProperties = new JPanel(new BorderLayout());
        typesAndProperties.setBorder(BorderFactory.createRaisedBevelBorder());
        JPanel properties = new JPanel();
        properties.setLayout(new BoxLayout(properties, BoxLayout.Y_AXIS));
        JScrollPane propertiesS = new JScrollPane(properties);
        // fillProperties reads the font of the properties panel's parent, so the panel must
        // already sit in its scroll pane, as it does after the line above.
        fillProperties(s, properties);
        propertiesS.getVerticalScrollBar().setModel(new SmoothBoundedRangeModel());
        typesAndProperties.add(propertiesS, BorderLayout.CENTER);
        JPanel types = new JPanel();
        for (Launcher.LauncherType t : LauncherRegistry.getAllLauncherTypes()) {
            LauncherTypeButton typeButton = new LauncherTypeButton(t, s);
            typeButton.addActionListener(e -> {
                // Replaces the launcher with a fresh one of type t. The refill then detaches the
                // old editors, whose hierarchy listeners write into the discarded launcher's
                // entries, and builds editors for the new launcher's properties.
                s.setLauncher(new Launcher(t));
                fillProperties(s, properties);
                properties.revalidate();
                mainPanel.getParent().repaint();
            });
            types.add(typeButton);
        }
        JScrollPane typesS = new JScrollPane(types);
        typesS.getVerticalScrollBar().setModel(new SmoothBoundedRangeModel());
        typesAndProperties.add(typesS, BorderLayout.NORTH);
        launcherPanel.add(typesAndProperties);
        mainPanel.add(launcherPanel);

        JPanel planPanel = new JPanel(new BorderLayout());
        // The list model is a copy of the plan's scenarios; each button below edits both, keeping
        // them in step.
        DefaultListModel<File> model = new DefaultListModel<>();
        for (File file : s.getPlan().scenarios) {
            model.addElement(file);
        }
        JList<File> list = new JList<>();
        list.setModel(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setBackground(BACKGROUND);
        JScrollPane listS = new JScrollPane(list);
        listS.getVerticalScrollBar().setModel(new SmoothBoundedRangeModel());
        planPanel.add(listS, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        JButton addFile = new JButton(bundle.getString("add"));
        addFile.addActionListener(e -> {
            // The chooser opens in the saves folder; a file it approves is appended to both the
            // plan and the list.
            JFileChooser fileChooser = new JFileChooser(new File(Root.folder + "saves"));
            if (fileChooser.showOpenDialog(planPanel) == JFileChooser.APPROVE_OPTION) {
                File chosen = fileChooser.getSelectedFile();
                s.getPlan().scenarios.add(chosen);
                model.addElement(chosen);
                list.revalidate();
            }
        });
        addFile.setBackground(Color.GREEN);
        buttons.add(addFile);
        JButton addAsString = new JButton(bundle.getString("addManually"));
        addAsString.addActionListener(e -> {
            String path = JOptionPane.showInputDialog(planPanel, bundle.getString("enterPath"));
            if (path != null) {
                // The typed path is taken as given. The two File objects are equal by path, so the
                // remove button finds the plan's entry through the list's copy.
                s.getPlan().scenarios.add(new File(path));
                model.addElement(new File(path));
                list.revalidate();
            }
        });
        addAsString.setBackground(Color.GREEN);
        buttons.add(addAsString);
        JButton delFile = new JButton(bundle.getString("remove"));
        delFile.addActionListener(e -> {
            File selected = list.getSelectedValue();
            if (selected != null) {
                s.getPlan().scenarios.remove(selected);
                model.removeElement(selected);
            }
        });
        delFile.setBackground(Color.RED);
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
        buttons.add(delFile);
        planPanel.add(buttons, BorderLayout.EAST);
        mainPanel.add(planPanel);

        mainPanel.revalidate();
    }

    /**
     * Replaces the panel's contents with one editor per launcher property. Each editor receives a
     * Wrapper that should hold a supplier of its current value; the hierarchy listener copies that
     * value back into the same property entry.
     */
    private static void fillProperties(Section s, JPanel properties) {
        properties.removeAll();
        for (var entry : s.getLauncher().getProperties().entrySet()) {
            Wrapper<Supplier<? extends Serializable>> saver = new Wrapper<>();
            // The generator titles an editor at a quarter of the font given, as the command editor's
            // large font needs. Given four times the window's font, the title reads at the window's
            // size, and the field gets the window's font back.
            Font font = properties.getParent().getFont();
            JComponent propertyEditor = EditorComponentGenerator.getPropertyEditor(entry.getKey(), entry.getValue(), saver, font.deriveFont(font.getSize2D() * 4));
            propertyEditor.setFont(font);
            // Stores the edited value once the editor's parent changes or it stops showing
            propertyEditor.addHierarchyListener(new HierarchyListener() {
                @Override
                public void hierarchyChanged(HierarchyEvent e) {
                    // PARENT_CHANGED fires both when the editor is added below and when removeAll
                    // detaches it, SHOWING_CHANGED when the window closes. The value is therefore
                    // stored on insertion, when the panel is rebuilt and on closing. saver.var
                    // must be set by then.
                    if ((e.getChangeFlags() & (HierarchyEvent.PARENT_CHANGED | HierarchyEvent.SHOWING_CHANGED)) != 0)
                        entry.setValue(saver.var.get());
                }
            });
            properties.add(propertyEditor);
        }
    }
}
