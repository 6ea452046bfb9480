package com.sysavia.riv_web.vertigo;

import COM.TIBCO.rv.RvDataCallback;
import COM.TIBCO.rv.RvEncrypted;
import COM.TIBCO.rv.RvException;
import COM.TIBCO.rv.RvListener;
import COM.TIBCO.rv.RvMsg;
import COM.TIBCO.rv.RvOpaque;
import COM.TIBCO.rv.RvSender;
import COM.TIBCO.rv.RvTimer;
import COM.TIBCO.rv.RvTimerCallback;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

/**
 * CRivClient is a class which should be used to send/receive data
 * with an Investigator Session.
 */
public class CRivClient implements Serializable {

    // Investigator Server Domain Name.
    private String m_Domain;
    // Investigator Server TimeOut
    private long m_TimeOut;
    // Investigator Server Session
    private CRivRvSession m_Session;
    // Table to hold last used Senders
    private Hashtable m_SenderTable;

    /***********************************************************************************************
     * The following properties are used when sending an OQL string. They are the String property which contains the query and
     * the Short property which defines the query version.
     */

    private final String QUERY_STR_PROP = "QryInfoOQLStr";
    private final String QUERY_VER_PROP = "QryInfoVersion";
    private final short QUERY_VER_VALUE = 1;
    /**
     * Query text is encoded with this charset at one byte per character; characters outside it
     * become '?' bytes.
     */
    private final String CHAR_ENCODING_VALUE = "ISO-8859-1";

    public static final long RIV_DEFAULT_LATENCY = 3000;

    /**
     * CRivClient Constructor
     *
     * @param timeout Investigator Server Timeout
     * @param domain  the domain to which messages will be sent.
     */
    public CRivClient(long timeout,
            String domain) {
        // A null domain is refused here and in setRCDomain, because every outgoing and subscribed
        // subject ends with it.
        if (domain == null) {
            throw new CRivException(CRivException.NULL_POINTER_REF);
        }
        m_Domain = domain;
        // Stored and exposed through getRCTimeOut; rcTimedSend takes its own timeout argument
        // instead of this value.
        m_TimeOut = timeout;
    }

    /**
     * Establish a new connection with the RVD.
     *
     * @return RC value. If RC is 1 the rcInitSession was successful.
     */
    public int rcInitSession() {
        // Null service, network and daemon leave those connection settings at their defaults.
        return rcInitSession(null, null, null);
    }

    /**
     * Establish a new connection with the RVD.
     *
     * @param service Hostnames of the daemon to connect to.
     * @param network Network used to connect to the daemon. Null to use default.
     * @param daemon  Port to use to connect to daemon. Null to use default.
     * @return RC value. If RC is 1 the rcInitSession was successful.
     */
    public int rcInitSession(String service,
            String network,
            String daemon) {
        int rc = 1;

        // *********************************************************
        // If an existing session is overridden, existing senders
        // will not work anymore
        // *********************************************************
        if (m_Session != null) {
            // rcTerminateSession also clears m_SenderTable and sets m_Session to null, so if the
            // new session below fails the client is left with no session rather than the old one.
            rcTerminateSession();
        }

        // *********************************************************
        // Set RV FIs for session
        // *********************************************************
        Properties props = System.getProperties();

        // These are JVM-wide system properties set before the session is built, so every client in
        // the process shares and overwrites them.
        props.put("rv.fi", "YOUR_RV_FI");
        props.put("rv.fn", "ExampleCorp");
        props.put("rv.fk", "0");
        props.put("rv.ft", "YOUR_RV_LICENSE_TICKET");

        //*********************************************************
        // Create a new session with the Investigator Server
        //*********************************************************
        try {
            // If this throws, m_Session stays null, so later sends return RV_INVALID_SESSION
            // without touching the sender table.
            m_Session = new CRivRvSession(service, network, daemon);
        } catch (RvException rve) {
            System.err.println("Error in rcInitSession(), could not create rvd session : " + rve);
            rc = CRivException.RV_INVALID_SESSION;
        } catch (SecurityException se) {
            System.err.println("Error in rcInitSession(), could not create rvd session : " + se);
            rc = CRivException.RV_INVALID_SESSION;
        }

        // *********************************************************
        // Create a Sender Table to store senders
        // *********************************************************
        if (rc == 1) {
            // A new, empty table is made on every successful init; senders are looked up by the
            // full domained subject.
            m_SenderTable = new Hashtable(10);
        }

        return rc;
    }

