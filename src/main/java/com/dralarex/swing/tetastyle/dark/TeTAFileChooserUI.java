package com.dralarex.swing.tetastyle.dark;

import com.dralarex.swing.tetastyle.ATeTAFileChooserUI;
import com.dralarex.swing.tetastyle.TeTALookAndFeel;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;

/**
 * Gives the shared file chooser UI its dark palette. Every instance, whether built through
 * createUI or the constructor, replaces the inherited constants with one static Constants object
 * holding a near-black colour, white and the off colour array.
 */
public class TeTAFileChooserUI extends ATeTAFileChooserUI {

    private static final ATeTAFileChooserUI.Constants CONSTANTS = new ATeTAFileChooserUI.Constants(
            new Color(12,15,10), Color.WHITE, TeTALookAndFeel.OFFCOLOR);

    public static ComponentUI createUI(JComponent c) {
        return new TeTAFileChooserUI((JFileChooser) c);
    }

    public TeTAFileChooserUI(JFileChooser filechooser) {
        super(filechooser);
        this.constants = CONSTANTS;
    }
}
