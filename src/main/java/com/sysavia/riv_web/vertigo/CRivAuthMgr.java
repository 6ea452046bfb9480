/*
 * Keeps a local cache of user, profile and contact-information records fetched from the auth
 * service, and answers login and permission questions from that cache. The constructor subscribes
 * to a notify subject, whose records flow through a RAMRecordListener into the user and profile
 * tables. It then runs two blocking queries through ramQueryAuth to fill those tables.
 * ramQueryAuth encodes the credentials and an optional query into one record, sends it, and polls
 * the reply handler until it leaves the unknown status. Contact information is loaded on first
 * lookup by a separate listener, and login calls read back the status that the listener stores in
 * m_UserStatus.
 */
package com.sysavia.riv_web.vertigo;

import com.sysavia.riv_web.vertigo.event.DatabaseErrorEvent;
import com.sysavia.riv_web.vertigo.event.IDatabaseOutputListener;

import java.util.Hashtable;

public class CRivAuthMgr {

    /**
     * Classifies each incoming record by which string fields it carries and routes it into the
     * user, profile or contact table of the enclosing manager; one instance serves query replies
     * and another serves pushed notifications, and both write the same tables.
     */
    class RAMRecordListener implements IRivRecordListener {

        public void rrlRivRecordsReceived(CRivRecord[] rivRecs) {

            // Records are applied one at a time in array order, so a later record for the same ID
            // overwrites or removes the effect of an earlier one.
            for (int i = 0; i < rivRecs.length; i++) {
                ramProcessAuthUpdate(rivRecs[i]);
            }
        }

        public void ramProcessAuthUpdate(CRivRecord rec) {

            // See if it is a Status record. If so, all we do is read it
            CRivAtom status = rec.getRRValueOf("RivAuthUserStatus");
            // A record with an integer RivAuthUserStatus is treated only as a status and goes no
            // further; ramLoginUser returns the value stored here once its query completes.
            if ((status != null) && (status.getRAType() == IRivDataType.DT_INTEGER)) {
                m_UserStatus = status.getRAIntValue();
                return;
            }

            CRivAtom action = rec.getRRValueOf("ActionType");
            CRivAtom userID = rec.getRRValueOf("m_UserID");
            CRivAtom profID = rec.getRRValueOf("m_ProfileID");
            CRivAtom mailID = rec.getRRValueOf("m_EmailAddress");
            // A string m_UserID together with a string m_EmailAddress makes a contact record, and
            // a string m_UserID alone makes a user record. Without m_UserID, a string m_ProfileID
            // makes a profile record. A user record that also carries m_ProfileID stays a user
            // record because m_UserID is tested first.
            int recType = RAM_UNDEFINED_REC;
            if ((userID != null) && (userID.getRAType() == IRivDataType.DT_STRING)) {
                if ((mailID != null) && (mailID.getRAType() == IRivDataType.DT_STRING))
                    recType = RAM_CONTACT_REC;
                else
                    recType = RAM_USER_REC;
            } else
                if ((profID != null) && (profID.getRAType() == IRivDataType.DT_STRING)) {
                    recType = RAM_PROFILE_REC;
                }

            // A record without an integer ActionType is handled as new, so it is inserted or
            // overwrites the stored entry.
            int actionType = IRivConstants.REC_NEW;
            if ((action != null) && (action.getRAType() == IRivDataType.DT_INTEGER))
                actionType = action.getRAIntValue();

            // RAM_UNDEFINED_REC falls to the default branch, and the record is logged and dropped.
            switch (recType) {
                case RAM_USER_REC :
                    ramProcessUserRecord(rec, actionType);
                    break;

                case RAM_PROFILE_REC :
                    ramProcessProfileRecord(rec, actionType);
                    break;

                case RAM_CONTACT_REC :
                    ramProcessContactRecord(rec, actionType);
                    break;

                default :
                    System.err.println("Unexpected record format received from ncp_auth. Record will be ignored.");
            }
        }

        /**
         * The classifier has already ensured that m_UserID is a non-null string here. The key is
         * its string form, and new and update both put, so the map holds at most one record per
         * user; deleting an unknown ID is a no-op.
         */
        public void ramProcessUserRecord(CRivRecord userRec, int actionType) {
            CRivAtom userID = userRec.getRRValueOf("m_UserID");

            switch (actionType) {
                case IRivConstants.REC_NEW :
                case IRivConstants.REC_UPDATE :
                    m_Users.put(userID.toString(), userRec);
                    break;

                case IRivConstants.REC_DELETE :
                    m_Users.remove(userID.toString());
                    break;

                default :
                    System.err.println("Unexpected ActionType in User record " + userID + ". Record will be ignored.");
            }
        }

