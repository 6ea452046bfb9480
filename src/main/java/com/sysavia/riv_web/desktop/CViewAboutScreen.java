package com.sysavia.riv_web.desktop;

import com.sysavia.riv_web.version.CNCPVersion;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * About box frame showing an optional image above the version and build details, with Ok and
 * More... buttons. It is hidden rather than disposed on close, so one instance can be shown again
 * through showScreen.
 */
public class CViewAboutScreen
    extends JFrame
{

    /** The OK button */
    private JButton m_OkButton;

    /**
     * AboutScreen constructor.
     * @param image - the image to dislay on the about screen
     * @param aTitle - the title to appear in the title bar of the about
     *   screen.
     */
    public CViewAboutScreen
    ( Image image,
        String aTitle
    ) {
        // The string keys "Center" and "South" used below are BorderLayout constraint names for
        // this panel.
        JPanel mainPanel = new JPanel( new BorderLayout() );
        mainPanel.setBorder( new BevelBorder( BevelBorder.RAISED ) );
        getContentPane().add( mainPanel );
        setTitle( "About " + aTitle );

        //  Only add the image to the main panel if it exists.
        if ( image != null ) {
            ImageIcon imgIcon = new ImageIcon( image );
            JLabel imgLabel = new JLabel( imgIcon );
            mainPanel.add( "Center", imgLabel );
        }

        // The info panel always goes in the South slot, so a null image leaves only the version
        // details and buttons.
        JPanel infoPanel = cvasCreateInfoPanel( aTitle );
        mainPanel.add("South", infoPanel );

        //  Set the AboutScreen's size to a recommended size.
        pack();
        // Resizing is switched off only after pack, so the frame keeps the preferred size it was
        // just given.
        setResizable( false );
        setDefaultCloseOperation( HIDE_ON_CLOSE );
    }

    /**
     *  Creates a JPanel that displays the version and build together with
     *  an OK button and a button that opens the system properties.
     * @param aTitle - The title passed on to the system properties window.
     * @return The new JPanel.
     */
    protected JPanel cvasCreateInfoPanel
    ( String aTitle
    ) {
        // All four version and build labels share this one bold font.
        Font font = new Font( "Dialog", Font.BOLD, 12 );

        CNCPVersion ncpVersion = CNCPVersion.getInstance();
        String version = ncpVersion.getVersion();
        String build = ncpVersion.getValue("NCP_VERSION_COMMENT");

        JLabel versionLabel = new JLabel("Version");
        JLabel versionValue = new JLabel(": " + version);
        JLabel buildLabel = new JLabel("Build");
        JLabel buildValue = new JLabel(": " + build);

        m_OkButton = new JButton("Ok");
        JButton sysButton = new JButton("More...");

        versionLabel.setFont(font);
        versionValue.setFont(font);
        buildLabel.setFont(font);
        buildValue.setFont(font);
        m_OkButton.setDefaultCapable(true);
        sysButton.setMnemonic('m');

        // Both buttons sit in a vertical BoxLayout, so giving them the same maximum size keeps
        // them the same width.
        m_OkButton.setMaximumSize(sysButton.getMaximumSize());

        m_OkButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    hide();
                }
            }
        );

        // The listener captures sysButton and aTitle, so both must stay effectively final.
        sysButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    //  Use this button's size for the system properties buttons.
                    CViewSystemProperties.BUTTON_SIZE =
                        sysButton.getMaximumSize();
                    CViewSystemProperties prop =
                        new CViewSystemProperties(aTitle);

                    //  Place the system properties window over the about screen.
                    prop.setResizable(true);
                    // Resizing is allowed only while the about screen's bounds are copied, then
                    // locked again.
                    prop.setBounds(getBounds());
                    prop.setResizable(false);
                    prop.show();
                }
            }
        );
        // Create the panel which holds the version and the build strings.
        JPanel vbPanel = new JPanel();

        vbPanel.setLayout(new GridBagLayout());
        // Starts at column 1, row 1. Because gbc is reused, both labels keep weight 0.1 with no
        // fill, and both values get weightx 1.0 with horizontal fill after the change below.
        GridBagConstraints gbc =
            new GridBagConstraints (
                1, 1, 1, 1, 0.1, 0.1 ,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0,0,0,0), 0, 0
            );
        vbPanel.add(versionLabel, gbc);
        gbc.gridy++;
        vbPanel.add(buildLabel, gbc);
        // Column 2 holds the values. The build value goes in first, then gridy steps back so the
        // version value lands in row 1.
        gbc.gridx++;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        vbPanel.add(buildValue, gbc);
        gbc.gridy--;
        vbPanel.add(versionValue, gbc);

        // Create the vertical box which holds the buttons.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        // The glue at the top pushes the buttons to the bottom of the panel.
        buttonPanel.add(Box.createVerticalGlue());
        buttonPanel.add(Box.createRigidArea(new Dimension(0,10)));
        buttonPanel.add(m_OkButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0,10)));
        buttonPanel.add(sysButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0,10)));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout( new BorderLayout() );
        mainPanel.add(vbPanel, "Center");
        mainPanel.add(buttonPanel, "East");
        Border emptyBorder = new EmptyBorder(0,10,0,10);
        vbPanel.setBorder(emptyBorder);
        buttonPanel.setBorder(emptyBorder);
        mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        return ( mainPanel );
    }

    /**
     * This method shows the about screen centred on the screen.
     */
    public void showScreen()
    {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // This uses the size set by pack in the constructor. For example, a 1280x1024 screen and a
        // 400x300 frame give (440, 362).
        int xPos = (d.width - getSize().width) / 2;
        int yPos = (d.height - getSize().height) / 2;
        setLocation(xPos, yPos);

        if( m_OkButton != null )
            m_OkButton.requestFocus();

        show();
    }

}
