/*
 * Checks how CRivAtom evaluates relational, membership and range operators, how it writes lists
 * and objects in AOC text, and how it copies nested objects. The class implements IRivOper only to
 * use its RO_ operator constants without qualifying them. The static list helper builds list
 * atoms. CRivRecordTest reuses that helper.
 */
package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class CRivAtomTest implements IRivOper {

    /**
     * Each Integer or String becomes an atom, and the Vector becomes a list atom. A value of any
     * other non-null type fails the String cast with ClassCastException, so callers pass only
     * these two kinds.
     */
    static CRivAtom list(Object... values) {
        Vector v = new Vector();
        for (Object o : values) {
            v.addElement(o instanceof Integer ? new CRivAtom((Integer) o) : new CRivAtom((String) o));
        }
        return new CRivAtom(v);
    }

    @Test
    public void relationalOperatorsCompareNumbersAcrossTypesAndStringsLexically() {
        // Int, long and float atoms are compared by numeric value, so 5 < 7L holds and 2.5f > 2
        // holds.
        assertTrue(new CRivAtom(5).raEvalRelop(RO_LESS_THAN, new CRivAtom(7L)));
        assertTrue(new CRivAtom(7L).raEvalRelop(RO_GREATER_THAN_OR_EQUAL, new CRivAtom(7)));
        assertTrue(new CRivAtom(2.5f).raEvalRelop(RO_GREATER_THAN, new CRivAtom(2)));
        assertTrue(new CRivAtom("abc").raEvalRelop(RO_LESS_THAN, new CRivAtom("abd")));
        // String equality is case-sensitive: "abc" and "ABC" count as not equal.
        assertTrue(new CRivAtom("abc").raEvalRelop(RO_NOT_EQUALS, new CRivAtom("ABC")));
        assertTrue(new CRivAtom(3).raEvalRelop(RO_LESS_THAN_OR_EQUAL, new CRivAtom(3)));
        assertTrue(new CRivAtom(3).raEvalRelop(RO_EQUALS, new CRivAtom(3L)));
    }

    @Test
    public void membershipAndRangeOperators() {
        CRivAtom names = list("a", "b", "c");
        assertTrue(names.raEvalRelop(RO_IN, new CRivAtom("b")));
        assertTrue(names.raEvalRelop(RO_NOT_IN, new CRivAtom("z")));
        // When the right side is a list, IN holds only if every element is in the left list.
        // ['c','a'] passes, and ['a','z'] fails on 'z'.
        assertTrue(names.raEvalRelop(RO_IN, list("c", "a")));
        assertFalse(names.raEvalRelop(RO_IN, list("a", "z")));
        // bounds in either order
        assertTrue(new CRivAtom(5).raEvalRelop(RO_BETWEEN, list(9, 1)));
        assertTrue(new CRivAtom(10).raEvalRelop(RO_NOT_BETWEEN, list(1, 9)));
        // A one-element list gives no range, so BETWEEN returns false instead of throwing.
        assertFalse(new CRivAtom(5).raEvalRelop(RO_BETWEEN, list(1)));
    }

    @Test
    public void aNullAtomComparesEqualToAnything() {
        assertTrue(new CRivAtom("a").raEvalRelop(RO_EQUALS, new CRivAtom()));
        assertTrue(new CRivAtom(new byte[] {1}).raEvalRelop(RO_EQUALS, new CRivAtom()));
        // The null atom also satisfies IN when the left side is a list.
        assertTrue(list("a", "b").raEvalRelop(RO_IN, new CRivAtom()));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void anOperatorOutsideTheRangeIsRefused() {
        // This relies on RO_NOT_IN being the last operator code, so RO_NOT_IN + 1 is past the end
        // and raEvalRelop throws IndexOutOfBoundsException.
        new CRivAtom(1).raEvalRelop(RO_NOT_IN + 1, new CRivAtom(1));
    }

    @Test
    public void listsAndObjectsWriteTheirAocForm() {
        // Inside a list, a plain string is written in single quotes and a number is written bare.
        // A string that contains a single quote switches to double quotes.
        assertEquals("['a','b']", list("a", "b").toAOCString());
        assertEquals("[\"it's\"]", list("it's").toAOCString());
        assertEquals("[1,2]", list(1, 2).toAOCString());
        Vector bytes = new Vector();
        bytes.addElement(new CRivAtom(new byte[] {1, 2}));
        // A byte array is written as each byte in single quotes, with the whole in double quotes:
        // {1, 2} gives "'1''2'".
        assertEquals("[\"'1''2'\"]", new CRivAtom(bytes).toAOCString());

        CRivVarBindList auth = new CRivVarBindList();
        auth.rvblAdd(new CRivVarBind("OQLRead", 1));
        CRivVarBindList obj = new CRivVarBindList();
        obj.rvblAdd(new CRivVarBind("name", "text"));
        obj.rvblAdd(new CRivVarBind("n", 1));
        obj.rvblAdd(new CRivVarBind("phones", list("a", "b")));
        obj.rvblAdd(new CRivVarBind("Auth", new CRivAtom(auth)));
        obj.rvblAdd(new CRivVarBind("quote", "say \"hi\""));
        // Object fields come out in insertion order as name=value, separated by ", ", with nested
        // objects in braces. Unlike in lists, a plain string field is double-quoted here, and one
        // that contains double quotes switches to single quotes.
        assertEquals("{name=\"text\", n=1, phones=['a','b'], Auth={OQLRead=1}, quote='say \"hi\"'}",
                     new CRivAtom(obj).toAOCString());
        // CRivVarBindList.toString gives the same text as the object atom that wraps it.
        assertEquals(new CRivAtom(obj).toAOCString(), obj.toString());
    }

    @Test
    public void aCopyOfAnObjectIsDeep() {
        CRivVarBindList inner = new CRivVarBindList();
        inner.rvblAdd(new CRivVarBind("x", 1));
        CRivVarBindList outer = new CRivVarBindList();
        outer.rvblAdd(new CRivVarBind("in", new CRivAtom(inner)));
        CRivAtom original = new CRivAtom(outer);
        CRivAtom copy = new CRivAtom(original);

        // This changes x only in the nested list reached through original. The copy still holding
        // 1 shows that the copy constructor duplicated the nested object as well.
        original.getRASubVal("in").getRAObject().setRVBLValueOf(new CRivAtom("x"), new CRivAtom(2));

        assertEquals(1, copy.getRASubVal("in").getRASubVal("x").getRAIntValue());
        assertEquals(2, original.getRASubVal("in").getRASubVal("x").getRAIntValue());

        CRivAtom withNull = list("a");
        withNull.getRAVector().addElement(new CRivAtom());
        // A value-less atom inside a list is written as null, and copying the list keeps it.
        assertEquals("['a',null]", new CRivAtom(withNull).toAOCString());
    }
}
