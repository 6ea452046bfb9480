package com.sysavia.riv_web.visual;

import javax.swing.DefaultListSelectionModel;

public class CRivListSelectionModel extends DefaultListSelectionModel {
    
    public CRivListSelectionModel() {
	super();
	// Set the selection mode
	setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    }
    
    /**
     * This is a no-op, so clearSelection calls, including Swing's own, keep the selection. Use
     * rlsmClearSelection to clear it.
     */
    public void clearSelection() {
	// Ignored; the selection is cleared through rlsmClearSelection
    }
    
    public void rlsmClearSelection() {
	// Blank the selection
	super.removeSelectionInterval(getMinSelectionIndex(), getMaxSelectionIndex());
    }
    
    
}