        /**
         * Same keying and put/remove rules as users, keyed by the string form of m_ProfileID.
         */
        public void ramProcessProfileRecord(CRivRecord profRec, int actionType) {
            CRivAtom profID = profRec.getRRValueOf("m_ProfileID");

            switch (actionType) {
                case IRivConstants.REC_NEW :
                case IRivConstants.REC_UPDATE :
                    m_Profiles.put(profID.toString(), profRec);
                    break;

                case IRivConstants.REC_DELETE :
                    m_Profiles.remove(profID.toString());
                    break;

                default :
                    System.err.println("Unexpected ActionType in Profile record " + profID + ". Record will be ignored.");
            }
        }

        public void ramProcessContactRecord(CRivRecord contactRec, int actionType) {
            // Contact changes are ignored while m_ContactInfo is still null, that is, before
            // getRAMContactInfo has triggered the first download; that download then builds the
            // table from the full query.
            if (m_ContactInfo != null) {
                CRivAtom userID = contactRec.getRRValueOf("m_UserID");

                switch (actionType) {
                    case IRivConstants.REC_NEW :
                    case IRivConstants.REC_UPDATE :
                        m_ContactInfo.put(userID.toString(), contactRec);
                        break;

                    case IRivConstants.REC_DELETE :
                        m_ContactInfo.remove(userID.toString());
                        break;

                    default :
                        System.err.println(
                            "Unexpected ActionType in Contact Information record " + userID + ". Record will be ignored.");
                }
            }
        }

        /**
         * A timeout on either subject is only logged; query callers detect timeouts through the
         * handler status in ramQueryAuth.
         */
        public void rrlTimeOutReceived() {
            System.err.println("Timeout in CRivAuthMgr.RAMRecordListener");
        }
    }

    /**
     * Receives the full reply to the contactInfo query and records the last database error type,
     * so that ramDownloadContactInfo can turn it into an exception.
     */
    class RAMContactInfoListener implements IDatabaseOutputListener {

        /**
         * Starts at RT_NO_ERROR and is overwritten by errorReceived; each download creates a new
         * listener, so an error never carries over to a later download.
         */
        private int m_StoreErrorCode = CRivTransport.RT_NO_ERROR;

        public void rrlRivRecordsReceived(CRivRecord[] rivRecs) {
            // Each call replaces m_ContactInfo with a fresh table built only from the records in
            // this call.
            m_ContactInfo = new Hashtable();
            for (int i = 0; i < rivRecs.length; i++) {
                CRivRecord contactRec = rivRecs[i];
                CRivAtom userID = contactRec.getRRValueOf("m_UserID");

                // Records without m_UserID cannot be keyed, so they are skipped rather than
                // stored.
                if (userID == null) {
                    System.err.println("Record in auth.contactInfo missing m_UserID. Invalid record will be ignored.");
                } else {
                    m_ContactInfo.put(userID.toString(), contactRec);
                }
            }
        }

        /**
         * Timeouts are reported to the caller through the handler status checked in ramQueryAuth,
         * not here.
         */
        public void rrlTimeOutReceived() {
        }

        public void errorReceived(DatabaseErrorEvent e) {
            m_StoreErrorCode = e.getType();
        }

        public int getRAMCILErrorCode() {
            return (m_StoreErrorCode);
        }
    }

    /**
     * The client used for subscriptions, sends and the timeout value.
     */
    private CRivClient m_Client;
    /**
     * Listener for query replies, including login status records.
     */
    private RAMRecordListener m_AuthQueryHandler;
    /**
     * Wraps a second RAMRecordListener for the notify subject; it stays active until
     * ramTerminateUpdates.
     */
    private CRivRvDataHandler m_AuthLstnrHandler;
    /**
     * User records keyed by the string form of m_UserID.
     */
    private java.util.Hashtable m_Users;
    private java.util.Hashtable m_Profiles;
    /**
     * Stays null until the first getRAMContactInfo call downloads it.
     */
    private java.util.Hashtable m_ContactInfo;
    private String m_UserID;
    /**
     * Holds the rcCryptOneWay output, not the text that was passed in.
     */
    private String m_Passwd;
    /**
     * Written by a listener when a status record arrives and read by ramLoginUser after its query.
     */
    int m_UserStatus;

