/*
 * Types keys one at a time into the document of a CRivIntegerTextField on the event thread and
 * checks which insertions a given range keeps.
 */
package com.sysavia.riv_web.gui;

import static com.sysavia.riv_web.CGuiDriver.onEdt;
import static org.junit.Assert.assertEquals;

import javax.swing.text.Document;

import org.junit.Test;

public class CRivIntegerTextFieldTest {

    private static CRivIntegerTextField typed(int min, int max, String keys) {
        CRivIntegerTextField field = new CRivIntegerTextField(min, max);
        onEdt(() -> {
            Document doc = field.getDocument();
            for (char c : keys.toCharArray()) {
                try {
                    // Each key is inserted at the end as a separate edit, the way typing would add
                    // it.
                    doc.insertString(doc.getLength(), String.valueOf(c), null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return field;
    }

    @Test
    public void valuesInRangeCanBeTypedAndOthersAreRefused() {
        CRivIntegerTextField field = typed(10, 99, "427");
        // With range 10 to 99, 4 and 42 are kept, 4 even though it is below 10, but 427 is over
        // 99, so the 7 is refused.
        assertEquals("42", field.getText());
        assertEquals(42, field.getRITFIntegerValue());
        CRivIntegerTextField negative = typed(-50, 50, "-7");
        assertEquals("-7", negative.getText());
        assertEquals(-7, negative.getRITFIntegerValue());
        // With range 0 to 99 both the minus sign and x are refused, leaving the field empty.
        assertEquals("", typed(0, 99, "-x").getText());
    }
}
