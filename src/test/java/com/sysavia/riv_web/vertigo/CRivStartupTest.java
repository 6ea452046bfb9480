/*
 * Builds a CRivStartup from the options CRivApplication declares and checks that option values get
 * their types and that unknown options are refused. Also checks that CRivDebug accepts a
 * comma-separated list of scopes.
 */
package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class CRivStartupTest {

    // the options CRivApplication declares, with their value types
    private static CRivStartup startup() {
        Vector controls = new Vector();
        // The third argument selects the value type. As optionsGetValuesOfTheirTypes shows, 2
        // gives a string, 0 an int and 1 a long.
        controls.addElement(new CRivCLArg("-domain", "The domain", 2, true));
        controls.addElement(new CRivCLArg("-debug", "Debug level 1-4", 0, true));
        controls.addElement(new CRivCLArg("-latency", "ms to use for network timeout", 1, true));
        controls.addElement(new CRivCLArg("-help", "Display this information", 2, false));
        return new CRivStartup("test", controls, "usage", "Test");
    }

    @Test
    public void optionsGetValuesOfTheirTypes() {
        CRivVarBindList args = startup().rsProcessCommandArgs(
            new String[] {"-domain", "TEST", "-debug", "3", "-latency", "5000"});
        assertEquals("TEST", args.getRVBLValue("-domain").toString());
        assertEquals(IRivDataType.DT_INTEGER, args.getRVBLValue("-debug").getRAType());
        assertEquals(3, args.getRVBLValue("-debug").getRAIntValue());
        assertEquals(5000L, args.getRVBLValue("-latency").getRALongValue());
        // An option that is absent from the command line has no entry in the result.
        assertNull(args.getRVBLValue("-help"));
    }

    @Test
    public void aDebugScopeListAddsEveryScope() {
        // Scopes are separated by commas, and a trailing ".*" matches any class in that package.
        assertTrue(CRivDebug.setRDScope("com.a.*,com.b.CX"));
        assertTrue(CRivDebug.isRDInScope("com.a.CY"));
        assertTrue(CRivDebug.isRDInScope("com.b.CX"));
        // Debug scopes are static state, so they are removed here to keep them from affecting
        // other tests.
        CRivDebug.rdRemoveScope("com.a.*");
        CRivDebug.rdRemoveScope("com.b.CX");
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownOptionIsRefused() {
        startup().rsProcessCommandArgs(new String[] {"-domain", "TEST", "-bogus"});
    }
}
