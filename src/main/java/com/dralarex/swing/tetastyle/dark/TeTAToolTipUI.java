/*
 * Gives the shared tooltip UI its colours by returning the look and feel's off colour array from
 * getColors.
 */
package com.dralarex.swing.tetastyle.dark;

import com.dralarex.swing.tetastyle.ATeTAToolTipUI;
import com.dralarex.swing.tetastyle.TeTALookAndFeel;

import java.awt.Color;

public class TeTAToolTipUI extends ATeTAToolTipUI {

    @Override
    protected Color[] getColors() {
        return TeTALookAndFeel.OFFCOLOR;
    }
}