    private static final int RAM_USER_REC = 0;
    private static final int RAM_PROFILE_REC = 1;
    private static final int RAM_CONTACT_REC = 2;
    private static final int RAM_UNDEFINED_REC = -1;

    /**
     * ramLoginUser starts from RIV_AUTH_USRSTAT_UNDEFINED, so it returns that value if no status
     * record arrives.
     */
    public static final int RIV_AUTH_USRSTAT_UNDEFINED = 0;
    public static final int RIV_AUTH_USRSTAT_UNKNOWN = 1;
    public static final int RIV_AUTH_USRSTAT_BADPASS = 2;
    public static final int RIV_AUTH_USRSTAT_AUTHORISED = 3;
    public static final int RIV_AUTH_USRSTAT_NOPROFILE = 4;
    public static final int RIV_AUTH_USRSTAT_LOCKED = 5;

    /**
     * The subscription comes before the initial downloads, so notifications sent while the
     * downloads run are also delivered. A timeout on either download cancels the subscription and
     * throws.
     */
    public CRivAuthMgr(CRivClient client) {
        m_Client = client;
        m_AuthQueryHandler = new RAMRecordListener();
        m_AuthLstnrHandler = new CRivRvDataHandler(new RAMRecordListener(), Thread.currentThread());
        m_Users = new Hashtable();
        m_Profiles = new Hashtable();

        int ok = m_Client.rcAddService("SYSAVIA.3.0.AUTH.NOTIFY", m_AuthLstnrHandler);
        // rcAddService reports success as 1. On failure the error is only printed, the handler
        // thread is not started, and the downloads still run.
        if (ok != 1) {
            CRivException err =
                new CRivException(ok, "CRivAuthMgr(CRivClient): " + "failed to add listener for updates from ncp_auth");
            err.rePrintErrorMessage(true);
        } else {
            m_AuthLstnrHandler.rrdhStartThread();
        }

        // Download the initial Users list
        StringBuffer qryBuff = new StringBuffer("select * from ");
        qryBuff.append("auth");
        qryBuff.append('.');
        qryBuff.append("users");
        qryBuff.append(';');
        // Runs under the name CRivAuthMgr; the reply passes through m_AuthQueryHandler into
        // m_Users.
        int queryStatus = ramQueryAuth(qryBuff.toString(), "CRivAuthMgr", "", m_AuthQueryHandler);
        // Only a timeout aborts construction; any other final status falls through to the next
        // download.
        if (queryStatus == CRivRvDataHandler.RRDH_TIMED_OUT) {
            // Cancels the subscription before throwing, so no listener thread stays running for an
            // object that is never returned.
            ramTerminateUpdates();
            throw new CRivException(CRivException.RV_LISTENER_TIMEOUT,
                "Timed out on query to ncp_auth to obtain user data from auth.users");
        }

        // Download the initial Profile list
        qryBuff.setLength(0);
        qryBuff.append("select * from ");
        qryBuff.append("auth");
        qryBuff.append('.');
        qryBuff.append("profiles");
        qryBuff.append(';');
        queryStatus = ramQueryAuth(qryBuff.toString(), "CRivAuthMgr", "", m_AuthQueryHandler);
        if (queryStatus == CRivRvDataHandler.RRDH_TIMED_OUT) {
            ramTerminateUpdates();
            throw new CRivException(CRivException.RV_LISTENER_TIMEOUT,
                "Timed out on query to ncp_auth to obtain profile data from auth.profiles");
        }

    }