    /**
     * Establish a new connection with the RVD.
     *
     * @param hostname Host on which the rvd daemon runs.
     * @return RC value. If RC is 1 the rcInitSession was successful.
     */
    public int rcInitSession(String hostname) {
        // Uses port 7600 when none is given.
        return rcInitSession(hostname, 7600);
    }

    /**
     * Establish a new connection with the RVD.
     *
     * @param hostname Host on which the rvd daemon runs.
     * @param port     Port on which the rvd daemon listens.
     * @return RC value. If RC is 1 the rcInitSession was successful.
     */
    public int rcInitSession(String hostname, int port) {
        int rc = 1;
        // ** Terminate the existing session first! **
        if (m_Session != null) {
            rcTerminateSession();
        }
        try {
            // Unlike the three-string overload, this path does not set the rv.* system properties
            // before creating the session.
            m_Session = new CRivRvSession(hostname, port);
        } catch (RvException rve) {
            System.err.println("Error in rcInitSession(), could not create rva session : " + rve);
            rc = CRivException.RV_INVALID_SESSION;
        } catch (SecurityException se) {
            System.err.println("Error in rcInitSession(), could not create rva session : " + se);
            rc = CRivException.RV_INVALID_SESSION;
        }
        // **Create a Sender Table to store senders **
        if (rc == 1) {
            m_SenderTable = new Hashtable(10);
        }
        return rc;
    }

