package com.dralarex.swing.tetastyle;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Dark look and feel: Metal with a dark theme, the UIs of tetastyle/dark, ArrayInputUI,
 * FileButtonUI and the default "dark" set to true.
 */
public class TeTALookAndFeel extends MetalLookAndFeel {
    /**
     * Face of the components that are off; two colours, as many as Painter.f has fractions.
     */
    public static final Color[] OFFCOLOR = {new Color(46, 51, 41), new Color(19, 21, 17)};
    /**
     * Frame of the components that are off; two colours, as many as Painter.f has fractions.
     */
    public static final Color[] BORDER_OFFCOLOR = {new Color(92, 99, 83), new Color(41, 44, 37)};

    @Override
    public String getName() {
        return "TeTA";
    }

    @Override
    public String getID() {
        return "TeTA";
    }

    @Override
    protected void createDefaultTheme() {
        setCurrentTheme(new DefaultMetalTheme() {
            @Override protected ColorUIResource getPrimary1() { return new ColorUIResource(126, 145, 104); }
            @Override protected ColorUIResource getPrimary2() { return new ColorUIResource(80, 100, 60); }
            @Override protected ColorUIResource getPrimary3() { return new ColorUIResource(55, 68, 42); }
            @Override protected ColorUIResource getSecondary1() { return new ColorUIResource(110, 114, 104); }
            @Override protected ColorUIResource getSecondary2() { return new ColorUIResource(60, 64, 56); }
            @Override protected ColorUIResource getSecondary3() { return new ColorUIResource(28, 31, 25); }
            // Black is the text colour and white the background of fields and lists.
            @Override protected ColorUIResource getBlack() { return new ColorUIResource(225, 228, 220); }
            @Override protected ColorUIResource getWhite() { return new ColorUIResource(14, 15, 12); }
        });
    }

    @Override
    protected void initClassDefaults(UIDefaults table) {
        super.initClassDefaults(table);
        String dark = "com.dralarex.swing.tetastyle.dark.TeTA";
        table.putDefaults(new Object[] {
            // TeTAButtonUI and ATeTAToolTipUI create the dark UIs that have no createUI.
            "ButtonUI", TeTAButtonUI.class.getName(),
            "ToolTipUI", ATeTAToolTipUI.class.getName(),
            "TextFieldUI", dark + "TextFieldUI",
            "TextAreaUI", dark + "TextAreaUI",
            "ScrollBarUI", dark + "ScrollBarUI",
            "ScrollPaneUI", dark + "ScrollPaneUI",
            "MenuUI", dark + "MenuUI",
            "MenuItemUI", dark + "MenuItemUI",
            "FileChooserUI", dark + "FileChooserUI",
            "ArrayInputUI", dark + "ArrayInputUI",
            "FileButtonUI", FileButtonUI.class.getName()
        });
    }

    @Override
    protected void initComponentDefaults(UIDefaults table) {
        super.initComponentDefaults(table);
        // TeTAButtonUI paints the buttons' frame itself.
        table.putDefaults(new Object[] {"dark", true, "Button.border", new BorderUIResource.EmptyBorderUIResource(4, 12, 4, 12)});
    }
}
