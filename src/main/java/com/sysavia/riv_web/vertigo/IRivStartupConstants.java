/*
 * Lists the startup command-line flags, each declared as a CLA_*_NAME string paired with a
 * CLA_*_DESC description, together with a notice string. Every flag begins with a hyphen.
 */
package com.sysavia.riv_web.vertigo;

import com.sysavia.riv_web.desktop.IViewConstants;

/**
 * Contains information and descriptions used in the command line
 * configuration of RIV startup options
 */
public interface IRivStartupConstants
{
    public static final String RIV_COPYRIGHT = "Copyright (C) 1997 - 2007 By Example Corp.  All Rights Reserved.  See product license for details.";

    public static final String CLA_DEBUG_FILE_NAME = "-debugfile";
    public static final String CLA_DEBUG_FILE_DESC = "Destination file for debug messages (EXPERIMENTAL)";

    public static final String CLA_DEBUG_NAME = "-debug";
    /**
     * The description states levels 1 to 4; nothing in this interface enforces that range.
     */
    public static final String CLA_DEBUG_DESC = "Debug level 1-4";

    public static final String CLA_DEBUG_SCOPE_NAME = "-debugscope";
    public static final String CLA_DEBUG_SCOPE_DESC = "";

    public static final String CLA_DOMAIN_NAME = "-domain";
    /**
     * Built by concatenation with IViewConstants.GLOBAL_PRODUCT_NAME, so this text changes
     * whenever that name changes.
     */
    public static final String CLA_DOMAIN_DESC = "The " + IViewConstants.GLOBAL_PRODUCT_NAME + " Domain";

    public static final String CLA_HELP_NAME = "-help";
    public static final String CLA_HELP_DESC = "Display this information";

    public static final String CLA_LATENCY_NAME = "-latency";
    /**
     * The value is given in milliseconds.
     */
    public static final String CLA_LATENCY_DESC = "ms to use for network timeout";

    public static final String CLA_PWORD_NAME = "-password";
    public static final String CLA_PWORD_DESC = "Domain password";

    public static final String CLA_UNAME_NAME = "-username";
    public static final String CLA_UNAME_DESC = "Domain user";

    public static final String CLA_VERSION_NAME = "-version";
    public static final String CLA_VERSION_DESC = "Displays the version number";
}

/*
** End of IRivStartupConstants.java
******************************************************************************/
