package com.sysavia.riv_web.config.user;

/**
 * While the user editor is shown for a password change, only the password
 * can be changed, as for a user with no permission.
 */
class CUsrCfgCoreClosure3 extends CUsrCfgCoreClosure2
{
  CUsrCfgCoreClosure3(CUsrCfgCore core) {
    super(core);
  }
}
