package com.dralarex.swing;

import com.dralarex.swing.tetastyle.FileButtonUI;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;

/**
 * Button that picks a file through a chooser or drag and drop. By default it works on a copy
 * placed in a temp directory.
 */
public class FileButton extends JButton {
    private File tempFile;
    private boolean tempFileIsCopy; // true only when tempFile is a copy made by this button
    private Consumer<File> fileSelectedCallback;
    private FileFilter fileFilter;
    private boolean createTempCopy = true; // Copy selected files to a temp location by default
    private File tempDirectory; // Directory for temp copies, null = system default
    private String tempFileName;

    static {
        // Maps the ID from getUIClassID to FileButtonUI in both the UIManager and its defaults, so
        // UIManager.getUI(this) resolves the custom delegate.
        UIManager.put("FileButtonUI", FileButtonUI.class.getName());
        UIManager.getDefaults().put("FileButtonUI", FileButtonUI.class.getName());
    }

    public FileButton() {
        this("Choose File");
    }

    public FileButton(String text) {
        super(text);

        // Setup drag and drop
        setupDragAndDrop();

        // Add action listener for file chooser
        setupFileChooser();

        // Force our UI delegate
        setUI(UIManager.getUI(this));
    }

    public FileButton(File file) {
        this("Choose File");
        // A file given at construction is used as-is and never copied.
        setSelectedFileDirectly(file); // Use direct assignment without temp copy
    }

