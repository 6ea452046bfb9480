/*
 * Opens CRivVarBindDialog, edits its fields on the event thread, clicks OK and reads back the
 * edited var binds. The checks confirm that an untouched int stays DT_INTEGER and the list is
 * kept. A spare row becomes a new String entry, and OK sets the close mode.
 */
package com.sysavia.riv_web.visual;

import static com.sysavia.riv_web.CGuiDriver.button;
import static com.sysavia.riv_web.CGuiDriver.click;
import static com.sysavia.riv_web.CGuiDriver.find;
import static com.sysavia.riv_web.CGuiDriver.onEdt;
import static com.sysavia.riv_web.CGuiDriver.window;
import static org.junit.Assert.assertEquals;

import com.sysavia.riv_web.CGuiDriver;
import com.sysavia.riv_web.desktop.IViewConstants;
import com.sysavia.riv_web.gui.CRivNameTextField;
import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivVarBind;
import com.sysavia.riv_web.vertigo.CRivVarBindList;

import java.util.List;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class CRivVarBindDialogTest {

    @After
    public void close() {
        CGuiDriver.closeAll();
    }

    @Test
    public void showsTheVarBindsAndGivesBackWhatWasEdited() throws Exception {
        Vector phones = new Vector();
        phones.add(new CRivAtom("01234"));
        CRivVarBindList list = new CRivVarBindList();
        list.rvblAdd(new CRivVarBind("Building", "North"));
        list.rvblAdd(new CRivVarBind("Floor", 3));
        list.rvblAdd(new CRivVarBind("Phones", new CRivAtom(phones)));

        CRivVarBindDialog dlg = new CRivVarBindDialog("Extra Info", true);
        // rvbdOpenDialog is posted with invokeLater so the test thread stays free to find and
        // drive the window.
        SwingUtilities.invokeLater(() -> dlg.rvbdOpenDialog(list, true, true, true));
        // Waits until this particular dialog is shown.
        window(CRivVarBindDialog.class, w -> w == dlg);

        // Name fields come in row order. Index 3 exists because a spare blank row follows the
        // three binds.
        List<CRivNameTextField> names = CGuiDriver.all(dlg.getContentPane(), CRivNameTextField.class, f -> true);
        assertEquals("Building", names.get(0).getText());
        assertEquals("Phones", names.get(2).getText());
        JTextField building = find(dlg.getContentPane(), JTextField.class,
            f -> !(f instanceof CRivNameTextField) && "North".equals(f.getText()));
        onEdt(() -> {
            building.setText("South");
            names.get(3).setText("Desk");          // a spare row, typed as a String
            // The spare row's value field is found as the empty, visible text field that is not a
            // name field.
            find(dlg.getContentPane(), JTextField.class,
                f -> !(f instanceof CRivNameTextField) && "".equals(f.getText()) && f.isShowing()).setText("42b");
        });
        click(button(dlg.getContentPane(), "OK"));
        // Waits up to 5 seconds (100 × 50 ms) for OK to close the dialog before reading its
        // results.
        for (int i = 0; i < 100 && dlg.isShowing(); i++) Thread.sleep(50);

        CRivVarBindList edited = dlg.getRVBDVarBinds();
        // "42b" is not a number, so it is stored as a String. Floor was not edited and stays an
        // int.
        assertEquals("{Building=\"South\", Floor=3, Phones=['01234'], Desk=\"42b\"}", edited.toString());
        assertEquals(CRivAtom.DT_INTEGER, edited.getRVBLValue("Floor").getRAType());
        assertEquals(IViewConstants.OK_ACTION, dlg.getRVBDCloseMode());
    }
}