    /**
     * Sends a serialised object to the Investigator Server, returning no response
     *
     * @param subj The subject to send the object to (domain is appended automatically)
     * @param body Object to send, must be one of the following message types:
     * <ul><li>String</li>
     * <li>byte[]</li>
     * <li>Byte</li>
     * <li>Short</li>
     * <li>Integer</li>
     * <li>Long</li>
     * <li>Float</li>
     * <li> Double</li>
     * <li> Date</li>
     * <li> InetAddress</li>
     * <li> RvMsg</li>
     * <li> RvOpaque</li>
     * <li> RvEncrypted</li></ul>
     * @return int The <b>rc</b> value of the send, 1 if the object was sent
     */
    public int rcSend(String subj,
            Object body) {

        // **Initialise the return code**
        int doneOK = 1;

        // *********************************************************
        // Return Session Lost if the client is not connected
        // to an rvd server or if rvd has been destroyed
        // ********************************************************
        if ((m_Session == null) || (!m_Session.isValid())) {
            // Checked first, so m_SenderTable is never read when no session was initialised.
            doneOK = CRivException.RV_INVALID_SESSION;
            return doneOK;
        }

        // A null body fails every instanceof test and is reported as RV_INVALID_OUTBOUND_TYPE.
        if (!isRCValidOutboundType(body)) {
            doneOK = CRivException.RV_INVALID_OUTBOUND_TYPE;
            return doneOK;
        }

        // For subject "orders" and domain "prod" this gives "orders.prod"; a null subj throws
        // NullPointerException here.
        String domainedS = getRCDomainSubj(subj);

        RvSender sender = null;

        // **********************************************
        // Check if a sender already exists in Table
        // ********************************************

        if (m_SenderTable.get(domainedS) != null) {
            // Senders are cached per domained subject and reused until rcTerminateSession clears
            // the table.
            sender = (RvSender) m_SenderTable.get(domainedS);
        } else {
            // *********************************************
            // Create a new send with the new subject
            // and Investigator Server domain
            // ********************************************
            try {
                sender = m_Session.newSender(domainedS);
                // The sender is only stored once created, so a failed creation is retried on the
                // next send to that subject.
                m_SenderTable.put(domainedS, sender);
            } catch (RvException rve) {
                //**Exception caused when create RV Sender**
                System.err.println("Error in CRivClient.rcSend() : " + rve);
                doneOK = CRivException.RV_FAILED_TO_SEND;
            }
        }

        // Skipped when the sender could not be created, leaving RV_FAILED_TO_SEND as the result.
        if (doneOK == 1) {
            // *********************************************
            // Send the object
            // ********************************************
            try {
                // The request is given a callback that ignores any reply.
                CRivDummyCallback dummyClb = new CRivDummyCallback();
                //**Send a one-way message from the RvMsg**
                RvListener rvListr = null;

                // Byte arrays go out unchanged inside an RvOpaque; every other accepted type is
                // sent as its toString() text in a query message.
                if (body instanceof byte[]) {
                    Object opaqueData = new RvOpaque((byte[]) body);
                    rvListr = sender.sendRequest(opaqueData, dummyClb, this);
                } else {
                    String oqlString = body.toString();

                    RvMsg rvMsg = new RvMsg();

                    // The query text is stored as bytes in the charset above, next to a version
                    // field fixed at 1.
                    rvMsg.append(QUERY_STR_PROP, oqlString.getBytes(CHAR_ENCODING_VALUE));
                    rvMsg.append(QUERY_VER_PROP, QUERY_VER_VALUE);

                    rvListr = sender.sendRequest(rvMsg, dummyClb, this);
                }
                //**** Clean up the listener ****
                if (rvListr != null) {
                    // Removing the listener straight after sending means replies arriving
                    // afterwards are not handled, which makes this overload one-way.
                    rvListr.remove();
                }

            }//** UnsupportedEncodingException handling**
            catch (UnsupportedEncodingException encodingException) {
                System.err.println("Error in CRivClient.rcSend() : " + encodingException);
                doneOK = CRivException.RV_FAILED_TO_SEND;
            }//** Investigator Server Message**
            catch (RvException rve) {
                System.err.println("Error in CRivClient.rcSend() : " + rve);
                doneOK = CRivException.RV_FAILED_TO_SEND;
            }
        }

        return doneOK;
    }

    /**
     * Sends a serialised object to the Investigator Server, handling the response with the given callback
     *
     * @param subj    The subject to send the object to (domain is appended automatically
     * @param body    Object to send
     * @param handler Defines the callback method to handle the reponse
     * @return int The <b>rc</b> value of the send, 1 if the object was sent
     */
    public int rcSend(String subj,
            Object body,
            RvDataCallback handler) {

        // **Initialise the return code**
        int doneOK = 1;

        // *********************************************************
        // Return Session Lost if the client is not connected
        // to an rvd server or if rvd has been destroyed
        // ********************************************************
        if ((m_Session == null) || (!m_Session.isValid())) {
            doneOK = CRivException.RV_INVALID_SESSION;
            return doneOK;
        }

        //**The handler cannot be null**
        if (handler == null) {
            // Checked before the body type, so a null handler with a bad body returns
            // NULL_POINTER_REF.
            doneOK = CRivException.NULL_POINTER_REF;
            return doneOK;
        }

        if (!isRCValidOutboundType(body)) {
            doneOK = CRivException.RV_INVALID_OUTBOUND_TYPE;
            return doneOK;
        }

        //*****Get domain-appended subject name****
        String domainedS = getRCDomainSubj(subj);

        RvSender sender = null;

        // **********************************************
        // Check if a sender already exists in Table
        // ********************************************

        if (m_SenderTable.get(domainedS) != null) {
            sender = (RvSender) m_SenderTable.get(domainedS);
        } else {
            // *********************************************
            // Create a new send with the new subject
            // and Investigator Server domain
            // ********************************************

            try {
                sender = m_Session.newSender(domainedS);
                m_SenderTable.put(domainedS, sender);
            } catch (RvException rve) {
                //**Exception caused when create RV Sender**
                System.err.println("Error in CRivClient.rcSend() : " + rve);
                doneOK = CRivException.RV_FAILED_TO_SEND;
            }
        }

        if (doneOK == 1) {
            // *********************************************
            // Send the object
            // ********************************************
            try {
                if (body instanceof byte[]) {
                    Object opaqueData = new RvOpaque((byte[]) body);
                    // Unlike the one-way overload, the listener is not removed, so the handler
                    // keeps receiving replies.
                    sender.sendRequest(opaqueData, handler, this);
                } else {
                    String oqlString = body.toString();

                    RvMsg rvMsg = new RvMsg();

                    rvMsg.append(QUERY_STR_PROP, oqlString.getBytes(CHAR_ENCODING_VALUE));
                    rvMsg.append(QUERY_VER_PROP, QUERY_VER_VALUE);

                    sender.sendRequest(rvMsg, handler, this);
                }
            }//** UnsupportedEncodingException handling**
            catch (UnsupportedEncodingException encodingException) {
                System.err.println("Error in CRivClient.rcSend() : " + encodingException);
                doneOK = CRivException.RV_FAILED_TO_SEND;
            }//** Investigator Server Message**
            catch (RvException rve) {
                System.err.println("Error in CRivClient.rcSend() : " + rve);
                doneOK = CRivException.RV_FAILED_TO_SEND;
            }
        }

        return doneOK;
    }

