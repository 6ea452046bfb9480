package com.sysavia.riv_web.gui;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * A menu bar whose help menu stands at its right end
 * (JMenuBar.setHelpMenu is not implemented by Swing).
 */
public class CRivMenuBar extends JMenuBar
{
    private JMenu m_HelpMenu;

    public void setHelpMenu( JMenu menu )
    {
        if ( m_HelpMenu == null ) {
            add( Box.createHorizontalGlue() );
        }
        else {
            remove( m_HelpMenu );
        }
        m_HelpMenu = menu;
        add( menu );
    }

    public JMenu getHelpMenu()
    {
        return m_HelpMenu;
    }
}
