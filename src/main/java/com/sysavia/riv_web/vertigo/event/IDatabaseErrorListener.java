package com.sysavia.riv_web.vertigo.event;

/**
 * Interface for handling exception error reporting
 *
 * IDatabaseErrorListener allows implementing classes to receive VERTIGO exceptions when an internal Complex Event Processing server connection or communications error occurs
 */
public interface IDatabaseErrorListener {
    /**
     * Called by VERTIGO core to notify exception errors to connected listeners.
     *
     * @param ev the notification basic event.
     */
    public void errorReceived(DatabaseErrorEvent ev);
}
