/*
 * Holds a host name plus a small table of session settings under the keys "service", "network" and
 * "daemon". The two copying constructors and setRRSSessionValues convert each value to a String.
 * The (host, values) constructor and setRRSSessionValues keep only those three keys. The typed
 * getters return null when a key is absent, and the setters and put methods ignore null.
 */
package com.sysavia.riv_web.vertigo;

public class CRivRvdSession {

  private String            m_Host;
  private CRivHashVector      m_Values;
  /**
   * These three names are the only keys that the (host, values) constructor and
   * setRRSSessionValues carry over from their input.
   */
  public static String RRS_SERVICE = "service";
  public static String RRS_NETWORK = "network";
  public static String RRS_DAEMON  = "daemon";

  public CRivRvdSession() {
    m_Host   = null;
    m_Values = new CRivHashVector(3);
  }
  
  /**
   * Every key and value is copied as a new String built from toString, so non-String values arrive
   * as text; unlike the other constructor, keys outside the three known ones are kept.
   */
  public CRivRvdSession( CRivRvdSession sessionToCopy ) {
    m_Host = sessionToCopy.getRRSHost();
    CRivHashVector values = sessionToCopy.getRRSSessionValues();
    m_Values = new CRivHashVector(values.size());
    String key, value;
    for (int i = 0; i < values.size(); i ++) {
      key = new String(values.getRHVKeyAt(i).toString());
      value = new String(values.getRHVValueAt(i).toString());
      m_Values.forcePut(key, value);
    }
  }
  
  /**
   * Keys other than service, network and daemon in values are dropped.
   */
  public CRivRvdSession( String host, CRivHashVector values ) {
    m_Host   = host;
    String val;
    m_Values = new CRivHashVector(3);
    if (values.containsKey(RRS_SERVICE)) {
      val = values.get(RRS_SERVICE).toString();
      m_Values.forcePut(RRS_SERVICE, val);
    }
    if (values.containsKey(RRS_NETWORK)) {
      val = values.get(RRS_NETWORK).toString();
      m_Values.forcePut(RRS_NETWORK, val);
    }
    if (values.containsKey(RRS_DAEMON)) {
      val = values.get(RRS_DAEMON).toString();
      m_Values.forcePut(RRS_DAEMON, val);
    }
  }
  
  public String getRRSHost() {
    return m_Host;
  }
  
  public void setRRSHost( String host ) {
    m_Host = host;
  }
  
  public CRivHashVector getRRSSessionValues() {
    return m_Values;
  }
  
  public Object getRRSValue( Object key ) {
    if (m_Values.containsKey(key)) {
      return m_Values.get(key);
    } else return null;
  }
  
  public void setRRSSessionValues( CRivHashVector values ) {
    // Null or empty input swaps in a fresh empty table, while other input clears the existing
    // table in place. A caller holding the table from getRRSSessionValues therefore sees the
    // change only in the second case.
    if ((values == null) || (values.size() == 0)) {
      m_Values = new CRivHashVector(0);
    } else {
      m_Values.clear();
      String val;
      if (values.containsKey(RRS_SERVICE)) {
        val = values.get(RRS_SERVICE).toString();
        m_Values.forcePut(RRS_SERVICE, val);
      } 
      if (values.containsKey(RRS_NETWORK)) {
        val = values.get(RRS_NETWORK).toString();
        m_Values.forcePut(RRS_NETWORK, val);
      } 
      if (values.containsKey(RRS_DAEMON)) {
        val = values.get(RRS_DAEMON).toString();
        m_Values.forcePut(RRS_DAEMON, val);
      }
    }
  }
  
  public String getRRSDaemon() {
    if (m_Values.containsKey(RRS_DAEMON)) {
      return m_Values.get(RRS_DAEMON).toString();
    } else return null;
  }
  
  public void setRRSDaemon( Object daemon ) {
    if (daemon != null) 
      m_Values.forcePut(RRS_DAEMON, daemon);
  }
  
  public String getRRSNetwork() {
    if (m_Values.containsKey(RRS_NETWORK)) {
      return m_Values.get(RRS_NETWORK).toString();
    } else return null;
  }
  
  public void setRRSNetwork( Object network ) {
    if (network != null)
      m_Values.forcePut(RRS_NETWORK, network);
  }
  
  public String getRRSService() {
    if (m_Values.containsKey(RRS_SERVICE)) {
      return m_Values.get(RRS_SERVICE).toString();
    } else return null;
  }
  
  public void setRRSService( Object service ) {
    if (service != null)
      m_Values.forcePut(RRS_SERVICE, service);
  }
  
  public void rrsPut( Object key, Object value ) {
    // Both put methods skip the call when either key or value is null.
    if ((key != null) && (value != null)) {
      m_Values.put(key, value);
    }
  }
  
  public void rrsForcePut( Object key, Object value ) {
    if ((key != null) && (value != null)) {
      m_Values.forcePut(key, value);
    }
  }
  
  public String toString() {
    // Produces text such as "host = h, service = s, daemon = d", with entries in table order.
    String retStr = new String("host = " + m_Host);
    for (int i = 0; i < m_Values.size(); i ++) {
      retStr += ", " + m_Values.getRHVKeyAt(i) + " = " + m_Values.getRHVValueAt(i);
    }
    return retStr;
  }
}
