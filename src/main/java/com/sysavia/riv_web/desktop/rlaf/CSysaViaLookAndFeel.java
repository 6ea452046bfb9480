package com.sysavia.riv_web.desktop.rlaf;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The look and feel of the product: Metal with the DefaultSysaViaTheme.
 */
public class CSysaViaLookAndFeel extends MetalLookAndFeel
{
    public String getName() { return "SysaVia"; }

    public String getID() { return "SysaVia"; }

    public String getDescription() { return "Metal look and feel with the SysaVia theme"; }

    public UIDefaults getDefaults()
    {
        setCurrentTheme(new DefaultSysaViaTheme());
        return super.getDefaults();
    }
}
