/*
 * Supplies a Metal theme that uses one shade for all three primary roles and three secondary
 * shades. Every standard text role gets a single plain 12-point Dialog font. An extra SansSerif
 * tree font can be read through getRivTreeFont.
 */
package com.sysavia.riv_web.desktop.rlaf;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalTheme;

public class DefaultSysaViaTheme extends MetalTheme
{
    private final ColorUIResource primary1 = 
        new ColorUIResource(0x9E93D8);
    private final ColorUIResource secondary1 = 
        new ColorUIResource(0x544E72);
    private final ColorUIResource secondary2 = 
        new ColorUIResource(0x867DB8);
    private final ColorUIResource secondary3 = 
        new ColorUIResource(0xCCCCCC);
    private final ColorUIResource desktopBackground = 
        new ColorUIResource(0xC5B9F5);
    private final ColorUIResource controlHighlight = 
        new ColorUIResource(0xD5D0EE); 
    private final FontUIResource controlFont =
        new FontUIResource("Dialog", Font.PLAIN, 12);

    private final FontUIResource rivTreeFont = 
        new FontUIResource("SansSerif", Font.PLAIN, 12);

    private static ColorUIResource white =
        new ColorUIResource(0xFFFFFF);
  
    public String getName() { return "Acme Software"; }

    protected ColorUIResource getPrimary1() { return this.primary1; }
        /**
         * Primary 2 and 3 both return primary1, so Metal draws all three primary roles in one
         * shade.
         */
        protected ColorUIResource getPrimary2() { return this.primary1; }
    protected ColorUIResource getPrimary3() { return this.primary1; }

    protected ColorUIResource getSecondary1() { return this.secondary1; }
    protected ColorUIResource getSecondary2() { return this.secondary2; }
    protected ColorUIResource getSecondary3() { return this.secondary3; }

    /**
     * Control, system, user, menu, window-title and sub text all share this one font instance.
     */
    public FontUIResource getControlTextFont() { return controlFont; }
    public FontUIResource getSystemTextFont() { return controlFont; }
    public FontUIResource getUserTextFont() { return controlFont; }
    public FontUIResource getMenuTextFont() { return controlFont; }
    public FontUIResource getWindowTitleFont() { return controlFont; }
    public FontUIResource getSubTextFont() { return controlFont; }

	/**
	 * This is not a MetalTheme method, so callers reach it only through this class.
	 */
	public FontUIResource getRivTreeFont() { return rivTreeFont; }

    public ColorUIResource getMenuForeground() { return getBlack(); }
    /**
     * Menus and controls take the primary shade as their background, and the two control shadows
     * take the secondary shades.
     */
    public ColorUIResource getMenuBackground() { return getPrimary1(); }

    public ColorUIResource getControl() { return getPrimary1(); }
    public ColorUIResource getControlHighlight() { return controlHighlight; }
    public ColorUIResource getControlShadow() { return getSecondary2(); }
    public ColorUIResource getControlDarkShadow() { return getSecondary1(); }

    public ColorUIResource getDesktopBackground() { return desktopBackground; }

    /**
     * Selected menu text is white, taken from a static resource shared by all instances of this
     * theme.
     */
    public ColorUIResource getMenuSelectedForeground() { return white; }
}
