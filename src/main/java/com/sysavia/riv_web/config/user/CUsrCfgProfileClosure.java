package com.sysavia.riv_web.config.user;

import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When CUsrCfgProfile is closing, re-reads the authorization schema and disposes of it.
 */

class CUsrCfgProfileClosure extends WindowAdapter
{
	private final CUsrCfgProfile profile;

	CUsrCfgProfileClosure(CUsrCfgProfile profile) {
		this.profile = profile;
	}
	public void windowClosing(WindowEvent e)
	{
		// The wait cursor covers the round trip to ncp_config, which blocks this thread until the
		// handler reports.
		profile.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Blocks until ncp_config answers or times out. The same update also records this user in
		// m_LockedBy.
		profile.m_ConfigMgr.cmReadSchema("AuthSchema.cfg");

		profile.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		profile.dispose();
	} // end windowClosing());
} // end CUsrCfgProfileClosure class
