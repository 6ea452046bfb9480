/*
 * Puts a combo panel holding two numbers into a shown frame and drives its two menu buttons: the
 * first adds the text typed in the combo editor to the end of the list, the second removes the
 * selected item.
 */
package com.sysavia.riv_web.gui;

import static com.sysavia.riv_web.CGuiDriver.onEdt;
import static org.junit.Assert.assertEquals;

import com.sysavia.riv_web.CGuiDriver;
import com.sysavia.riv_web.visual.CRivMenuButton;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class CRivComboPanelTest {

    @After
    public void close() {
        // Closes the frame after the test so it does not stay open for the next.
        CGuiDriver.closeAll();
    }

    @Test
    public void addsTheTypedItemAndDeletesTheSelectedOne() {
        CRivComboPanel[] panel = new CRivComboPanel[1];
        onEdt(() -> {
            panel[0] = new CRivComboPanel(new Vector(Arrays.asList("01234", "05678")));
            panel[0].setEnabled(true);
            JFrame f = new JFrame();
            f.getContentPane().add(panel[0]);
            f.pack();
            f.setVisible(true);
        });
        // The buttons are taken in order: index 0 adds, index 1 deletes.
        List<CRivMenuButton> buttons = CGuiDriver.all(panel[0], CRivMenuButton.class, b -> true);
        onEdt(() -> {
            ((JTextField) panel[0].getRCPComboBox().getEditor().getEditorComponent()).setText("09999");
            buttons.get(0).doClick();
        });
        assertEquals(Arrays.asList("01234", "05678", "09999"), panel[0].getRCPComboAsVector());

        onEdt(() -> {
            panel[0].getRCPComboBox().setSelectedItem("05678");
            buttons.get(1).doClick();
        });
        assertEquals(Arrays.asList("01234", "09999"), panel[0].getRCPComboAsVector());
        // With 05678 removed from [01234, 05678, 09999], the selection becomes 09999, the item now
        // at its index.
        assertEquals("09999", panel[0].getRCPComboBox().getSelectedItem());
    }
}
