/*
 * Constants shared by the desktop views: frame name prefixes, integer action codes, severity and
 * attribute colours, and product details. Each field is an implicitly static final interface
 * constant, so any class can read it by name or by implementing the interface. GLOBAL_PRODUCT_NAME
 * is the one value computed at run time: it is read from CNCPProductProperties once, when the
 * interface is first initialised.
 */
package com.sysavia.riv_web.desktop;

import com.sysavia.riv_web.version.CNCPProductProperties;

import java.awt.Color;

public interface IViewConstants
{

    /** Desktop frame */
    public static final String VIEW_DESKTOP_NAME = "Desktop ";

    /** Event list frame */
    public static final String VIEW_EVENT_LIST_NAME = "Event View ";

    /** Alert list frame */
    public static final String VIEW_ALERT_LIST_NAME = "Alert View ";

    /** List view frame */
    public static final String VIEW_LIST_NAME = "List View ";

    /** Action specifiers */
    public static final int OK_ACTION = 0;
    /**
     * The action codes run from 0 to 6 without gaps or repeats, so a switch on them stays
     * unambiguous; a new code needs the next unused value.
     */
    public static final int CANCEL_ACTION = 1;
    public static final int CLOSE_ACTION = 2;
    public static final int ADD_ACTION = 3;
    public static final int DELETE_ACTION = 4;
    public static final int SELECT_ACTION = 5;
    public static final int EDIT_ACTION = 6;

    /** Colours */

    public static final Color RIV_CLR_UNKNOWN = Color.white;
    /**
     * Color(int) reads the value as 0xRRGGBB and makes it fully opaque, so any upper byte is
     * ignored.
     */
    public static final Color RIV_CLR_SEV_CLEAR = new Color(0xEE00);
    public static final Color RIV_CLR_SEV_UNKNOWN = new Color(0xCC00EE);
    public static final Color RIV_CLR_SEV_WARNING = new Color(0x63B8FF);
    public static final Color RIV_CLR_SEV_MINOR = new Color(0xFFFF60);
    public static final Color RIV_CLR_SEV_MAJOR = new Color(0xFFBB00);
    public static final Color RIV_CLR_SEV_CRITICAL = new Color(0xFF0000);
    public static final Color RIV_CLR_SEV_NOSEV = new Color(0xC0C0C0);

    public static final Color RIV_CLR_FILTER_BG = new Color(0xC5B9F5);
    public static final Color RIV_CLR_LAYOUT_BG = new Color(0xABFFCF);

    /**
     * These three colours set attribute values apart by where they come from: local, inherited or
     * overridden.
     */
    public static final Color RIV_ATTR_LOCAL = new Color(0xFDF3E1);
    public static final Color RIV_ATTR_INHER = new Color(0xA497D3);
    public static final Color RIV_ATTR_OVERRIDDEN = new Color(0xE1D2FF);

    /** General purpose globals */

    //  Product details.
    public static final String GLOBAL_PRODUCT_NAME =
        new CNCPProductProperties().getProductFamilyName();
    /**
     * Unlike the product name, the vendor name is a fixed literal and needs no lookup.
     */
    public static final String GLOBAL_VENDOR_NAME = "Example Vendor Inc.";

}
