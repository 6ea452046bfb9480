package com.sysavia.riv_web.desktop.rlaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The combo box UI of CRivComboPanel: Metal's, whose editor is a JTextField.
 */
public class CRivComboBoxUI extends MetalComboBoxUI
{
    public static ComponentUI createUI(JComponent c) {
        return new CRivComboBoxUI();
    }
}
