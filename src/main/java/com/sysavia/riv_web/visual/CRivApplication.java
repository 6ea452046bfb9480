package com.sysavia.riv_web.visual;

import com.sysavia.riv_web.desktop.CViewAuthManager;
import com.sysavia.riv_web.desktop.CViewSplashScreen;
import com.sysavia.riv_web.desktop.IViewConstants;
import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivAuthMgr;
import com.sysavia.riv_web.vertigo.CRivCLArg;
import com.sysavia.riv_web.vertigo.CRivClient;
import com.sysavia.riv_web.vertigo.CRivDebug;
import com.sysavia.riv_web.vertigo.CRivStartup;
import com.sysavia.riv_web.vertigo.CRivVarBindList;
import com.sysavia.riv_web.vertigo.IRivDataType;
import com.sysavia.riv_web.vertigo.IRivStartupConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This is a base-class for creating console, or visual applications that
 * connect to Complex Event Processing agents.
 * 
 */

public abstract class CRivApplication implements IRivStartupConstants {
    /**
     * The minimum supported version of Java VM
     */
    public static final double MINIMUM_JAVA_VM_VERSION = 1.3;

    /**
     * The minimum supported version of Java Runtime
     */
    public static final double MINIMUM_JAVA_RUNTIME_VERSION = 1.3;

    /**
     * The minimum supported version of Java Classes
     */
    public static final double MINIMUM_JAVA_CLASS_VERSION = 47.0;

    protected CViewSplashScreen m_SplashScreen;

    // Privates
    // ========
    private char[] m_CmdLinePassword = null;

    private String m_CmdLineUsername = null;

    // Constructors
    // ============
    public CRivApplication() {
	// Set ourself as a global!
	CRivAppGlobals.setRAGApp(this);
    }

    /**
     * This method is responsible for allowing the application to specify
     * domain-specific global variables (if any) after the command line has been
     * parsed.
     */
    public abstract int raInitialiseDomainGlobals();

    /**
     * This method subclasses can overide to create occur after the domain has
     * been selected and set-up
     * 
     * @return - integer representing success or error status
     */
    public abstract int raInitialiseCore();

    /**
     * This method returns the VERTIGO core and the application to a safe state
     * and should be called before the application exists
     * 
     * @return - integer representing success or error status
     */
    public abstract int raDestroyCore();

    /**
     * This method is responsible for creating all the required user interface
     * components.
     * 
     * @return - integer representing success or error status
     */
    public abstract int raOpenDisplay();

    /**
     * This method is responsible for initialising the VERTIGO transport layer
     * (which handles all communications with the Complex Event Processing server).
     * 
     * After this method is called, adverts to Complex Event Processing should not be
     * queued, but sent immediately upon request by the sub-class.
     * 
     * @return - boolean representing success or error status
     */
    public abstract boolean raInitialiseTransportLayer();

    /**
     * This method is responsible for initialising the visual components of the
     * application.
     */
    public abstract void raInitialiseDisplay();

    // We need to create a GUI component w/in which to create our login box
    public void raInitialiseAuthorisation() {

	// Create auth manager
	CViewAuthManager authManager = new CViewAuthManager();

	// And register manager as global
	CRivAppGlobals.setRAGAuthManager(authManager);

	// Destroy the splash
	if (m_SplashScreen != null && m_SplashScreen.isVisible()) {
	    // The splash is hidden and disposed before the login dialog is created. The field is
	    // cleared so a later call does not dispose it again.
	    m_SplashScreen.setVisible(false);
	    m_SplashScreen.dispose();
	    m_SplashScreen = null;
	}

	// Create an empty JFrame
	JFrame parent = new JFrame();

	// Create the login dialog
	authManager.vamCreateLogin(parent, m_CmdLineUsername, m_CmdLinePassword);
    }

    /**
     * Sets the default VERTIGO domain.
     * 
     * @param domain -
     *            a VERTIGO Domain
     */
    public void raInitialiseDomain(String domain) {
	// Set domain as global!
	CRivAppGlobals.setRAGDomainName(domain);
    }

