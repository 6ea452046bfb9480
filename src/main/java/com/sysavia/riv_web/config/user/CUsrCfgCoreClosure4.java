package com.sysavia.riv_web.config.user;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of the users or profiles table acts as the Edit button.
 */
class CUsrCfgCoreClosure4 extends MouseAdapter
{
  private final CUsrCfgCore core;

  CUsrCfgCoreClosure4(CUsrCfgCore core) {
    this.core = core;
  }

  public void mouseClicked(MouseEvent e)
  {
    if (e.getClickCount() == 2)
      core.m_EditBtn.doClick();
  }
}
