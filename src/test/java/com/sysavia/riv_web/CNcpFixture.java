package com.sysavia.riv_web;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import COM.TIBCO.rv.RvDaemon;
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
        m_Schema = Files.createTempFile("AuthSchema", ".cfg");
        reset();
    }

    /** A new ncp stand-in on a new copy of the shipped schema. */
    public void reset() throws Exception {
        if (m_Ncp != null) m_Ncp.close();
        try (InputStream in = NcpServer.class.getResourceAsStream("/AuthSchema.cfg")) {
            Files.copy(in, m_Schema, StandardCopyOption.REPLACE_EXISTING);
        }
        m_Ncp = new NcpServer(m_Domain, getDaemon(), m_Schema);
    }

    public String getDaemon() {
        return "tcp:" + m_Daemon.getPort();
    }

    public String schemaText() throws Exception {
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
