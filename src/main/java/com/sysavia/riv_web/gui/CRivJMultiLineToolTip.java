package com.sysavia.riv_web.gui;

import com.sysavia.riv_web.desktop.rlaf.CRivMultiLineToolTipUI;

import javax.swing.JToolTip;

/**
 * A tool tip drawn by CRivMultiLineToolTipUI over several lines. A fixed
 * width or a number of columns of 0 leaves the tip at its natural size.
 */
public class CRivJMultiLineToolTip extends JToolTip
{
    private int m_FixedWidth = 0;
    private int m_Columns = 0;

    public CRivJMultiLineToolTip()
    {
        updateUI();
    }

    public void updateUI()
    {
        setUI( CRivMultiLineToolTipUI.createUI( this ) );
    }

    public int getFixedWidth()
    {
        return m_FixedWidth;
    }

    public int getColumns()
    {
        return m_Columns;
    }
}
