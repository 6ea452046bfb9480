package COM.TIBCO.rv;

/** Stand-in for TIBCO Rendezvous' RvListener: a subscription of a session to one subject. */
public class RvListener extends RvEvent {
    final String m_Subject;
    final RvDataCallback m_Callback;
    volatile boolean m_Answered;

    RvListener(RvSession session, String subject, RvDataCallback callback) {
        super(session);
        m_Subject = subject;
        m_Callback = callback;
    }

    public String getSubject() {
        return m_Subject;
    }

    public void remove() {
        if (!m_Removed) {
            super.remove();
            m_Session.removeListener(this);
        }
    }
}
