package com.sysavia.riv_web.config.user;

import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When CUsrCfgUser is closing, re-reads the authorization schema and disposes of it.
 */

class CUsrCfgUserClosure extends WindowAdapter
{
	private final CUsrCfgUser user;

	CUsrCfgUserClosure(CUsrCfgUser user) {
		this.user = user;
	}
	public void windowClosing(WindowEvent e)
	{
		user.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// With a null parent, any failure is reported on stderr, never in a dialog. The window is
		// disposed either way.
		user.m_ConfigMgr.cmTryReadSchema (null, true, "AuthSchema.cfg");

		user.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		user.dispose();
	} // end windowClosing());
} // end CUsrCfgUserClosure class
