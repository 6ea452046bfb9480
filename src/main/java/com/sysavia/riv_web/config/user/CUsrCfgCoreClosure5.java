package com.sysavia.riv_web.config.user;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the "Users with selected profile" list: the list only informs,
 * so its cells are drawn without selection or focus.
 */
class CUsrCfgCoreClosure5 extends DefaultListCellRenderer
{
  CUsrCfgCoreClosure5(CUsrCfgCore core) {
  }

  public Component getListCellRendererComponent(JList list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus)
  {
    return super.getListCellRendererComponent(list, value, index, false, false);
  }
}
