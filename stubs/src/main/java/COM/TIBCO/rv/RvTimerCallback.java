package COM.TIBCO.rv;

/** Stand-in for TIBCO Rendezvous' RvTimerCallback: called when a timer expires. */
public interface RvTimerCallback {
    void onTimer(RvTimer timer);
}
