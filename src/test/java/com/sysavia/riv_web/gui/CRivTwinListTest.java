/*
 * Builds a twin list of two actions, moves one to the selected list with >> and back with <<, and
 * checks both list models after each step.
 */
package com.sysavia.riv_web.gui;

import static com.sysavia.riv_web.CGuiDriver.button;
import static com.sysavia.riv_web.CGuiDriver.onEdt;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ListModel;

import org.junit.Test;

public class CRivTwinListTest {

    /**
     * Copies a list model into an array so it can be compared as a List.
     */
    private static Object[] items(ListModel m) {
        Object[] o = new Object[m.getSize()];
        for (int i = 0; i < o.length; i++) o[i] = m.getElementAt(i);
        return o;
    }

    @Test
    public void anItemMovesToTheSelectedListAndBack() {
        CRivTwinList list = new CRivTwinList(new Vector(Arrays.asList("OQLRead", "OQLReadWrite")), false, 0,
                                             "Actions available", "Actions selected");
        onEdt(() -> {
            list.m_MasterList.setSelectedIndex(1);
            button(list, ">>").doClick();
        });
        // >> took the selected item, index 1, out of the master list, leaving only OQLRead there.
        assertEquals(Arrays.asList("OQLRead"), Arrays.asList(items(list.m_MasterList.getModel())));
        assertEquals(Arrays.asList("OQLReadWrite"), Arrays.asList(items(list.m_InList.getModel())));

        onEdt(() -> {
            list.m_InList.setSelectedIndex(0);
            button(list, "<<").doClick();
        });
        assertEquals(Collections.emptyList(), Arrays.asList(items(list.m_InList.getModel())));
        // << returns the item to the master list, which holds both again; only the count is
        // checked, not the order.
        assertEquals(2, list.m_MasterList.getModel().getSize());
    }
}
