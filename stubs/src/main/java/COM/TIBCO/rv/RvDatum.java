package COM.TIBCO.rv;

import java.io.Serializable;

/** Stand-in for TIBCO Rendezvous' RvDatum: one named field of an RvMsg. */
public class RvDatum implements Serializable {
    public String name;
    public Object data;

    public RvDatum(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
