package com.sysavia.riv_web.version;

/**
 * Product-wide properties, from the same file as the version.
 */
public class CNCPProductProperties implements INCPVersionConstants
{
    public String getProductFamilyName()
    {
        return CNCPVersion.getInstance().getValue( NCP_PRODUCT_FAMILY );
    }
}
