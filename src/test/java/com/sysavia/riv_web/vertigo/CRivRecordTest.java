/*
 * Encodes a record into bytes and decodes them into a fresh record. The record holds a non-ASCII
 * string, an int, a long beyond the int range, a list and a nested object. The checks confirm each
 * value comes back with its type intact.
 */
package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CRivRecordTest {

    @Test
    public void aRecordEncodedAndDecodedIsEqual() {
        CRivVarBindList perms = new CRivVarBindList();
        CRivVarBindList auth = new CRivVarBindList();
        auth.rvblAdd(new CRivVarBind("OQLRead", 1));
        perms.rvblAdd(new CRivVarBind("Auth", new CRivAtom(auth)));

        CRivRecord rec = new CRivRecord();
        rec.rrAddValue(new CRivAtom("m_UserID"), new CRivAtom("r\u00e9ader"));
        rec.rrAddValue(new CRivAtom("m_Locked"), new CRivAtom(1));
        // 1234567890123 is larger than Integer.MAX_VALUE, so it must come back as a long.
        rec.rrAddValue(new CRivAtom("m_Count"), new CRivAtom(1234567890123L));
        rec.rrAddValue(new CRivAtom("m_Phone"), CRivAtomTest.list("01234", "5678"));
        rec.rrAddValue(new CRivAtom("m_Permissions"), new CRivAtom(perms));

        CRivRecord decoded = new CRivRecord();
        decoded.rrDecode(rec.rrEncode());

        // This equality check depends on CRivRecord.equals comparing record contents.
        assertEquals(rec, decoded);
        assertEquals(5, decoded.getRRSize());
        assertEquals("r\u00e9ader", decoded.getRRValueOf("m_UserID").toString());
        assertEquals(1234567890123L, decoded.getRRValueOf("m_Count").getRALongValue());
        assertEquals("['01234','5678']", decoded.getRRValueOf("m_Phone").toAOCString());
        assertEquals(1, decoded.getRRValueOf("m_Permissions").getRASubVal("Auth").getRASubVal("OQLRead").getRAIntValue());
    }
}
