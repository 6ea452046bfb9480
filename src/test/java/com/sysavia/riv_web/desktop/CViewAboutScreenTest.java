/*
 * Opens the about screen on the event thread without an owner, presses More..., and checks that
 * the system properties window lists this JVM's properties, one row each, with java.version
 * matching, before Close hides it.
 */
package com.sysavia.riv_web.desktop;

import static com.sysavia.riv_web.CGuiDriver.button;
import static com.sysavia.riv_web.CGuiDriver.click;
import static com.sysavia.riv_web.CGuiDriver.find;
import static com.sysavia.riv_web.CGuiDriver.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysavia.riv_web.CGuiDriver;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

public class CViewAboutScreenTest {

    @After
    public void close() {
        // Closes every window after the test so none stays open for the next.
        CGuiDriver.closeAll();
    }

    @Test
    public void moreShowsTheSystemPropertiesOfThisVm() throws Exception {
        CGuiDriver.onEdt(() -> new CViewAboutScreen(null, "Test Tool").showScreen());
        CViewAboutScreen about = window(CViewAboutScreen.class, w -> true);
        click(button(about.getContentPane(), "More..."));

        CViewSystemProperties props = window(CViewSystemProperties.class, w -> true);
        JTable table = find(props.getContentPane(), JTable.class, t -> true);
        boolean found = false;
        for (int row = 0; row < table.getRowCount(); row++) {
            if ("java.version".equals(table.getValueAt(row, 0))) {
                assertEquals(System.getProperty("java.version"), table.getValueAt(row, 1));
                found = true;
            }
        }
        assertTrue(found);
        // The row count must equal the number of string property names, so every property appears
        // exactly once.
        assertEquals(System.getProperties().stringPropertyNames().size(), table.getRowCount());

        CGuiDriver.onEdt(() -> button(props.getContentPane(), "Close").doClick());
        assertTrue(!props.isShowing());
    }
}
