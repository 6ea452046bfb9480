package COM.TIBCO.rv;

/**
 * Stand-in for TIBCO Rendezvous' RvEvent: the base of listeners and timers,
 * removed from their session by remove().
 */
public abstract class RvEvent {
    protected final RvSession m_Session;
    protected volatile boolean m_Removed;

    RvEvent(RvSession session) {
        m_Session = session;
    }

    public void remove() {
        m_Removed = true;
    }

    public boolean isValid() {
        return !m_Removed && m_Session.isValid();
    }
}
