package COM.TIBCO.rv;

/**
 * Stand-in for TIBCO Rendezvous' RvException: what the stand-in library
 * throws when a session can't be made or used.
 */
public class RvException extends Exception {
    public RvException(String message) {
        super(message);
    }
}
