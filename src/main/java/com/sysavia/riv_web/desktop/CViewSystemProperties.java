package com.sysavia.riv_web.desktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * A window listing the system properties of this Java VM, names and values,
 * with a button that closes it.
 */
public class CViewSystemProperties
    extends JFrame
{
    /** The size of the close button (CViewAboutScreen sets it to its own buttons' size) */
    public static Dimension BUTTON_SIZE = null;

    /**
     * System properties constructor.
     * @param aTitle - the title of the program the properties are shown for.
     */
    public CViewSystemProperties
    ( String aTitle
    ) {
        setTitle( "System Properties - " + aTitle );
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );

        Properties props = System.getProperties();
        Vector rows = new Vector();
        for ( Object name : new TreeSet( props.stringPropertyNames() ) ) {
            Vector row = new Vector( 2 );
            row.addElement( name );
            row.addElement( props.getProperty( (String)name ) );
            rows.addElement( row );
        }
        Vector columns = new Vector( 2 );
        columns.addElement( "Property" );
        columns.addElement( "Value" );
        JTable table = new JTable( rows, columns ) {
            public boolean isCellEditable( int row, int column ) { return false; }
        };

        JButton closeButton = new JButton( "Close" );
        if ( BUTTON_SIZE != null ) {
            closeButton.setPreferredSize( BUTTON_SIZE );
        }
        closeButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed( ActionEvent evt )
                {
                    dispose();
                }
            }
        );

        JPanel buttonPanel = new JPanel();
        buttonPanel.add( closeButton );
        JPanel mainPanel = new JPanel( new BorderLayout() );
        mainPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
        mainPanel.add( "Center", new JScrollPane( table ) );
        mainPanel.add( "South", buttonPanel );
        getContentPane().add( mainPanel );
        pack();
    }
}
