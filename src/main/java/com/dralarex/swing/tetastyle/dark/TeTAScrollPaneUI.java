/*
 * Registers the basic scroll pane UI under this look and feel through createUI, adding no painting
 * of its own.
 */
package com.dralarex.swing.tetastyle.dark;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;

public class TeTAScrollPaneUI extends BasicScrollPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new TeTAScrollPaneUI();
    }
}
