package com.sysavia.riv_web.config.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sysavia.riv_web.CNcpFixture;
import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivAuthMgr;
import com.sysavia.riv_web.vertigo.CRivClient;
import com.sysavia.riv_web.vertigo.CRivException;
import com.sysavia.riv_web.vertigo.CRivRecord;
import com.sysavia.riv_web.vertigo.CRivTransport;
import com.sysavia.riv_web.vertigo.event.DatabaseErrorEvent;
import com.sysavia.riv_web.vertigo.event.IDatabaseOutputListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** ncp_auth and ncp_config (the stand-in) as CRivAuthMgr and CConfigMgr see them. */
public class CNcpStandInTest {
    private CNcpFixture m_Ncp;
    private CRivClient m_Client;
    private CRivAuthMgr m_AuthMgr;

    /**
     * Keeps the last records and the last error type delivered to it. The tests read these fields
     * as soon as ramQueryAuth returns.
     */
    static class Output implements IDatabaseOutputListener {
        CRivRecord[] m_Records;
        int m_Error;

        public void rrlRivRecordsReceived(CRivRecord[] recs) {
            m_Records = recs;
        }

        /**
         * A time-out leaves m_Records null and m_Error 0, so the assertions that follow fail
         * instead of passing silently.
         */
        public void rrlTimeOutReceived() {
        }

        public void errorReceived(DatabaseErrorEvent e) {
            m_Error = e.getType();
        }
    }

    @Before
    public void start() throws Exception {
        m_Ncp = new CNcpFixture(0, "NCPTEST");
        m_Client = new CRivClient(3000, "NCPTEST");
        // rcInitSession returns 1 when the session to the fixture's daemon is open.
        assertEquals(1, m_Client.rcInitSession(null, null, m_Ncp.getDaemon()));
        // Built on the test thread. CRivAuthMgr interrupts the thread that made it at each update,
        // which is why the fixture's waits swallow interrupts.
        m_AuthMgr = new CRivAuthMgr(m_Client);
    }

    @After
    public void stop() throws Exception {
        m_AuthMgr.ramTerminateUpdates();
        m_Client.rcTerminateSession();
        m_Ncp.close();
    }

    private Output query(String oql) {
        Output out = new Output();
        // admin's password is the empty string, as eachLoginStatus shows, so the empty string is
        // encrypted here.
        m_AuthMgr.ramQueryAuth(oql, "admin", m_AuthMgr.ramEncryptString(""), out);
        return out;
    }

    @Test
    public void eachLoginStatus() {
        // Each status comes from a different user of the shipped schema; a wrong password gives
        // BADPASS rather than UNKNOWN.
        assertEquals(CRivAuthMgr.RIV_AUTH_USRSTAT_AUTHORISED, m_AuthMgr.ramLoginUser("admin", ""));
        assertEquals(CRivAuthMgr.RIV_AUTH_USRSTAT_BADPASS, m_AuthMgr.ramLoginUser("admin", "x"));
        assertEquals(CRivAuthMgr.RIV_AUTH_USRSTAT_UNKNOWN, m_AuthMgr.ramLoginUser("nobody", ""));
        assertEquals(CRivAuthMgr.RIV_AUTH_USRSTAT_LOCKED, m_AuthMgr.ramLoginUser("locked", "secret"));
        assertEquals(CRivAuthMgr.RIV_AUTH_USRSTAT_NOPROFILE, m_AuthMgr.ramLoginUser("orphan", "secret"));
        assertEquals(CRivAuthMgr.RIV_AUTH_USRSTAT_AUTHORISED, m_AuthMgr.ramLoginUser("reader", "secret"));
    }

    @Test
    public void usersProfilesContactInfoAndApplicationsAreDownloaded() {
        // The shipped schema holds 5 users and 3 profiles; the delete test returns to these
        // counts.
        assertEquals(5, m_AuthMgr.getRAMUserList().length);
        assertEquals(3, m_AuthMgr.getRAMProfList().length);
        assertEquals("super", m_AuthMgr.getRAMUserField("admin", "m_ProfileID").toString());
        assertTrue(m_AuthMgr.getRAMAuth("reader", "Auth", "OQLRead"));
        assertFalse(m_AuthMgr.getRAMAuth("reader", "Auth", "OQLReadWrite"));
        // m_Phone is a list atom, compared in its AOC literal form.
        assertEquals("['01234 567891','07700 900123']", m_AuthMgr.getRAMContactField("reader", "m_Phone").toAOCString());
        assertEquals("North", m_AuthMgr.getRAMContactField("admin", "m_ExtraInfo").getRASubVal("Building").toString());
        assertEquals(3, query("select * from auth.applications;").m_Records.length);
        // Selecting one column gives one record holding only that column, so getRRSize is 1.
        Output one = query("select m_Name from auth.users where m_UserID = 'reader';");
        assertEquals(1, one.m_Records.length);
        assertEquals(1, one.m_Records[0].getRRSize());
    }