    /**
     * Fetches the whole contactInfo table with a one-off listener that installs m_ContactInfo. A
     * timeout, or an error recorded by the listener, becomes a CRivException.
     */
    private void ramDownloadContactInfo() throws CRivException {
        StringBuffer qryBuff = new StringBuffer("select * from ");
        qryBuff.append("auth");
        qryBuff.append('.');
        qryBuff.append("contactInfo");
        qryBuff.append(';');

        RAMContactInfoListener contactInfoHandler = new RAMContactInfoListener();
        int queryStatus = ramQueryAuth(qryBuff.toString(), "CRivAuthMgr", "", contactInfoHandler);
        if (queryStatus == CRivRvDataHandler.RRDH_TIMED_OUT) {
            throw new CRivException(CRivException.RV_LISTENER_TIMEOUT,
                "Timed out on query to ncp_auth to obtain contact information from auth.contactInfo");
        } else {
            int transErr = contactInfoHandler.getRAMCILErrorCode();
            // Set by errorReceived while the reply was being delivered.
            if (transErr != CRivTransport.RT_NO_ERROR) {
                throw new CRivException(CRivException.DATABASE_QUERY_ERROR,
                    "Error downloading Contact Information from ncp_auth : " + CRivTransport.getRTErrorString(transErr));
            }
        }
    }

    public String getRAMUserID() {
        return (m_UserID);
    }

    /**
     * Sets the current user ID directly, with no query; the login methods also overwrite it.
     */
    public void setRAMUserID(String userID) {
        if (userID == null) {
            throw new CRivException(CRivException.NULL_POINTER_REF, "A non-null user ID must be supplied");
        }
        m_UserID = userID;
    }

    public String getRAMPassword() {
        // Note - password is stored encrypted
        return (m_Passwd);
    }

    /**
     * Runs the value through ramEncryptString, so getRAMPassword returns the rcCryptOneWay result,
     * not the text passed in.
     */
    public void setRAMPassword(String password) {
        if (password == null) {
            throw new CRivException(CRivException.NULL_POINTER_REF, "A non-null password must be supplied");
        }

        // Note - password is stored encrypted
        m_Passwd = ramEncryptString(password);
    }

    /**
     * Makes userID and the crypted password the manager's current credentials, sends them with no
     * query string, and returns whatever status the listener has stored. The ramQueryAuth result
     * is ignored, so after a timeout it returns the current m_UserStatus, normally UNDEFINED.
     */
    public int ramLoginUser(String userID, String password) {

        m_UserID = userID;
        m_UserStatus = RIV_AUTH_USRSTAT_UNDEFINED;

        m_Passwd = ramEncryptString(password);
        ramQueryAuth(null, m_UserID, m_Passwd, m_AuthQueryHandler);

        return (m_UserStatus);
    }

    /**
     * With encrypted true, the password is sent as given; otherwise it goes through
     * ramEncryptString first. new String(password) throws NullPointerException for a null
     * password.
     */
    public int ramLoginUser(String userID, String password, boolean encrypted) {

        m_UserID = userID;
        m_UserStatus = RIV_AUTH_USRSTAT_UNDEFINED;

        String unencPasswd = new String(password);
        if (encrypted == true) {
            m_Passwd = unencPasswd;
        } else {
            m_Passwd = ramEncryptString(unencPasswd);
        }

        ramQueryAuth(null, m_UserID, m_Passwd, m_AuthQueryHandler);
        return (m_UserStatus);
    }

    /**
     * Both login overloads and setRAMPassword go through here, so they all store the same form.
     */
    public String ramEncryptString(String text) {
        String encStr = CRivCryptograph.rcCryptOneWay(text);
        return (encStr);
    }

    public CRivClient getRAMClient() {
        return (m_Client);
    }

    /**
     * Returns a snapshot array of the profile records in Hashtable iteration order; an empty table
     * gives a zero-length array, and null is returned only after an ArrayStoreException.
     */
    public CRivRecord[] getRAMProfList() {
        java.util.Collection col = m_Profiles.values();
        CRivRecord[] profList = null;

        try {
            profList = (CRivRecord[]) col.toArray(new CRivRecord[m_Profiles.size()]);
        } catch (ArrayStoreException e) {
            System.err.println("ArrayStoreException returning null list");
        }

        return (profList);
    }

    /**
     * Same snapshot rules as getRAMProfList, over the user table.
     */
    public CRivRecord[] getRAMUserList() {
        java.util.Collection col = m_Users.values();
        CRivRecord[] userList = null;

        try {
            userList = (CRivRecord[]) col.toArray(new CRivRecord[m_Users.size()]);
        } catch (ArrayStoreException e) {
            System.err.println("ArrayStoreException returning null list");
        }

        return (userList);
    }