    /**
     * Sets the VERTIGO global latency.
     * 
     * The latency determines how long a component will wait for data
     * 
     * @param latency -
     *            latency time (in milliseconds)
     */
    public void raInitialiseLatency(long latency) {
	// Set latency as global!
	CRivAppGlobals.setRAGLatency(latency);
    }

    /**
     * Over-writes the in-memory command line password, once it has served it
     * use
     */
    public void raNullCmdLinePassword() {
	// Clear-out the pwd (array)
	m_CmdLinePassword = null;
    }

    /**
     * This is the main login post, responsible for validating the user (and
     * user name)
     * 
     * @param userName-
     *            the users XMDA account name
     * @param password-
     *            the users XMDA password
     */
    public void raLogin(String userName, char[] password) {
	CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, this, "Logging into domain...", true, 0);

	// Ask our authorisation manager to login
	CViewAuthManager authMgr = CRivAppGlobals.g_AuthManager;
	// With no registered auth manager the status stays UNDEFINED and reaches the default failure
	// message.
	int userStatus = CRivAuthMgr.RIV_AUTH_USRSTAT_UNDEFINED;
	if (authMgr != null) {
	    userStatus = authMgr.vamLogin(userName, password);
	}

	String errMsg = null;

	switch (userStatus) {
	case CRivAuthMgr.RIV_AUTH_USRSTAT_AUTHORISED:
	    CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, "Login successful.");
	    authMgr.vamCloseLogin();
	    // Only AUTHORISED opens the display here. Every other status, UNDEFINED included, sets
	    // errMsg and is reported as a failure.
	    raOpenDisplay();
	    break;
	case CRivAuthMgr.RIV_AUTH_USRSTAT_NOPROFILE:
	    errMsg = "Login Failed: you do not have a valid profile \nPlease correct this and try again";
	    break;
	case CRivAuthMgr.RIV_AUTH_USRSTAT_LOCKED:
	    errMsg = "Login Failed: your account has been locked\nPlease correct this and try again";
	    break;
	default:
	    errMsg = "Login Failed: Please check that ncp_auth is running, \nand that your login details are correct";
	}

	if (errMsg != null) {
	    CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, "Login failed!");
	    authMgr.vamAuthorisationFailure(errMsg);
	}

    }

    // Command Line Argument Processing
    // ================================

    /*
     * This method is responsible for processing the command line arguments,
     * this is done here so that we can determine the running environment of the
     * application.
     */
    public int raProcessCommandLine(String[] args, String appName, String appDesc, CRivCLArg[] appCLAs) {
	// The parsed value list is discarded and 1 is always returned. The domain, latency, debug
	// settings and stored credentials are set as side effects.
	raExtractCLAs(args, appName, appDesc, appCLAs);

	return 1;
    }

    /**
     * This message processes the application's command line arguments into a
     * VARBINDLIST
     */
    public CRivVarBindList raExtractCLAs(String[] args, String appName, String appDesc, CRivCLArg[] appCLAs) {
	CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, this, "Processing command line arguments...", true, 0);

	Vector argnames = new Vector();
	CRivCLArg clarg;

	// Built-in options are added before any application options, so they come first in the help
	// text.
	clarg = new CRivCLArg("-domain",
		                                   IRivStartupConstants.CLA_DOMAIN_DESC,  // desc
		                                   IRivDataType.DT_STRING, true);
	argnames.addElement(clarg);

	clarg = new CRivCLArg("-debug", "Debug level 1-4", IRivDataType.DT_INTEGER, true);
	argnames.addElement(clarg);

	// An option with a null description is still accepted but is left out of the help text.
	clarg = new CRivCLArg("-debugfile", null, IRivDataType.DT_STRING, true);
	argnames.addElement(clarg);

	clarg = new CRivCLArg("-debugscope", null, IRivDataType.DT_STRING, true);
	argnames.addElement(clarg);

	clarg = new CRivCLArg("-latency", "ms to use for network timeout", IRivDataType.DT_LONG, true);
	argnames.addElement(clarg);

	clarg = new CRivCLArg("-password", "Domain password", IRivDataType.DT_STRING, true);
	argnames.addElement(clarg);

	clarg = new CRivCLArg("-username", "Domain user", IRivDataType.DT_STRING, true);
	argnames.addElement(clarg);

	clarg = new CRivCLArg("-help", "Display this information", IRivDataType.DT_STRING, false);
	argnames.addElement(clarg);

	clarg = new CRivCLArg("-version", "Displays the version number", IRivDataType.DT_STRING, true);
	argnames.addElement(clarg);

	if (appCLAs != null) {
	    for (int i = 0; i < appCLAs.length; i++)
		argnames.addElement(appCLAs[i]);
	}

	String appHelpTxt = "Usage : ./" + appName + " [options] ...\n";
	appHelpTxt += "Options:\n";
	for (int i = 0; i < argnames.size(); i++) {
	    clarg = (CRivCLArg) argnames.elementAt(i);

	    if (clarg.getRCLADesc() != null) {
		appHelpTxt += "  [ ";
		appHelpTxt += clarg.getRCLAName();
		appHelpTxt += " ]  ";
		appHelpTxt += clarg.getRCLADesc();
		appHelpTxt += "\n";
	    }
	}

	CRivStartup starter = new CRivStartup(appName, argnames, appHelpTxt, appDesc);

	// Parse the arg list. An exception will be thrown if there is
	// a problem
	CRivVarBindList argvals = null;

	// On a parse error the message and usage are shown in a dialog and the process exits with
	// status 1. Nothing below runs after a failed parse.
	try {
	    argvals = starter.rsProcessCommandArgs(args);

	} catch (IllegalArgumentException iae) {
	    // The argList was incorrectly formatted
	    JOptionPane.showMessageDialog(null, iae.getMessage() + "\n" + appHelpTxt,
		                                        IViewConstants.GLOBAL_PRODUCT_NAME + " - Error",
		                                        JOptionPane.ERROR_MESSAGE);
	    // Give up with error exit status
	    System.exit(1);
	}

	CRivAtom domainName = argvals.getRVBLValue("-domain");
	if (domainName != null) {
	    CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, this, "Found -domain : " + domainName.toString(), true, 0);
	    CRivAppGlobals.setRAGDomainName(new String(domainName.toString()));
	}
	else {
	    // A domain name is always set, so later readers of g_Domain see an empty string rather
	    // than null when -domain is absent.
	    CRivAppGlobals.setRAGDomainName(new String(""));
	}

	CRivAtom userName = argvals.getRVBLValue("-username");
	if (userName != null) {
	    CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, this, "Found -username : " + userName.toString(), true, 0);
	    m_CmdLineUsername = new String(userName.toString());
	}

	CRivAtom password = argvals.getRVBLValue("-password");
	if (password != null) {
	    CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, this, "Found -password", true, 0);

	    // Now squirrel-away mem-image
	    String pwdStr = password.toString();
	    // The password is kept as a char array for the login dialog until raNullCmdLinePassword
	    // drops the reference.
	    if (pwdStr != null) {
		m_CmdLinePassword = pwdStr.toCharArray();
	    }
	}

	CRivAtom latency = argvals.getRVBLValue("-latency");
	if (latency != null) {
	    CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, this, "Found -latency : " + String.valueOf(latency.getRALongValue()), true, 0);
	    CRivAppGlobals.setRAGLatency(latency.getRALongValue());
	}
	else {
	    // Without -latency, the client default is used so a latency is always set.
	    CRivAppGlobals.setRAGLatency(CRivClient.RIV_DEFAULT_LATENCY);
	}

	CRivAtom debuglevel = argvals.getRVBLValue("-debug");
	if (debuglevel != null) {
	    CRivDebug.rdPrintln(CRivDebug.DEBUG_INFO, this, "Found -debug : " + String.valueOf(debuglevel.getRAIntValue()), true, 0);
	    CRivDebug.setRDLevel(debuglevel.getRAIntValue());

	    // -debugscope and -debugfile are read only when -debug is given. Otherwise they are
	    // ignored.
	    CRivAtom debugscope = argvals.getRVBLValue("-debugscope");

	    if (debugscope != null) {
		if (!CRivDebug.setRDScope(debugscope.toString())) {
		    CRivDebug.println("-debugscope error!" + "\n" + "syntax: -debugscope <scope0>,<scope1>,...,<scopeN>" + "\n"
			                                         + "\n" + "where <scope> is in the form: com.sysavia.*" + "\n"
			                                         + "                              vertigo.CRivDebug" + "\n"
			                                         + "                              CRivDebug");
		    // An unparseable scope list falls back to the com.sysavia.* scope.
		    CRivDebug.setRDScope("com.sysavia.*");
		}
	    }
	    else {
		CRivDebug.rdAddScope("com.sysavia.*");
	    }

	    // Check to see if there is a debug file to use
	    CRivAtom debugfile = argvals.getRVBLValue("-debugfile");
	    if (debugfile != null) {
		// System.err is kept so it can be restored if the file cannot be opened.
		PrintStream backup = System.err;

		try {
		    // entire debug log messages will redirect to a file
		    File f = new File(debugfile.toString());
		    // An existing file is overwritten. The PrintStream does not auto-flush, so buffered
		    // output reaches the file only when it is flushed.
		    FileOutputStream fos = new FileOutputStream(f);
		    BufferedOutputStream bos = new BufferedOutputStream(fos);
		    PrintStream ps = new PrintStream(bos);
		    System.setErr(ps);
		} catch (Exception e) {
		    System.setErr(backup);
		}
	    }
	}

	// Destroy and return
	argnames = null;
	return argvals;
    }

    // Runtime Environment Checks
    // ==========================
    public static void raCheckRuntimeEnvironment() throws IllegalArgumentException {
	// Java versions are checked before the classpath, so a version shortfall is reported first.
	CRivApplication.raCheckJava();
	CRivApplication.raCheckClasspath();
    }

    /**
     * Each property must reach its minimum, and the first shortfall throws
     * IllegalArgumentException naming the value found. A missing property, or one with no numeric
     * prefix, reads as 0 and fails.
     */
    public static void raCheckJava() throws IllegalArgumentException {

	Double version = null;

	version = new Double(raGetFirstDouble(System.getProperty("java.vm.version")));
	if (version.doubleValue() < MINIMUM_JAVA_VM_VERSION) {
	    throw new IllegalArgumentException("Java version " + MINIMUM_JAVA_VM_VERSION + " or above not found (found "
		                                                  + version + " instead). Unable to continue.");
	}

	version = new Double(raGetFirstDouble(System.getProperty("java.runtime.version")));
	if (version.doubleValue() < MINIMUM_JAVA_RUNTIME_VERSION) {
	    throw new IllegalArgumentException("Java Runtime version " + MINIMUM_JAVA_RUNTIME_VERSION
		                                   + " or above not found (found " + version + " instead). Unable to continue.");
	}

	version = new Double(raGetFirstDouble(System.getProperty("java.class.version")));
	if (version.doubleValue() < MINIMUM_JAVA_CLASS_VERSION) {
	    throw new IllegalArgumentException("Java Classes version " + MINIMUM_JAVA_CLASS_VERSION
		                                   + " or above not found (found " + version + " instead). Unable to continue.");
	}

    }

    /**
     * Returns the longest leading prefix of s that parses as a double by dropping one trailing
     * character at a time. For example, "1.8.0_292" fails until "1.8" gives 1.8. A null, empty or
     * non-numeric string gives 0.
     */
    private static double raGetFirstDouble(String s) {
	double result = 0;

	if (s != null) {
	    int i = 0;
	    while (i < s.length()) {
		try {
		    String ss = s.substring(0, s.length() - i);
		    result = new Double(ss).doubleValue();
		    break;
		} catch (NumberFormatException nfe) {
		}
		i++;
	    }
	}

	return result;
    }

    /**
     * This only checks that the Rendezvous class loads by name. A ClassNotFoundException becomes
     * IllegalArgumentException, matching the exception thrown by raCheckJava.
     */
    public static void raCheckClasspath() throws IllegalArgumentException {
	try {
	    Class.forName("COM.TIBCO.rv.RvEvent");
	} catch (ClassNotFoundException cnfe) {
	    throw new IllegalArgumentException("TIBCO Rendezvous library not found on $CLASSPATH (usually $PRECISION_HOME/platform/java/lib/rvjpro.jar). Unable to continue.");
	}

    }

}
