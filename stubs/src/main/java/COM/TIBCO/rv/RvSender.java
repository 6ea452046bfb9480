/*
 * A request opens an inbox listener and publishes it as the reply subject; only an
 * RvTimeOutCallback gets a timeout.
 */
package COM.TIBCO.rv;

/**
 * Stand-in for TIBCO Rendezvous' RvSender: publishes messages on one subject
 * of its session, with or without an inbox for the replies.
 */
public class RvSender {
    private final RvSession m_Session;
    private final String m_Subject;

    RvSender(RvSession session, String subject) {
        m_Session = session;
        m_Subject = subject;
    }

    public String getSubject() {
        return m_Subject;
    }

    public void send(Object data) throws RvException {
        m_Session.publish(m_Subject, "", data);
    }

    public RvListener sendRequest(Object data, RvDataCallback callback, Object closure) throws RvException {
        RvListener inbox = m_Session.newListener(m_Session.newInbox(), callback);
        m_Session.publish(m_Subject, inbox.m_Subject, data);
        return inbox;
    }

    public RvListener sendRequest(Object data, long timeout, RvDataCallback callback, Object closure)
        throws RvException {
        RvListener inbox = sendRequest(data, callback, closure);
        if (callback instanceof RvTimeOutCallback) {
            m_Session.scheduleTimeOut(inbox, timeout, (RvTimeOutCallback) callback);
        }
        return inbox;
    }
}