    /**
     * Sends one request and blocks the calling thread until the reply handler reports a final
     * status, then tears the handler down and returns that status. The record always carries
     * RivAuthUserName and RivAuthPassword; RivAuthQuery is added only for a non-null query string,
     * which separates login requests from table downloads.
     */
    public int ramQueryAuth(String qryString, String username, String password, IRivRecordListener authListener) {
        CRivRecord record = new CRivRecord();

        record.rrAddValue(new CRivAtom("RivAuthUserName"), new CRivAtom(username));
        record.rrAddValue(new CRivAtom("RivAuthPassword"), new CRivAtom(password));
        if (qryString != null) {
            record.rrAddValue(new CRivAtom("RivAuthQuery"), new CRivAtom(qryString));
        }

        byte[] authPkt = record.rrEncode();
        // A new handler per call keeps one query's status apart from any other query's.
        CRivRvDataHandler queryHandler = new CRivRvDataHandler(authListener, Thread.currentThread());
        // collect from before the request: a quick reply is not lost
        queryHandler.rrdhStartThread();

        // Passes queryHandler so that the reply reaches authListener, and uses the client's
        // configured timeout.
        int rc = m_Client.rcTimedSend(
            "SYSAVIA.3.0.AUTH.QUERY",
            authPkt,
            m_Client.getRCTimeOut(),
            queryHandler);

        // Any result other than 1 stops the handler thread and throws with that code, so the
        // caller gets an exception instead of a status.
        if (rc != 1) {
            queryHandler.rrdhStopThread();
            throw new CRivException(rc);
        }

        // Poll until the query handler is no longer active
        while (queryHandler.getRRDHStatus() == CRivRvDataHandler.RRDH_UNKNOWN) {
            try {
                // Checks five times a second, so completion is noticed up to about 200 ms late. An
                // interrupt is swallowed, and the loop keeps waiting.
                Thread.sleep(200);
            } // 1/5 sec
            catch (InterruptedException e) {
            }
        }

        // Cancels and stops the handler on every completed call, so no per-query listener outlives
        // the call.
        queryHandler.rrdhCancelListener();
        queryHandler.rrdhStopThread();
        // Callers compare this with values such as RRDH_TIMED_OUT.
        return (queryHandler.getRRDHStatus());
    }

    /**
     * Lists contact records only if they have already been downloaded; this never triggers the
     * download.
     */
    public String toString() {
        StringBuffer strBuff = new StringBuffer("CRivAuthMgr - ");

        strBuff.append("User records :\n");
        strBuff.append(m_Users.toString());

        if (m_ContactInfo != null) {
            strBuff.append("Contact Information records :\n");
            strBuff.append(m_ContactInfo.toString());
        }

        strBuff.append("\nProfile records : \n");
        strBuff.append(m_Profiles.toString());
        return (strBuff.toString());
    }

    /**
     * Returns null for a null or unknown profile ID; otherwise it returns whatever getRRValueOf
     * gives for the field.
     */
    public CRivAtom getRAMProfField(String profile, String field) {

        CRivAtom atom = null;

        if (profile != null) {
            CRivRecord rec = (CRivRecord) m_Profiles.get(profile);

            if (rec != null) {
                atom = rec.getRRValueOf(field);
            }
        }
        return (atom);
    }

    /**
     * Same lookup rules as getRAMProfField, against the user table.
     */
    public CRivAtom getRAMUserField(String userID, String field) {

        CRivAtom atom = null;

        if (userID != null) {
            CRivRecord rec = (CRivRecord) m_Users.get(userID);

            if (rec != null) {
                atom = rec.getRRValueOf(field);
            }
        }
        return (atom);
    }

    /**
     * Goes through getRAMContactInfo, so the first call may download the table and throw a
     * CRivException.
     */
    public CRivAtom getRAMContactField(String userID, String field) {

        CRivAtom atom = null;

        if (userID != null) {
            CRivRecord rec = getRAMContactInfo(userID);

            if (rec != null) {
                atom = rec.getRRValueOf(field);
            }
        }
        return (atom);
    }

    /**
     * A null userID still triggers the first download; it then returns null.
     */
    public CRivRecord getRAMContactInfo(String userID) {

        if (m_ContactInfo == null) {
            ramDownloadContactInfo();
        }

        CRivRecord contactRec = null;
        if (userID != null) {
            contactRec = (CRivRecord) m_ContactInfo.get(userID);
        }
        return (contactRec);
    }

