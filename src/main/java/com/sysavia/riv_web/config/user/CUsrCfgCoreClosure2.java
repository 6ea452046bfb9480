package com.sysavia.riv_web.config.user;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * While the user editor is shown to a user with no permission on the
 * user database, only the user's own password can be changed.
 */
class CUsrCfgCoreClosure2 extends WindowAdapter
{
  private final CUsrCfgCore core;

  CUsrCfgCoreClosure2(CUsrCfgCore core) {
    this.core = core;
  }

  public void windowOpened(WindowEvent e)
  {
    core.m_UserEditor.setUCUPwdOnly();
  }
}
