package com.sysavia.riv_web.config.user;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the User Configuration Tool's window exits, as File -> Exit does.
 */
class CUsrCfgCoreClosure extends WindowAdapter
{
  CUsrCfgCoreClosure(CUsrCfgCore core) {
  }

  public void windowClosing(WindowEvent e)
  {
    System.exit(0);
  }
}
