/*
 * Reads the product's version properties into one shared table, once per VM, and answers lookups
 * by key. getInstance builds the single instance on its first call and synchronizes so that only
 * one is built. getVersion, isSubSystem, subSystemToString and toString are all getValue on fixed
 * keys.
 */
package com.sysavia.riv_web.version;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The version of the product, read once from ncpversion.properties.
 */
public class CNCPVersion implements INCPVersionConstants
{
    private static CNCPVersion s_Instance;

    private Properties m_Values = new Properties();

    private CNCPVersion()
    {
        // The name has no leading slash, so it is looked up in this class's package. When it is
        // not found, m_Values stays empty, each getValue returns null, isSubSystem is false and
        // toString gives "Version null (null)".
        InputStream is = CNCPVersion.class.getResourceAsStream( NCP_VERSION_FILE );
        if ( is != null )
        {
            try
            {
                m_Values.load( is );
                is.close();
            }
            catch ( IOException e )
            {
                System.err.println( "CNCPVersion() : cannot read " + NCP_VERSION_FILE + " : " + e );
            }
        }
    }

    public static synchronized CNCPVersion getInstance()
    {
        if ( s_Instance == null )
        {
            s_Instance = new CNCPVersion();
        }
        return s_Instance;
    }

    public String getValue( String key )
    {
        return m_Values.getProperty( key );
    }

    public String getVersion()
    {
        return getValue( NCP_VERSION );
    }

    public boolean isSubSystem()
    {
        String subsys = getValue( NCP_SUBSYSTEM );
        return subsys != null && subsys.length() > 0;
    }

    public String subSystemToString()
    {
        return getValue( NCP_SUBSYSTEM );
    }

    public String toString()
    {
        return "Version " + getVersion() + " (" + getValue( NCP_VERSION_COMMENT ) + ")";
    }
}
