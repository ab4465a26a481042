package com.dralarex.swing;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class HFrame extends JFrame {
    public HFrame() {
        // Let the Look and Feel provide the decorations if it is set to do so
        setUndecorated(JFrame.isDefaultLookAndFeelDecorated());

        // Use the icon from the look and feel defaults
        setIconImage((Image) UIManager.get("Frame.iconImage"));
        // The minimum size is one third of Root.MAX_SIZE in each dimension.
        setMinimumSize(new Dimension(Root.MAX_SIZE.width/3, Root.MAX_SIZE.height/3));
    }
}
