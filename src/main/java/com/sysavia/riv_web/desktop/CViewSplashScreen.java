package com.sysavia.riv_web.desktop;

import com.sysavia.riv_web.version.CNCPVersion;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 *  A graphical window showing the logo splash screen  used by the swing
 *  framework.
 */
public class CViewSplashScreen
    extends JFrame
{

    /**
     * Splash screen constructor.
     * @param image - the image to dislay on the splash screen
     */
    public CViewSplashScreen
    ( Image image
    ) {

        JPanel mainPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 1,1 ) );

        mainPanel.setBorder( new BevelBorder( BevelBorder.RAISED ) );
        // The window title shows the version string.
        CNCPVersion ncpVersion = CNCPVersion.getInstance();
        String version = "Version: " + ncpVersion.getVersion();
        setTitle( version );
        getContentPane().add( mainPanel );

        // The frame is packed only when there is an image. Without one it keeps its default size.
        if ( image != null ) {

            ImageIcon imgIcon = new ImageIcon( image );
            JLabel imgLabel = new JLabel( imgIcon );
            mainPanel.add( imgLabel );
            pack();
        }


        addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing( WindowEvent event )
                {
                    // Closing the window only hides the splash screen. The application keeps
                    // running.
                    setVisible(false);
                }
            }
        );
    }

    /**
     * This method shows the splash screen centred on the screen.
     */
    public void showScreen()
    {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring uses the current frame size, so the result depends on whether pack ran in the
        // constructor.
        int xPos = (d.width - getSize().width) / 2;
        int yPos = (d.height - getSize().height) / 2;
        setLocation(xPos, yPos);
        super.show();
    }

}
