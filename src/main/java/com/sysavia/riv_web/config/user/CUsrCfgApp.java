/*
 * Runs the User Configuration Tool as a CRivApplication. main checks the runtime, reads the
 * command line, shows the splash screen under the SysaVia look and feel, then starts
 * authorisation. raInitialiseTransportLayer opens a Rendezvous session for the global domain and
 * latency, builds the CRivAuthMgr on a thread of its own and hands it to the global authorisation
 * manager. raOpenDisplay then opens the user list on that manager. m_Transport and m_AuthMgr are
 * the state these methods share; raDestroyCore clears them after a failed login and before each
 * new one.
 */
package com.sysavia.riv_web.config.user;

import com.sysavia.riv_web.desktop.CViewSplashScreen;
import com.sysavia.riv_web.desktop.IViewConstants;
import com.sysavia.riv_web.image.CRivImageCache;
import com.sysavia.riv_web.vertigo.CRivAppTransport;
import com.sysavia.riv_web.vertigo.CRivAuthMgr;
import com.sysavia.riv_web.vertigo.CRivClient;
import com.sysavia.riv_web.vertigo.CRivException;
import com.sysavia.riv_web.vertigo.CRivTransPurgeObj;
import com.sysavia.riv_web.visual.CRivAppGlobals;
import com.sysavia.riv_web.visual.CRivApplication;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * The User Configuration Tool: command line, splash screen, login to a
 * domain through ncp_auth, then the User List (CUsrCfgCore).
 */
public class CUsrCfgApp extends CRivApplication {
  public static final String USRCFG_APP_NAME = "ncp_usrcfg";

  private CUsrCfgTransport m_Transport;
  /**
   * Set only by the creator thread in raInitialiseTransportLayer; it stays null when that creation
   * fails.
   */
  private CRivAuthMgr m_AuthMgr;

  /** The Rendezvous transport of the tool (Precision.rvd.cfg or the default session). */
  static class CUsrCfgTransport extends CRivAppTransport {
    CUsrCfgTransport(String domain, long latency) {
      super(domain, latency);
    }

    public void ratSendToClient(CRivTransPurgeObj purgeObj) {
      // Each purge object's subject, data and reply handler go straight to the client's rcSend.
      getRATClient().rcSend(purgeObj.getRTPOSubject(), purgeObj.getRTPOData(), purgeObj.getRTPOHandler());
    }
  }

  public int raInitialiseDomainGlobals() {
    return 1;
  }

  public int raInitialiseCore() {
    return 1;
  }

  public int raDestroyCore() {
    // The manager's updates are stopped before the session they arrive on is ended.
    if (m_AuthMgr != null)
      m_AuthMgr.ramTerminateUpdates();
    if (m_Transport != null && m_Transport.getRATClient().isSessionValid())
      m_Transport.getRATClient().rcTerminateSession();
    // Clearing both fields makes a second call do nothing, so the method can run both before a
    // login and after its failure.
    m_AuthMgr = null;
    m_Transport = null;
    return 1;
  }

  public int raOpenDisplay() {
    // Uses the manager left by raInitialiseTransportLayer, which is null if no login has
    // succeeded.
    CUsrCfgCore core = new CUsrCfgCore(m_AuthMgr, false);
    core.setVisible(true);
    return 1;
  }

  public boolean raInitialiseTransportLayer() {
    // a second login starts again from a new session
    raDestroyCore();
    m_Transport = new CUsrCfgTransport(CRivAppGlobals.g_Domain, CRivAppGlobals.g_Latency);
    final CRivClient client = m_Transport.getRATClient();
    // A lambda can only capture effectively final locals, so the worker reports its exception
    // through this one-element array and the caller rethrows it after the join.
    final CRivException[] failure = new CRivException[1];
    try {
      if (!client.isSessionValid())
        throw new CRivException(CRivException.RV_INVALID_SESSION, "no Rendezvous daemon could be reached");
      // CRivAuthMgr interrupts the thread that creates it at each update from
      // ncp_auth: that is not to be the event dispatch thread
      Thread creator = new Thread(() -> {
        try {
          m_AuthMgr = new CRivAuthMgr(client);
        } catch (CRivException err) {
          failure[0] = err;
        }
      }, "CRivAuthMgr");
      creator.start();
      // An interrupt of the waiting thread is swallowed and the join retried, so the caller goes
      // on only once creation has ended. The join also makes m_AuthMgr and failure[0] visible to
      // this thread.
      while (creator.isAlive()) {
        try {
          creator.join();
        } catch (InterruptedException e) {
        }
      }
      if (failure[0] != null)
        throw failure[0];
    } catch (CRivException err) {
      // Leaves no half-made session or manager behind before the failure is reported.
      raDestroyCore();
      CRivAppGlobals.g_AuthManager.vamAuthorisationFailure(
        "Login Failed: ncp_auth could not be reached in domain " + CRivAppGlobals.g_Domain + "\n" + err.getMessage());
      return false;
    }
    CRivAppGlobals.g_AuthManager.setVAMAuthMgr(m_AuthMgr);
    return true;
  }

  public void raInitialiseDisplay() {
    try {
      UIManager.setLookAndFeel("com.sysavia.riv_web.desktop.rlaf.CSysaViaLookAndFeel");
    } catch (Exception ex) {
      System.out.println("Could not load CSysaViaLookAndFeel " + ex);
    }
    m_SplashScreen = new CViewSplashScreen(
      CRivImageCache.getRICImageFromFile(CUsrCfgCore.class, "images/splashscreen.gif"));
    m_SplashScreen.showScreen();
  }

  public static void main(String[] args) {
    try {
      // An IllegalArgumentException from the environment check is shown in an error dialog, and
      // the process exits with status 1 before any window opens.
      raCheckRuntimeEnvironment();
    } catch (IllegalArgumentException iae) {
      JOptionPane.showMessageDialog(null, iae.getMessage(),
                                    IViewConstants.GLOBAL_PRODUCT_NAME + " - Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
    CUsrCfgApp app = new CUsrCfgApp();
    app.raProcessCommandLine(args, USRCFG_APP_NAME, CUsrCfgCore.USRCFG_DESC, null);
    app.raInitialiseDisplay();
    app.raInitialiseAuthorisation();
    // The command-line password is cleared only after authorisation has been started with it.
    app.raNullCmdLinePassword();
  }
}
