package com.sysavia.riv_web.vertigo.event;

import com.sysavia.riv_web.vertigo.CRivTransport;

import java.util.EventObject;

/**
 * VERTIGO msg: DatabaseErrorEvent.java
 *
 * VERTIGO classes use a Delegation-based event model to propagate information through the system components (eg constructors of views, callback of connected listeners)
 *
 * This message is broadcasted when an exception is received or thrown during normal processing of an OQL request.
 */
public class DatabaseErrorEvent extends EventObject {
    /**
     * An integer code stored unchecked. toString turns it into text through
     * CRivTransport.getRTErrorString.
     */
    private int m_Type;
    private String m_ErrorMsg;

    /**
     * Constructs a default DatabaseErrorEvent object.
     *
     * @param source the object on which the Event initially occurred.
     * @param type message type.
     */
    public DatabaseErrorEvent(Object source, int type) {
        // Passes a null message, so toString shows only the type text and the source.
        this(source, type, null);
    }

    /**
     * Constructs a DatabaseErrorEvent object with an extra information string.
     *
     * @param source the object on which the Event initially occurred.
     * @param type message type.
     * @param errorMsg additional information string may be set to null
     */
    public DatabaseErrorEvent(Object source, int type, String errorMsg) {
        super(source);
        m_Type = type;
        m_ErrorMsg = errorMsg;
    }

    /**
     * Retrieves the type of message (e.g. query response)
     *
     * @return the message type integer code
     */
    public int getType() {
        return m_Type;
    }

    /**
     * Retrieves the optional error string for this message
     *
     * @return the error message string (may be null)
     */
    public String getErrorMessage() {
        return m_ErrorMsg;
    }

   /**
    * Returns a nicely formated string representing the DatabaseErrorEvent object.
    *
    * @return string representation of the message details and source
    */
    public String toString() {
        StringBuffer strBuff = new StringBuffer(getClass().getName());
        strBuff.append(" : ");
        strBuff.append(CRivTransport.getRTErrorString(m_Type));

        // The message is optional. The " - " separator is added only when the message is set, so a
        // null never prints as "null".
        if (m_ErrorMsg != null) {
            strBuff.append(" - ");
            strBuff.append(m_ErrorMsg);
        }

        strBuff.append(", source=" + getSource());

        return strBuff.toString();
    }
}
