package com.sysavia.riv_web;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import COM.TIBCO.rv.RvDaemon;
import COM.TIBCO.rv.RvMsg;
import COM.TIBCO.rv.RvSender;
import COM.TIBCO.rv.RvSession;
import ncp.NcpServer;

/**
 * Test fixture: the Rendezvous daemon stand-in and the ncp_auth/ncp_config
 * stand-in for a domain, on a copy of the shipped AuthSchema.cfg.
 */
public class CNcpFixture {
    public final RvDaemon m_Daemon;
    public final Path m_Schema;
    public final String m_Domain;
    public NcpServer m_Ncp;

    public CNcpFixture(int port, String domain) throws Exception {
        m_Domain = domain;
        m_Daemon = new RvDaemon(port);
        // Created once; every reset writes over this same file.
        m_Schema = Files.createTempFile("AuthSchema", ".cfg");
        reset();
    }

    /** A new ncp stand-in on a new copy of the shipped schema. */
    public void reset() throws Exception {
        // The previous server is closed before its schema file is overwritten.
        if (m_Ncp != null) m_Ncp.close();
        try (InputStream in = NcpServer.class.getResourceAsStream("/AuthSchema.cfg")) {
            // REPLACE_EXISTING is needed because the temp file already exists.
            Files.copy(in, m_Schema, StandardCopyOption.REPLACE_EXISTING);
        }
        m_Ncp = new NcpServer(m_Domain, getDaemon(), m_Schema);
        // its subscriptions are made in order, the AuthSchema.cfg subject last
        awaitAnswer(getDaemon(), "SYSAVIA.3.0.CONFIG.QUERY.AuthSchema.cfg." + m_Domain);
    }

    /**
     * Waits (10 s at most) until the daemon routes requests on subject to a
     * server: the server subscribes on a connection of its own, and a request
     * sent before the daemon has taken its subscription goes unanswered.
     */
    public static void awaitAnswer(String daemon, String subject) throws Exception {
        // Each call uses a session of its own, ended in finally even when nobody answers.
        RvSession session = new RvSession(null, null, daemon);
        try {
            RvSender sender = session.newSender(subject);
            RvMsg ping = new RvMsg();
            ping.append("QryInfoOQLStr", "show tables from auth;".getBytes("ISO-8859-1"));
            CountDownLatch answered = new CountDownLatch(1);
            // Up to 100 requests with 100 ms each, about 10 s. The request is sent again each
            // round, because one sent too early is never answered.
            for (int i = 0; i < 100 && answered.getCount() > 0; i++) {
                // Any reply at all counts as an answer.
                sender.sendRequest(ping, (s, reply, data, listener) -> answered.countDown(), null);
                try {
                    answered.await(100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // CRivAuthMgr interrupted this thread: wait on
                }
            }
            if (answered.getCount() > 0) throw new IllegalStateException("nobody answers on " + subject);
        } finally {
            session.term();
        }
    }

    public String getDaemon() {
        // For example "tcp:7500".
        return "tcp:" + m_Daemon.getPort();
    }

    public String schemaText() throws Exception {
        // ISO-8859-1 maps each byte to one char, so the text matches the file byte for byte.
        return new String(Files.readAllBytes(m_Schema), "ISO-8859-1");
    }

    public void close() throws Exception {
        if (m_Ncp != null) m_Ncp.close();
        m_Daemon.close();
        Files.deleteIfExists(m_Schema);
    }

    /**
     * Polls cond for up to 10 s. CRivAuthMgr interrupts the thread that made it
     * at each update: the wait goes on.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier cond) {
        // cond is tested before the first sleep, so a condition already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
        return true;
    }
}
