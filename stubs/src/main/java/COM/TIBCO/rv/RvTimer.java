package COM.TIBCO.rv;

import java.util.TimerTask;

/** Stand-in for TIBCO Rendezvous' RvTimer: a once-only or repeating timer of a session. */
public class RvTimer extends RvEvent {
    TimerTask m_Task;

    RvTimer(RvSession session) {
        super(session);
    }

    public void remove() {
        super.remove();
        if (m_Task != null) m_Task.cancel();
    }
}