    public CRivRecord getRAMUser(String userID) {

        CRivRecord userRec = null;
        if (userID != null) {
            userRec = (CRivRecord) m_Users.get(userID);
        }

        return (userRec);
    }

    public CRivRecord getRAMProfile(String profileID) {

        CRivRecord profRec = null;
        if (profileID != null) {
            profRec = (CRivRecord) m_Profiles.get(profileID);
        }

        return (profRec);
    }

    /**
     * Decides from the cached tables alone, with no request sent. A null or empty argument denies,
     * and the user ID admin is allowed without any lookup. Otherwise the user must exist, not be
     * locked, and have a string m_ProfileID found in the profile table.
     */
    public boolean getRAMAuth(String userID, String appID, String actionID) {
        CRivVarBindList appList;
        CRivVarBindList actList;

        if ((userID == null) || userID.equals("") || (appID == null) || appID.equals("") || (actionID == null) ||
            actionID.equals("")) {
            return (false);
        }

        // See if it's admin. If so, allow unconditionally
        if (userID.equals("admin")) {
            return (true);
        }

        CRivRecord userRec = (CRivRecord) m_Users.get(userID);

        // If unknown user, reject
        if (userRec == null) {
            return (false);
        }

        // If locked out, or no profile ID, reject
        CRivAtom lock = userRec.getRRValueOf("m_Locked");
        // Only an integer m_Locked counts: absent, or of another type, means not locked, while any
        // nonzero value such as 1 denies.
        if ((lock != null) && (lock.getRAType() == IRivDataType.DT_INTEGER) && (lock.getRAIntValue() != 0)) {
            return (false);
        }

        CRivAtom prof = userRec.getRRValueOf("m_ProfileID");
        if ((prof == null) || (prof.getRAType() != IRivDataType.DT_STRING)) {
            return (false);
        }

        // If unknown profile, reject
        CRivRecord profRec = (CRivRecord) m_Profiles.get(prof.toString());
        if (profRec == null) {
            return (false);
        }

        // Navigate through profile record, at each level find specified string,
        // and if it's not there reject.
        // First find the specified application in the m_Permissions object.
        appList = null;
        // If m_Permissions is absent, profAtm is null, and the resulting NullPointerException is
        // caught below and denies.
        CRivAtom profAtm = profRec.getRRValueOf("m_Permissions");
        try {
            appList = profAtm.getRAObject();
        } catch (Exception e) {
            System.err.println("Warning: no permissions in getRAMAuth");
            return (false);
        }

        // Search this list for the specified App ID
        actList = null;
        if (appList != null) {
            // App names match case-insensitively, so appID "Viewer" matches an entry named
            // "VIEWER". A matching entry whose value is not an object is skipped and the search
            // goes on, and the first matching object ends it.
            for (int i = 0; i < appList.getRVBLSize(); i++) {
                CRivVarBind vb = appList.getRVBLElementAt(i);
                CRivAtom app = vb.getRVBName();
                if ((app != null) && appID.toUpperCase().equals(app.toString().toUpperCase())) {
                    CRivAtom val = vb.getRVBValue();
                    if ((val != null) && (val.getRAType() == IRivDataType.DT_AOC_OBJECT)) {
                        try {
                            actList = val.getRAObject();
                        } catch (Exception e) {
                            System.err.println("Warning: no permissions in getRAMAuth");
                            return (false);
                        }
                        break;
                    }
                }
            }
        }

        if (actList != null) {
            // Action names must match exactly, so "Edit" does not match "edit". The value must be
            // a nonzero integer: 1 grants, while 0 lets the loop keep looking at later entries.
            for (int i = 0; i < actList.getRVBLSize(); i++) {
                CRivVarBind vb = actList.getRVBLElementAt(i);
                CRivAtom act = vb.getRVBName();

                if ((act != null) && actionID.equals(act.toString())) {
                    CRivAtom val = vb.getRVBValue();
                    if ((val != null) && (val.getRAType() == IRivDataType.DT_INTEGER) && (val.getRAIntValue() != 0)) {
                        return (true);
                    }
                }
            }
        }
        // No application or action entry granted the request.
        return (false);
    }

    /**
     * Stops notification updates; the cached tables keep their current contents.
     */
    public void ramTerminateUpdates() {
        m_AuthLstnrHandler.rrdhCancelListener();
        m_AuthLstnrHandler.rrdhStopThread();
    }
}
