/*
 * Parses rvd configuration text from a byte stream into a CRivRvdSession. The text is a host name
 * followed by a brace block of key = "value"; settings. A key left out comes back as null.
 */
package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CRivRvdCfgParserTest {

    private static CRivRvdSession parse(String text) throws ParseException {
        // getBytes uses the platform charset, which is harmless here because the texts are ASCII.
        return new CRivRvdCfgParser().rrcpParse(new ByteArrayInputStream(text.getBytes()));
    }

    @Test
    public void aConfigFileGivesItsSession() throws ParseException {
        CRivRvdSession s = parse("# the test session\nrvhost.example {\n  service = \"7500\";\n  daemon = \"tcp:7600\";\n}\n");
        assertEquals("rvhost.example", s.getRRSHost());
        assertEquals("7500", s.getRRSService());
        assertEquals("tcp:7600", s.getRRSDaemon());
        assertNull(s.getRRSNetwork());

        // the parser is kept between files
        assertEquals(";", parse("h { network = \";\"; }").getRRSNetwork());
    }

    @Test(expected = ParseException.class)
    public void aMalformedFileIsRefused() throws ParseException {
        // The "=" between daemon and its value is missing.
        parse("host { daemon \"tcp:7600\"; }");
    }
}
