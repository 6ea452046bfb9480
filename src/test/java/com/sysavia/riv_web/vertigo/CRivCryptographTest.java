package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CRivCryptographTest {

    @Test
    public void theHashIsTheSameForTheSamePasswordAndDiffersForAnother() {
        String h = CRivCryptograph.rcCryptOneWay("secret");
        assertEquals(h, CRivCryptograph.rcCryptOneWay("secret"));
        // A single changed character must change the hash.
        assertNotEquals(h, CRivCryptograph.rcCryptOneWay("secres"));
        // Even the empty password gets a hash of its own.
        assertNotEquals(CRivCryptograph.rcCryptOneWay(""), CRivCryptograph.rcCryptOneWay("x"));
        // The password must not appear as plain text in the hash.
        assertFalse(h.contains("secret"));
        // the first eight characters of a longer password count too
        assertNotEquals(CRivCryptograph.rcCryptOneWay("abcdefgh9"), CRivCryptograph.rcCryptOneWay("zzzzzzzz9"));
        // crypt(3) reads a salt character by its low six bits: '_' is 'e'
        assertEquals(CRivCrypt.rcCrypt("He", "secret"), CRivCrypt.rcCrypt("H_\0", "secret"));
    }
}