    private void setupDragAndDrop() {
        // Set custom transfer handler for drag and drop
        setTransferHandler(new TransferHandler() {
            @Override
            public boolean importData(JComponent comp, Transferable t) {
                try {
                    @SuppressWarnings("unchecked")
                    List<File> files = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
                    // Only the first dropped file is used. An empty list throws
                    // NoSuchElementException, and the drop is refused.
                    File file = files.getFirst();
                    // Drops go through the copying path.
                    setSelectedFile(file);
                    return true;
                } catch (IOException | UnsupportedFlavorException | NoSuchElementException e) {
                    return false;
                }
            }

            @Override
            public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
                for (DataFlavor flavor : transferFlavors) {
                    if (DataFlavor.javaFileListFlavor.equals(flavor)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean importData(TransferHandler.TransferSupport support){
                JComponent comp = (JComponent) support.getComponent();
                // Only file-list drops are accepted.
                if (!canImport(comp, support.getDataFlavors())) {
                    return false;
                }

                // Turn off drag over effect on drop
                ComponentUI ui = comp.getUI();
                // The highlight is cleared before importing, so it does not stay on when the
                // import fails.
                if (ui instanceof FileButtonUI && support.isDrop()) {
                    ((FileButtonUI) ui).setDragOver(false);
                    comp.repaint();
                }

                return importData(comp, support.getTransferable());
            }

            @Override
            public void exportDone(JComponent source, Transferable data, int action) {
                // Turn off drag over effect when export is done
                ComponentUI ui = source.getUI();
                if (ui instanceof FileButtonUI) {
                    ((FileButtonUI) ui).setDragOver(false);
                    source.repaint();
                }
            }
        });

        // Add mouse listener for drag over effects
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                // Only show drag over effect if data is being dragged into the component
                if (e.getModifiersEx() != 0) { // If any mouse button is pressed (which indicates dragging)
                    ComponentUI ui = getUI();
                    if (ui instanceof FileButtonUI) {
                        ((FileButtonUI) ui).setDragOver(true);
                        repaint();
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Always clears the highlight on exit, whether or not a drag was in progress.
                ComponentUI ui = getUI();
                if (ui instanceof FileButtonUI) {
                    ((FileButtonUI) ui).setDragOver(false);
                    repaint();
                }
            }
        });
    }

    private void setupFileChooser() {
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser();

                // The chooser opens in the folder of the current working file, which is the temp
                // directory when a copy is in use.
                if (tempFile != null) {
                    fileChooser.setCurrentDirectory(tempFile.getParentFile());
                }

                // Apply file filter if set
                if (fileFilter != null) {
                    fileChooser.setFileFilter(fileFilter);
                }

                int result = fileChooser.showOpenDialog(FileButton.this);
                if (result == JFileChooser.APPROVE_OPTION) {
                    // Chooser picks go through the copying path.
                    setSelectedFile(fileChooser.getSelectedFile());
                }
            }
        });
    }

    // Returns the working file (temp copy or original)
    public File getSelectedFile() {
        return tempFile;
    }

    // Public method that respects createTempCopy setting
    public void setSelectedFile(File file) {
        setSelectedFile(file, true); // Use temp copy behavior
    }

    // Direct file assignment - never creates temp copy
    public void setSelectedFileDirectly(File file) {
        setSelectedFile(file, false); // Never use temp copy
    }

    // Internal method with temp copy control
    private void setSelectedFile(File file, boolean createCopy) {
        // Captured before cleanupTempFile nulls the field, so the property change reports the real
        // previous file.
        File oldTempFile = this.tempFile;

        // Clean up previous temp file if exists
        cleanupTempFile();

        // A copy is made only when the caller allows it and createTempCopy is on.
        if (file != null && createCopy && createTempCopy) {
            // Copy to temp location
            try {
                // The copy keeps the original name, so two files with the same name overwrite each
                // other's copy because of REPLACE_EXISTING.
                String originalFileName = file.getName();

                // Determine temp directory
                if (tempDirectory != null) {
                    // Use specified temp directory
                    tempFile = new File(tempDirectory, originalFileName);
                } else {
                    // Use system temp directory
                    File systemTempDir = new File(System.getProperty("java.io.tmpdir"));
                    tempFile = new File(systemTempDir, originalFileName);
                }

                // Ensure temp directory exists
                tempFile.getParentFile().mkdirs();

                // A file that already sits in the temp directory is its own working file: it is not
                // copied onto itself, nor marked as a copy or for deletion.
                boolean isOriginal = tempFile.exists() && Files.isSameFile(file.toPath(), tempFile.toPath());
                if (!isOriginal) {
                    // Delete on exit
                    tempFile.deleteOnExit();

                    // Copy the file
                    Files.copy(file.toPath(), tempFile.toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
                // Marks the file as one cleanupTempFile may delete.
                tempFileIsCopy = !isOriginal;
                setText(tempFile.getName());
                setToolTipText((isOriginal ? "Working with original: " : "Working with temp copy: ") + tempFile.getAbsolutePath());
            } catch (IOException e) {
                // If copy fails, show the error and clear the selection
                setText("Error: " + file.getName());
                setToolTipText("Failed to create temp copy: " + e.getMessage());
                // A failed copy leaves no selection. The callback and property change still fire,
                // with null.
                tempFile = null;
            }
        } else if (file != null) {
            // Use file directly without copying (createTempCopy is false or direct assignment)
            this.tempFile = file;
            // Original files are never marked for deletion.
            tempFileIsCopy = false;
            setText(file.getName());
            setToolTipText("Working with original: " + file.getAbsolutePath());
        } else {
            // File is null - clear the selection
            setText("Choose File");
            setToolTipText(null);
        }

        // Notify the callback
        if (fileSelectedCallback != null) {
            // Receives null when the selection is cleared or a copy fails.
            fileSelectedCallback.accept(tempFile);
        }

        // Fire property change
        firePropertyChange("selectedFile", oldTempFile, tempFile);
        repaint();
    }

    // Get the temp file
    @Deprecated
    public File getTempFile() {
        // Same value as getSelectedFile.
        return tempFile;
    }

    // File filter accessors
    public FileFilter getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    // Toggle for temp copy behavior
    public boolean isCreateTempCopy() {
        return createTempCopy;
    }

    public void setCreateTempCopy(boolean createTempCopy) {
        boolean oldValue = this.createTempCopy;
        this.createTempCopy = createTempCopy;

        // If switching to no temp copy, clean up any existing temp file
        if (!createTempCopy && tempFile != null) {
            // Deletes the current copy and clears the selection without notifying the callback or
            // firing "selectedFile".
            cleanupTempFile();
        }

        // Fire property change for potential listeners
        firePropertyChange("createTempCopy", oldValue, createTempCopy);
    }

    // Temp directory management
    public File getTempDirectory() {
        return tempDirectory;
    }

    public void setTempDirectory(File tempDirectory) {
        // Null is allowed and means the system temp directory. The directory is checked only when
        // set.
        if (tempDirectory != null && (!tempDirectory.exists() || !tempDirectory.isDirectory() || !tempDirectory.canWrite())) {
            throw new IllegalArgumentException("Temp directory must exist, be a directory, and be writable");
        }

        File oldValue = this.tempDirectory;
        this.tempDirectory = tempDirectory;

        // Fire property change
        firePropertyChange("tempDirectory", oldValue, this.tempDirectory);
    }

    // Clear the current file selection
    public void clearSelection() {
        setSelectedFile(null);
    }

    // Clean up temp resources; original files are never deleted
    public void cleanupTempFile() {
        // The selection is cleared whether or not the file is still on disk.
        if (tempFile != null) {
            // Originals are only forgotten here, never deleted.
            if (tempFileIsCopy) {
                tempFile.delete();
            }
            tempFile = null;
        }
    }

    // Temp file name management
    public String getTempFileName() {
        return tempFileName;
    }

    public void setTempFileName(String tempFileName) {
        String oldValue = this.tempFileName;
        this.tempFileName = tempFileName;

        firePropertyChange("tempFileName", oldValue, tempFileName);
    }

    // Check if file is selected
    public boolean hasSelectedFile() {
        return tempFile != null;
    }

    // Set callback for file selection
    public void setFileSelectedCallback(Consumer<File> callback) {
        this.fileSelectedCallback = callback;
    }

    @Override
    public void updateUI() {
        // Re-resolves the delegate through getUIClassID when the look and feel changes.
        setUI(UIManager.getUI(this));
    }

    @Override
    public String getUIClassID() {
        // Must match the key registered in the static block.
        return "FileButtonUI";
    }
}
