package COM.TIBCO.rv;

import java.io.Serializable;

/** Stand-in for TIBCO Rendezvous' RvOpaque: a field of raw bytes. */
public class RvOpaque implements Serializable {
    public byte[] contents;

    public RvOpaque(byte[] contents) {
        this.contents = contents;
    }
}
