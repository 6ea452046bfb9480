/*
 * Handles selection in a CUPTwinList's in list the same way: a choice here clears the master
 * list's selection and shows that action's description from m_ActionDescs.
 */
package com.sysavia.riv_web.config.user;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * When the in list's selected index changes, set the description corresponding
 * to the action selected.
 */
class CUsrCfgProfileClosure3 implements ListSelectionListener
{
  private final CUsrCfgProfile.CUPTwinList twinList;

	CUsrCfgProfileClosure3(CUsrCfgProfile.CUPTwinList twinList) {
		this.twinList = twinList;
	}

  public void valueChanged(ListSelectionEvent e)
  {
    if(e.getValueIsAdjusting()) { return; }

    if(twinList.m_InList.getSelectedIndex() != -1)
    {
      twinList.m_MasterList.clearSelection();
    }
    // A null value means nothing is selected, so the text area keeps its last description.
    String actStr = (String)twinList.m_InList.getSelectedValue();
    if(actStr != null)
    {
      String actDesc = (String)twinList.profile.m_ActionDescs.get(actStr);
      twinList.profile.m_ActionDescTxtArea.setText(actDesc);
    }
  }
}
