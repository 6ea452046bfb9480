/*
 * Drives CRivPanel on the Swing event thread through CGuiDriver.onEdt, and closes all windows
 * after each test. Checks that stand-alone mode adds a second component and a dialog, and that
 * both go away when the mode is turned off. Also checks that disabling the panel disables wrapped
 * fields, whether passed directly or nested in a JPanel.
 */
package com.sysavia.riv_web.visual;

import static com.sysavia.riv_web.CGuiDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sysavia.riv_web.CGuiDriver;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class CRivPanelTest {

    @After
    public void close() {
        CGuiDriver.closeAll();
    }

    @Test
    public void standAloneModeAddsAndRemovesTheButtonsAndTheDialog() {
        onEdt(() -> {
            // A panel with only a title still gets a dialog in stand-alone mode.
            CRivPanel titled = new CRivPanel("Titled");
            titled.setRPStandAlone(true);
            assertNotNull(titled.getRPDialog());

            JTextField field = new JTextField();
            CRivPanel panel = new CRivPanel("Field", field);
            panel.setRPStandAlone(false);
            assertEquals(1, panel.getRPMainPanel().getComponentCount());
            panel.setRPStandAlone(true);
            // Stand-alone mode adds exactly one component beside the field. Turning it off removes
            // that component and the dialog and leaves the field first.
            assertEquals(2, panel.getRPMainPanel().getComponentCount());
            panel.setRPStandAlone(false);
            assertNull(panel.getRPDialog());
            assertEquals(field, panel.getRPMainPanel().getComponent(0));
        });
    }

    @Test
    public void disablingThePanelDisablesItsFields() {
        onEdt(() -> {
            JTextField leaf = new JTextField();
            // The disable reaches a field passed directly as the panel's content.
            new CRivPanel("Leaf", leaf).setEnabled(false);
            assertFalse(leaf.isEnabled());

            JTextField single = new JTextField();
            JPanel holder = new JPanel();
            holder.add(single);
            new CRivPanel("Single", holder).setEnabled(false);
            // It also reaches a field nested inside a plain JPanel.
            assertFalse(single.isEnabled());
        });
    }
}