    /**
     * Sends a serialised object to the Investigator Server using the given latency
     *
     * @param subj    The subject to send the object to (domain is appended automatically
     * @param body    Object to send
     * @param timeout Time tolerated before response
     * @param handler Defines the callback method to handle the reponse
     * @return int The <b>rc</b> value of the send, 1 if the object was sent
     */
    public int rcTimedSend(String subj,
            Object body,
            long timeout,
            RvDataCallback handler) {

        // **Initialise the return code**
        int doneOK = 1;

        // *********************************************************
        // Return Session Lost if the client is not connected
        // to an rvd server or if rvd has been destroyed
        // ********************************************************
        if ((m_Session == null) || (!m_Session.isValid())) {
            doneOK = CRivException.RV_INVALID_SESSION;
            return doneOK;
        }

        //**The handler cannot be null**
        if (handler == null) {
            doneOK = CRivException.NULL_POINTER_REF;
            return doneOK;
        }

        if (!isRCValidOutboundType(body)) {
            doneOK = CRivException.RV_INVALID_OUTBOUND_TYPE;
            return doneOK;
        }

        //*****Get domain-appended subject name****
        String domainedS =
                new String(
                new StringBuffer().append(subj).
                append(".").
                append(m_Domain).toString());

        // The subject above is built with StringBuffer.append, so a null subj becomes
        // "null.<domain>" here, whereas getRCDomainSubj throws.
        RvSender sender = null;

        // **********************************************
        // Check if a sender already exists in Table
        // ********************************************

        if (m_SenderTable.get(domainedS) != null) {
            sender = (RvSender) m_SenderTable.get(domainedS);
        } else {
            // *********************************************
            // Create a new send with the new subject
            // and Investigator Server domain
            // ********************************************
            try {
                sender = m_Session.newSender(domainedS);
                m_SenderTable.put(domainedS, sender);
            } catch (RvException rve) {
                //**Exception caused when create RV Sender**
                System.err.println("Error in CRivClient.rcTimedSend() : " + rve);
                doneOK = CRivException.RV_FAILED_TO_SEND;
            }
        }

        if (doneOK == 1) {
            // *********************************************
            // Send the object
            // ********************************************
            try {
                if (body instanceof byte[]) {
                    Object opaqueData = new RvOpaque((byte[]) body);
                    // The timeout argument is handed to the request as given; this method never
                    // reads m_TimeOut.
                    sender.sendRequest(opaqueData, timeout, handler, this);
                } else {
                    String oqlString = body.toString();

                    RvMsg rvMsg = new RvMsg();

                    rvMsg.append(QUERY_STR_PROP, oqlString.getBytes(CHAR_ENCODING_VALUE));
                    rvMsg.append(QUERY_VER_PROP, QUERY_VER_VALUE);

                    sender.sendRequest(rvMsg, timeout, handler, this);
                }
            }//** UnsupportedEncodingException handling**
            catch (UnsupportedEncodingException encodingException) {
                System.err.println("Error in CRivClient.rcTimedSend() : " + encodingException);
                doneOK = CRivException.RV_FAILED_TO_SEND;
            }//** Investigator Server Message**
            catch (RvException rve) {
                System.err.println("Error in CRivClient.rcTimedSend() : " + rve);
                doneOK = CRivException.RV_FAILED_TO_SEND;
            }//**End RV Exception Handling**
            catch (Exception e) {
                // Any other exception, including a runtime one from inside the send, is also
                // turned into RV_FAILED_TO_SEND instead of propagating.
                System.err.println("Error in CRivClient.rcTimedSend() : " + e);
                doneOK = CRivException.RV_FAILED_TO_SEND;
            }
        }//**End Send if**

        return doneOK;
    }

