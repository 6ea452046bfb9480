package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysavia.riv_web.CNcpFixture;

import java.io.IOException;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import COM.TIBCO.rv.RvDaemon;
import COM.TIBCO.rv.RvMsg;
import COM.TIBCO.rv.RvSession;

public class CRivClientTest {
    private RvDaemon m_Daemon;
    private RvSession m_Server;
    private CRivClient m_Client;

    /**
     * The handler's thread writes these fields and the test thread reads them, hence volatile.
     */
    static class Collector implements IRivRecordListener {
        volatile CRivRecord[] m_Records;
        volatile boolean m_TimedOut;

        public void rrlRivRecordsReceived(CRivRecord[] recs) {
            m_Records = recs;
        }

        public void rrlTimeOutReceived() {
            m_TimedOut = true;
        }
    }

    @Before
    public void start() throws Exception {
        m_Daemon = new RvDaemon(0);
        // The daemon string is "tcp:" followed by the port the daemon reports.
        String daemon = "tcp:" + m_Daemon.getPort();
        // a server that answers each query with the query and its version
        m_Server = new RvSession(null, null, daemon);
        // The test sends to "ECHO" with a client for domain "dom", so this subject is where those
        // requests are expected.
        m_Server.newListener("ECHO.dom", (subject, reply, data, listener) -> {
            try {
                // The OQL arrives as Latin-1 bytes in QryInfoOQLStr. The reply packet has sequence
                // 0 and last 0, so it completes the reply on its own.
                String oql = new String((byte[]) ((RvMsg) data).get("QryInfoOQLStr"), "ISO-8859-1");
                String version = String.valueOf(((RvMsg) data).get("QryInfoVersion"));
                reply.send(CRivTransportTest.message(CRivTransportTest.packet(0, 0, 0, 0, 0,
                    CRivTransportTest.payload(CRivTransportTest.record("query", oql), CRivTransportTest.record("version", version)))));
            } catch (Exception e) {
                // Wrapping is needed because onData declares no checked exceptions.
                throw new RuntimeException(e);
            }
        });
        // Waits until the listener answers, so the first request is not published before the
        // subscription is in place.
        CNcpFixture.awaitAnswer(daemon, "ECHO.dom");
        m_Client = new CRivClient(500, "dom");
        // rcInitSession returns 1 on success.
        assertEquals(1, m_Client.rcInitSession(null, null, daemon));
    }

    @After
    public void stop() throws Exception {
        m_Client.rcTerminateSession();
        m_Server.term();
        m_Daemon.close();
    }

    /**
     * Returns the handler's status at the end. It is still RRDH_UNKNOWN if neither a reply nor a
     * timeout arrived within 10 seconds.
     */
    private int send(String subject, Collector c) throws InterruptedException {
        CRivRvDataHandler handler = new CRivRvDataHandler(c, Thread.currentThread());
        handler.rrdhStartThread();
        // Uses the client's own timeout of 500 ms, set in the constructor, so an unanswered
        // request times out well inside the 10-second poll.
        assertEquals(1, m_Client.rcTimedSend(subject, "select * from t;", m_Client.getRCTimeOut(), handler));
        // polled without sleeping: the handler's interrupt finds the caller awake
        long end = System.currentTimeMillis() + 10000;
        while (handler.getRRDHStatus() == CRivRvDataHandler.RRDH_UNKNOWN && System.currentTimeMillis() < end) {
            Thread.onSpinWait();
        }
        // once it has its answer, the caller is not left interrupted: this sleep is not cut short
        Thread.sleep(200);
        // The handler thread is stopped only after the sleep, and then its status is read.
        handler.rrdhStopThread();
        return handler.getRRDHStatus();
    }

    @Test
    public void aRequestThroughTheDaemonGetsItsReply() throws Exception {
        Collector c = new Collector();
        assertEquals(CRivRvDataHandler.RRDH_DATA_RECEIVED, send("ECHO", c));
        assertEquals(2, c.m_Records.length);
        assertEquals("select * from t;", c.m_Records[0].getRRValueOf("query").toString());
        // The echoed version is the value the client put in QryInfoVersion.
        assertEquals("1", c.m_Records[1].getRRValueOf("version").toString());
    }

    @Test
    public void aRequestNobodyAnswersTimesOut() throws Exception {
        Collector c = new Collector();
        assertEquals(CRivRvDataHandler.RRDH_TIMED_OUT, send("NOBODY", c));
        assertTrue(c.m_TimedOut);
    }

    /**
     * Returns true when a TCP connect to the port on the loopback address throws an IOException.
     */
    private static boolean refused(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    @Test
    public void noSessionWithoutADaemon() throws Exception {
        // the daemon has taken the session's connection: a request goes through
        assertEquals(CRivRvDataHandler.RRDH_DATA_RECEIVED, send("ECHO", new Collector()));
        int port = m_Daemon.getPort();
        m_Daemon.close();
        // its port is closed once its accepting thread has seen the close
        assertTrue(CNcpFixture.waitFor(() -> refused(port)));
        // A fresh client pointed at the closed port gets RV_INVALID_SESSION from rcInitSession
        // instead of 1.
        assertEquals(CRivException.RV_INVALID_SESSION, new CRivClient(500, "dom").rcInitSession(null, null, "tcp:" + port));
        // the session that was open is lost with the daemon
        for (int i = 0; i < 100 && m_Client.isSessionValid(); i++) Thread.sleep(50);
        // Once the session is no longer valid, rcSend returns RV_INVALID_SESSION instead of
        // publishing.
        assertEquals(CRivException.RV_INVALID_SESSION, m_Client.rcSend("ECHO", "x"));
    }
}
