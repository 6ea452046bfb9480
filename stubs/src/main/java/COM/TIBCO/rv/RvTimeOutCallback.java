package COM.TIBCO.rv;

/** Stand-in for TIBCO Rendezvous' RvTimeOutCallback: called when a request gets no reply in time. */
public interface RvTimeOutCallback {
    void onTimeOut(RvListener listener);
}