    /**
     * Adds a repeat Timer on the existing channel, terminated similar to a
     * callback but by calling remove() on the RvTimer object.
     *
     * @param interval Timer interval in milliseconds
     * @param handler  The Timer expiry callback method
     * @See <b>RvTimer</b>
     */
    public RvTimer rcAddRepeatTimer(long interval,
            RvTimerCallback handler) {
        RvTimer rvTimer = null;

        // Unlike the send methods, failures here throw CRivException instead of returning a code;
        // an invalid session also lands in the else branch with the interval and handler message.
        if ((m_Session != null) && (m_Session.isValid()) && (handler != null) && (interval > 0)) {
            try {
                // Passing true is what separates this from rcAddOnceOnlyTimer, which uses the
                // two-argument form.
                rvTimer = m_Session.newTimer(interval, handler, true);
            } catch (RvException rve) {
                throw new CRivException(CRivException.RV_INVALID_SESSION, rve.getMessage());
            }
        } else {
            throw new CRivException(CRivException.RV_FAILED_TO_SEND, "Check interval > 0 and handler is not null");
        }
        return rvTimer;
    }

    /**
     * Adds a new service subscription to the existing channel.
     *
     * @param subj          The subject to subscribe to (domain is appended automatically)
     * @param updateHandler The subscription update callback
     */
    public int rcAddService(String subj,
            RvDataCallback updateHandler) {

        int doneOK = 1;

        // A missing session returns RV_INVALID_SESSION, an invalid one returns RV_FAILED_TO_SEND,
        // and a listener creation failure is thrown as CRivException.
        if (m_Session == null) {
            doneOK = CRivException.RV_INVALID_SESSION;
        } else if (m_Session.isValid()) {
            String domainedSubj =
                    new String(
                    new StringBuffer().append(subj).
                    append(".").
                    append(m_Domain).toString());
            try {
                // The returned listener is not stored by this client.
                m_Session.newListener(domainedSubj, updateHandler);
                doneOK = 1;
            } catch (RvException rve) {
                throw new CRivException(CRivException.RV_FAILED_TO_SEND, "CRivClient.rcAddService() : " + rve.getMessage());
            }
        } else {
            doneOK = CRivException.RV_FAILED_TO_SEND;
        }

        return doneOK;
    }

    /**
     * Adds a fire-once-only timer on the existing channel, which can be terminated by
     * calling remove() on the RvTimer object.<p>
     * <font size="-1">
     * eg.)<br>
     * <code><blockquote>
     * <b>RvTimer</b> t;
     * .<br>
     * .<br>
     * t = addOnceOnlyTimer(500, callback_method);<br>
     * .<br>
     * .<br>
     * public void onTimer(RvTimer timer) {<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;timer.remove();<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;t = null;<br>
     * }
     * </blockquote></code></font></p>
     *
     * @param interval Timer interval in milliseconds
     * @param handler  The Timer expiry callback method
     * @See <b>RvTimer</b>
     */
    public RvTimer rcAddOnceOnlyTimer(long interval,
            RvTimerCallback handler) {

        RvTimer timer = null;

        if ((m_Session != null) && (m_Session.isValid()) && (handler != null) && (interval > 0)) {
            try {
                timer = m_Session.newTimer(interval, handler);
            } catch (RvException rve) {
                throw new CRivException(CRivException.RV_INVALID_SESSION, rve.getMessage());
            }
        } else {
            throw new CRivException(CRivException.RV_FAILED_TO_SEND, "Check interval > 0 and handler is not null");
        }

        return timer;
    }

