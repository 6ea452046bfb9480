/*
 * Exercises CRivVarBindList lookup by String or atom name, along with put, insert, remove and
 * clone. Also checks that CRivRecord refuses a second value under an existing key. The names
 * helper lists bind names in order.
 */
package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CRivVarBindListTest {

    private static String names(CRivVarBindList l) {
        StringBuffer s = new StringBuffer();
        // Names are joined with a space after each, and trim removes the trailing space.
        for (int i = 0; i < l.getRVBLSize(); i++) s.append(l.getRVBLElementAt(i).getRVBName()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void lookUpPutInsertAndRemoveByName() {
        CRivVarBindList l = new CRivVarBindList();
        l.rvblAdd(new CRivVarBind("a", 1));
        l.rvblAddElement(new CRivVarBind("b", "two"));

        assertEquals(1, l.getRVBLValue("a").getRAIntValue());
        assertEquals("two", l.getRVBLValue(new CRivAtom("b")).toString());
        assertEquals("b", l.getRVBLVarBind(1).getRVBName().toString());
        assertNull(l.getRVBLVarBind("zz"));
        // Index lookup matches by name only: a bind named "b" with value 99 is found at index 1
        // although the stored value is "two".
        assertEquals(1, l.getRVBLIndexOf(new CRivVarBind("b", 99)));

        // rvblPut replaces the value of an existing name in place and appends an unknown name at
        // the end, as the order "a b c" shows.
        l.rvblPut(new CRivAtom("a"), new CRivAtom(5));       // replaces
        l.rvblPut(new CRivAtom("c"), new CRivAtom("new"));   // adds
        assertEquals(5, l.getRVBLValue("a").getRAIntValue());
        assertEquals("a b c", names(l));

        // Inserting at 0 shifts the existing binds one place to the right.
        l.rvblInsertElementAt(new CRivVarBind("first", 0), 0);
        assertEquals("first a b c", names(l));

        l.rvblRemove(l.getRVBLVarBind("b"));
        assertEquals("first a c", names(l));
        l.rvblRemoveAllElements();
        assertEquals(0, l.getRVBLSize());
    }

    @Test
    public void aRecordRefusesASecondValueUnderOneName() {
        CRivRecord rec = new CRivRecord();
        // rrAddValue returns 1 on success. For a name already present it returns
        // DUPLICATE_KEY_INSERT and keeps the first value.
        assertEquals(1, rec.rrAddValue(new CRivAtom("m_UserID"), new CRivAtom("admin")));
        assertEquals(CRivException.DUPLICATE_KEY_INSERT, rec.rrAddValue(new CRivAtom("m_UserID"), new CRivAtom("other")));
        assertEquals("admin", rec.getRRValueOf("m_UserID").toString());
    }

    @Test
    public void aCloneIsIndependent() {
        CRivVarBindList l = new CRivVarBindList();
        l.rvblAdd(new CRivVarBind("a", 1));
        // The copy still holding 1 after setRVBLValueOf shows that clone does not share the binds.
        CRivVarBindList copy = (CRivVarBindList) l.clone();
        l.setRVBLValueOf(new CRivAtom("a"), new CRivAtom(2));
        assertEquals(1, copy.getRVBLValue("a").getRAIntValue());
    }
}