    @Test
    public void insertRenameAndDeleteReachTheTablesThroughNotifications() throws Exception {
        query("insert into auth.users (m_UserID, m_Name, m_Password, m_Description, m_Locked, m_ProfileID)"
              + " values (\"newbie\", \"New Bie\", \"\", \"\", 0, \"viewer\");");
        // The insert shows up in the manager only when its notification arrives, so the test polls
        // instead of checking at once.
        assertTrue(CNcpFixture.waitFor(() -> m_AuthMgr.getRAMUser("newbie") != null));

        query("update auth.users set m_UserID = \"oldie\", m_Locked = 1 where m_UserID = \"newbie\";");
        // Both conditions are needed: the rename must remove the old key, not only add the new
        // one.
        assertTrue(CNcpFixture.waitFor(() -> m_AuthMgr.getRAMUser("oldie") != null && m_AuthMgr.getRAMUser("newbie") == null));
        assertEquals(1, m_AuthMgr.getRAMUserField("oldie", "m_Locked").getRAIntValue());

        query("delete from auth.users where m_UserID = \"oldie\";");
        assertTrue(CNcpFixture.waitFor(() -> m_AuthMgr.getRAMUser("oldie") == null));
        assertEquals(5, m_AuthMgr.getRAMUserList().length);
    }

    @Test
    public void aRenamedProfileTakesItsUsersAlong() throws Exception {
        query("update auth.profiles set m_ProfileID = \"auditor\" where m_ProfileID = \"viewer\";");
        // reader belongs to viewer, so once the rename's notification is handled its m_ProfileID
        // must read auditor.
        assertTrue(CNcpFixture.waitFor(() -> m_AuthMgr.getRAMProfile("auditor") != null
            && "auditor".equals(String.valueOf(m_AuthMgr.getRAMUserField("reader", "m_ProfileID")))));
        assertNull(m_AuthMgr.getRAMProfile("viewer"));
    }

    @Test
    public void aQuotedRankingIsStoredAsAnInt() throws Exception {
        query("insert into auth.profiles values (\"ops\", \"Operations\", \"3\", {Desktop={AssignAlert=1}});");
        assertTrue(CNcpFixture.waitFor(() -> m_AuthMgr.getRAMProfile("ops") != null));
        CRivAtom rank = m_AuthMgr.getRAMProfField("ops", "m_Ranking");
        assertEquals(CRivAtom.DT_INTEGER, rank.getRAType());
        assertEquals(3, rank.getRAIntValue());
    }

    @Test
    public void aMissingTableOrColumnGetsItsError() {
        Output out = query("select * from auth.nosuch;");
        assertEquals(CRivTransport.RT_TBL_NOT_THERE, out.m_Error);
        // A failed query still delivers an empty array rather than null, alongside its error code.
        assertEquals(0, out.m_Records.length);
        assertEquals(CRivTransport.RT_CLM_NOT_THERE, query("select m_Nope from auth.users;").m_Error);
        assertEquals(CRivTransport.RT_DB_NOT_THERE, query("show tables from nodb;").m_Error);
    }

    @Test
    public void theSchemaLockIsReleasedByAWriteAndByARead() throws Exception {
        CConfigMgr config = new CConfigMgr(m_AuthMgr);
        m_AuthMgr.setRAMUserID("admin");
        // An unlocked schema reports the empty string; after cmSetLockedBy it reports the user ID
        // set by setRAMUserID.
        assertEquals("", config.cmGetLockedBy("AuthSchema.cfg"));
        config.cmSetLockedBy("AuthSchema.cfg");
        assertEquals("admin", config.cmGetLockedBy("AuthSchema.cfg"));

        config.cmMakeConfigQuery("update auth.users set m_Description = \"written\" where m_UserID = \"reader\";", "AuthSchema.cfg");
        config.cmWriteSchema("AuthSchema.cfg");
        // Writing the schema releases the lock and puts the change into the file.
        assertEquals("", config.cmGetLockedBy("AuthSchema.cfg"));
        assertTrue(m_Ncp.schemaText().contains("\"written\""));

        config.cmSetLockedBy("AuthSchema.cfg");
        config.cmMakeConfigQuery("delete from auth.users where m_UserID = \"reader\";", "AuthSchema.cfg");
        // Reading the schema back drops the unwritten delete and releases the lock, so reader is
        // found again with the written description.
        config.cmReadSchema("AuthSchema.cfg");
        assertEquals("", config.cmGetLockedBy("AuthSchema.cfg"));
        CRivRecord[] reader = config.cmMakeConfigQuery("select * from auth.users where m_UserID = 'reader';", "AuthSchema.cfg");
        assertEquals(1, reader.length);
        assertEquals("written", reader[0].getRRValueOf("m_Description").toString());
        // the live tables are apart from the config copy
        assertEquals("May look at the users", m_AuthMgr.getRAMUserField("reader", "m_Description").toString());
    }

    @Test
    public void aQueryNobodyAnswersTimesOut() throws Exception {
        m_Ncp.m_Ncp.close();
        m_Ncp.m_Ncp = null;
        m_Client.setRCTimeOut(300);
        try {
            new CRivAuthMgr(m_Client);
            fail("no time-out");
        } catch (CRivException e) {
            assertEquals(CRivException.RV_LISTENER_TIMEOUT, e.getRECode());
        }
        // The failed construction leaves the manager built in start with the tables it already
        // holds.
        assertNotNull(m_AuthMgr.getRAMUser("admin"));
    }
}
