package COM.TIBCO.rv;

/** Stand-in for TIBCO Rendezvous' RvDataCallback: receives the messages of a listener. */
public interface RvDataCallback {
    void onData(String subject, RvSender reply, Object data, RvListener listener);
}
