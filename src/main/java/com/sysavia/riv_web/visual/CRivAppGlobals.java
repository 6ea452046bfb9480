package com.sysavia.riv_web.visual;

import com.sysavia.riv_web.desktop.CViewAuthManager;
import com.sysavia.riv_web.image.CRivImageCache;
import com.sysavia.riv_web.vertigo.IRivUserManConsts;

/**
 * VERTIGO api: CRivAppGlobals.java *
 * 
 * CRivAppGlobals is a class for registering various objects. The variables are
 * static and visible through out the application.
 */

public class CRivAppGlobals {
    /**
     * latency value
     */
    public static long g_Latency;

    /**
     * Set from -domain, or set to an empty string when that option is absent.
     */
    public static String g_Domain;

    /**
     * instance of the running application
     */
    public static CRivApplication g_App;

    /**
     * instance of user interface image cache
     */
    public static CRivImageCache g_ImageCache;

    /**
     * instance of the VERTIGO user authorisation manager
     */
    public static CViewAuthManager g_AuthManager;

    /**
     * Instance of the VERTIGO 'User Access' value
     */
    public static int g_UserAccess;

    /**
     * Sets the application instance, (this)
     * 
     * @param rivApp -
     *            the running application
     */
    public static void setRAGApp(CRivApplication rivApp) {
	// The CRivApplication constructor calls this, so g_App always holds the most recently
	// constructed application.
	g_App = rivApp;
    }

    /**
     * Sets the application domain name. This is the default domain name for
     * implementing other ncd agents
     * 
     * @param domainName -
     *            the domain name of all the ncd agents loaded
     */
    public static void setRAGDomainName(String domainName) {
	// The String copy constructor throws NullPointerException when domainName is null, so callers
	// must pass a non-null name.
	g_Domain = new String(domainName);
    }

    /**
     * Sets the global latency.
     * 
     * @param latency -
     *            latency time in milliseconds
     */
    public static void setRAGLatency(long latency) {
	g_Latency = latency;
    }

    /**
     * Set the global instance of the user interface image cache
     * 
     * @param rivImageCache -
     *            the user interface image cache
     */
    public static void setRAGImageCache(CRivImageCache rivImageCache) {
	g_ImageCache = rivImageCache;
    }

    /**
     * Sets the authorisation manager, used for managing the user login, and
     * storage of the user's 'actions'
     * 
     * @param authManager -
     *            instance of a VERTIGO authorisation manager
     */
    public static void setRAGAuthManager(CViewAuthManager authManager) {
	g_AuthManager = authManager;
    }

    /**
     * Sets a variable indicating the current level of user-access
     * 
     * @param userAccess -
     *            User acess variable
     */
    public static void setRAGUserAccess(int userAccess) {
	// Only SUPER and READ_ONLY are stored as given. Every other value becomes NO_ACCESS, so an
	// unknown code never grants access.
	switch (userAccess) {
	case IRivUserManConsts.SUPER:
	    g_UserAccess = userAccess;
	    break;
	case IRivUserManConsts.READ_ONLY:
	    g_UserAccess = userAccess;
	    break;
	default:
	    g_UserAccess = IRivUserManConsts.NO_ACCESS;
	}
    }

}
