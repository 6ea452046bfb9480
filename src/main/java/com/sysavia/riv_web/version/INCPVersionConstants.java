package com.sysavia.riv_web.version;

/**
 * Keys of the product's version properties (ncpversion.properties, beside
 * these classes).
 */
public interface INCPVersionConstants
{
    public static final String NCP_VERSION_FILE = "ncpversion.properties";

    public static final String NCP_VERSION = "NCP_VERSION";
    public static final String NCP_VERSION_COMMENT = "NCP_VERSION_COMMENT";
    public static final String NCP_SUBSYSTEM = "NCP_SUBSYSTEM";
    public static final String NCP_PRODUCT_FAMILY = "NCP_PRODUCT_FAMILY";
}
