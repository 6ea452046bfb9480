package com.sysavia.riv_web.image;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * A cache of the images of the user interface: each file is loaded once,
 * as a resource relative to the class that asks for it.
 */
public class CRivImageCache
{
    private static Hashtable s_Icons = new Hashtable();

    /**
     * @return the image of the named file, loaded relative to cls, or null
     *   when there is no such file.
     */
    public static Image getRICImageFromFile( Class cls, String fileName )
    {
        ImageIcon icon = getRICImageIconFromFile( cls, fileName );
        return ( icon == null ) ? null : icon.getImage();
    }

    /**
     * @return the icon of the named file, loaded relative to cls, or null
     *   when there is no such file.
     */
    public static synchronized ImageIcon getRICImageIconFromFile( Class cls, String fileName )
    {
        URL url = cls.getResource( fileName );
        if ( url == null ) {
            return null;
        }
        String key = url.toString();
        ImageIcon icon = (ImageIcon)s_Icons.get( key );
        if ( icon == null ) {
            icon = new ImageIcon( url );
            s_Icons.put( key, icon );
        }
        return icon;
    }
}
