package COM.TIBCO.rv;

import java.io.Serializable;

/** Stand-in for TIBCO Rendezvous' RvEncrypted: encrypted bytes, carried as they are. */
public class RvEncrypted implements Serializable {
    public byte[] contents;

    public RvEncrypted(byte[] contents) {
        this.contents = contents;
    }
}
