/*
 * Sets up a messaging client for a subclass: the constructor creates a CRivClient and opens a
 * Rendezvous session, first from the parsed configuration file and otherwise with defaults. After
 * construction, a purger can be started on a repeating client timer and later removed. Subclasses
 * implement ratSendToClient and reach the client and purger through the getters. A return code of
 * 1 means success throughout.
 */
package com.sysavia.riv_web.vertigo;

import COM.TIBCO.rv.RvTimer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public abstract class CRivAppTransport
{
  private CRivClient m_Client;
  private CRivTransportPurger m_Purger;
  private RvTimer m_PurgerTimer;
  
  protected CRivAppTransport( String domain, long latency )
  {
    int retVal = ratInitialise( domain, latency );
    
    // Only the final code from ratInitialise is checked; on failure the error is reported but the
    // object is still constructed.
    if( retVal != 1 )
    {
      CRivException err = new CRivException( retVal, "Failed to initialise transport" );
      err.rePrintErrorMessage( true );
    }
  }

  private int ratInitialise( String domain, long latency )
  {
    int rc = 1;
    
    /* Create transport client. */
    if( m_Client != null )
    {
      CRivException err = new CRivException( CRivException.NULL_POINTER_REF,
                                             "Trying to reinitialise Client" );
      err.rePrintErrorMessage( true );
    }
    
    // The client must exist before either session call below, since both go through it.
    m_Client = new CRivClient( latency, domain );
    
    /* Initialise Rendezvous session. */
    boolean initSession = false;
    
    CRivRvdCfgParser parser = new CRivRvdCfgParser();
    
    try
    {
      CRivRvdSession session = parser.rrcpParse( new FileInputStream( CRivRvdCfgParser.getRRCPFileName() ) );
      if( session != null )
      {
        rc = m_Client.rcInitSession( session.getRRSService(),
                                     session.getRRSNetwork(),
                                     session.getRRSDaemon() );
        
        CRivDebug.rdPrintln(
                CRivDebug.DEBUG_INFO,
                "Initialising session from config file: " +
                CRivRvdCfgParser.getRRCPFileName() + "." + "\n" +
                session.toString() );
        
        // Only a code of 1 from the configured session counts; otherwise the default session is
        // tried below.
        if( rc == 1 )
          initSession = true;
      }
    }
    catch( FileNotFoundException exc )
    {
      CRivDebug.rdPrintln(CRivDebug.DEBUG_WARN,
                          CRivRvdCfgParser.getRRCPFileName() + " not present." );
    }
    catch( ParseException exc )
    {
      System.err.println( "Error on initialising custom Rv session : "
                          + exc.getMessage() );
      // This code is overwritten by the default session attempt below, so the caller sees only the
      // default result.
      rc = CRivException.PARSE_FAIL;
    }
    catch( TokenMgrError exc )
    {
      System.err.println( "Error on initialising custom Rv session : "
                          + exc.getMessage() );
      rc = CRivException.PARSE_FAIL;
    }
    
    // Reached on a missing file, a parse error, a null session or a failed configured session; rc
    // then reflects only the default session.
    if( initSession == false )
    {
      /* Use default session. */
      rc = m_Client.rcInitSession();
      CRivDebug.rdPrintln( CRivDebug.DEBUG_INFO,
                           "Initialising default Rendezvous session" );
    }
      
    return rc;
  }
  
  public void ratStartRvPurger( long purgerFreq )
  {
    if( m_Purger != null )
    {
      new CRivException( CRivException.UNDEFINED_ERROR,
        "CRivAppTransport.ratStartRvPurger() - purger is already running" );
      return;
    }
    
    m_Purger = new CRivTransportPurger();
    m_PurgerTimer = m_Client.rcAddRepeatTimer( purgerFreq, m_Purger );
    
    // Clearing the purger on failure lets a later call try again instead of stopping at the
    // already-running guard.
    if( m_PurgerTimer == null )
    {
      CRivException err = new CRivException( CRivException.NULL_POINTER_REF,
                                             "Failed to add command purger" );
      err.rePrintErrorMessage( true );
      m_Purger = null;
    }
  }
  
  public abstract void ratSendToClient( CRivTransPurgeObj purgeObj );
  public CRivClient getRATClient()
  {
    return m_Client;
  }
  protected CRivTransportPurger getRATPurger()
  {
    return m_Purger;
  }
  protected void ratKillClient()
  {
    m_Client = null;
  }
  public void ratKillPurger()
  {
    // Requires a timer from a successful ratStartRvPurger; the timer field itself is not cleared.
    m_PurgerTimer.remove();
    m_Purger = null;
  }
}
