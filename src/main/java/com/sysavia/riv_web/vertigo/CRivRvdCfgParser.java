/*
 * Parses a daemon configuration stream into a CRivRvdSession through a RivRvd parser created on
 * the first non-null stream and kept in a static field shared by every instance.
 */
package com.sysavia.riv_web.vertigo;

import java.io.InputStream;

public class CRivRvdCfgParser {

  private static RivRvd m_Parser;
  private static final String RRCP_FILENAME = "Precision.rvd.cfg";
  
  public CRivRvdCfgParser() {
  }

  public CRivRvdSession rrcpParse( InputStream is ) throws ParseException {
    CRivRvdSession parsedSession = null;
    // A null stream returns null without touching the parser.
    if (is == null) return parsedSession;
    if (m_Parser == null) {
      m_Parser = new RivRvd(is);
    }
	  // Later calls reuse the first parser and hand it the new stream.
	  parsedSession = m_Parser.parseInput(is);
    return parsedSession;
  }
  
  public static String getRRCPFileName() {
    return RRCP_FILENAME;
  }
  
  public static void main(String args[]) throws ParseException {
	}
}
