package com.sysavia.riv_web.vertigo.event;

import com.sysavia.riv_web.vertigo.IRivRecordListener;

/**
 * VERTIGO api: IDatabaseOutputListener.java
 *
 *
 * The IDatabaseOutputListener interface inherits from com.sysavia.riv_web.vertigo.IRivRecordListener and com.sysavia.riv_web.vertigo.event.IDatabaseErrorListener.
 * Implementing the IDatabaseOutputListener interface allows classes to receive Complex Event Processing data packets and exceptions
 * containing query responses, when included in the Complex Event Processing connection pool for that query
 */
public interface IDatabaseOutputListener extends IRivRecordListener, IDatabaseErrorListener {}