    /**
     * Removes an RvTimer object from the RV channel
     *
     * @param timer The RvTimer object to remove.
     */
    public void rcRemoveTimer(RvTimer timer) {
        // A null timer is ignored, so callers may pass a field that was already cleared.
        if (timer != null) {
            timer.remove();
        }
    }

    // *****************************************************
    // Returns true if the object passed is a valid RV type
    // ****************************************************
    public boolean isRCValidOutboundType(Object body) {
        // Only these types pass the send methods' check; null yields false.
        if ((body instanceof String) ||
                (body instanceof byte[]) ||
                (body instanceof Byte) ||
                (body instanceof Short) ||
                (body instanceof Integer) ||
                (body instanceof Long) ||
                (body instanceof Float) ||
                (body instanceof Double) ||
                (body instanceof Date) ||
                (body instanceof InetAddress) ||
                (body instanceof RvMsg) ||
                (body instanceof RvOpaque) ||
                (body instanceof RvEncrypted)) {
            return true;
        } else {
            return false;
        }
    }

    // ************************************************
    // *** Getters and Setters for RV properties ******
    // ************************************************
    /**
     * Gets the Investigator Session domain
     *
     * @return m_Domain The RV domain
     */
    public String getRCDomain() {
        return m_Domain;
    }

    /**
     * Sets the Investigator Session domain
     *
     * @param domain The RV domain
     * @exception CRivException The domain can not be null
     */
    public void setRCDomain(String domain) {
        if (domain == null) {
            throw new CRivException(CRivException.NULL_POINTER_REF);
        } else if (!domain.equals(m_Domain)) {
            // Cached senders are left in place; later sends build subjects with the new domain and
            // get new senders for them.
            m_Domain = domain;
        }
    }

    public String getRCDomainSubj(String subjStub) {
        // Shared by both rcSend overloads.
        StringBuffer strBuf = new StringBuffer(subjStub);

        strBuf.append(".");
        strBuf.append(m_Domain);
        return strBuf.toString();
    }

    /***
     * @return m_TimeOut The value of the RV timeout
     */
    public long getRCTimeOut() {
        return m_TimeOut;
    }

    /**
     * @param timeout The value of the RV timeout
     */
    public void setRCTimeOut(long timeout) {
        this.m_TimeOut = timeout;
    }

    // ***************************************************************
    // Terminates the existing RVD session and all related senders etc
    // *************************************************************
    /**
     * @return int	RC 1 on success or FAILURE
     */
    public int rcTerminateSession() {
        int rc = 1;


        //** If there is no session, will not be able to terminate anything
        if (m_Session == null) {
            rc = CRivException.RV_INVALID_SESSION;
            return rc;
        }

        //**Terminate the session**
        try {
            // Even when term() fails, the table is cleared and m_Session is set to null below, so
            // the client always ends up without a session.
            this.m_Session.term();
        } catch (RvException rve) {
            System.err.println("Error in rcTerminateSession(), could not terminate session : " + rve);
            rc = CRivException.RV_INVALID_SESSION;
        }

        //** Clear senders
        if (m_SenderTable != null) {
            m_SenderTable.clear();
        }

        m_Session = null;

        return rc;
    }

    /**
     * @return boolean Returns true if the session is valid
     */
    public boolean isSessionValid() {
        //** Object has been destroyed when terminating the session **
        if ((m_Session == null) || (!m_Session.isValid())) {
            return false;
        }

        return true;
    }
}
