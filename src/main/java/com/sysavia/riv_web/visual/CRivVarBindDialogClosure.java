/*
 * Hides the given dialog when its window starts closing and stores CLOSE_ACTION in its close mode
 * field, which later reads of that field will see.
 */
package com.sysavia.riv_web.visual;

import com.sysavia.riv_web.desktop.IViewConstants;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CRivVarBindDialogClosure extends WindowAdapter
{
	private final CRivVarBindDialog dialog;
	
	CRivVarBindDialogClosure(CRivVarBindDialog dialog)
	{
		this.dialog = dialog;
	}

	public void windowClosing (WindowEvent e) 
	{
		dialog.setVisible(false);
		dialog.m_CloseMode = IViewConstants.CLOSE_ACTION;
	}
}
