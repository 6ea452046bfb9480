/*
 * Keeps fields in append order; get returns the first match, or null.
 */
package COM.TIBCO.rv;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** Stand-in for TIBCO Rendezvous' RvMsg: an ordered list of named fields. */
public class RvMsg implements Serializable {
    private final Vector m_Fields = new Vector();

    public void append(String name, Object value) {
        m_Fields.addElement(new RvDatum(name, value));
    }

    public Object get(String name) {
        for (int i = 0; i < m_Fields.size(); i++) {
            RvDatum d = (RvDatum) m_Fields.elementAt(i);
            if (d.name.equals(name)) return d.data;
        }
        return null;
    }

    public Enumeration elements() {
        return m_Fields.elements();
    }
}
