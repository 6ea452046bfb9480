/*
 * Receives Rendezvous data and timeout callbacks and turns incoming messages into records for a
 * record listener, then signals a separate caller thread once the outcome is known. onData queues
 * messages only while the processor thread started by rrdhStartThread is alive, so that thread
 * must be started first. run drains the queue into the transport layer; once the transport reports
 * a complete set, rrdhProcessData decodes it and the status becomes RRDH_DATA_RECEIVED. A timeout
 * sets RRDH_TIMED_OUT instead, and in both cases the caller thread, which polls in rrdhWait, is
 * interrupted.
 */
package com.sysavia.riv_web.vertigo;

import COM.TIBCO.rv.RvDataCallback;
import COM.TIBCO.rv.RvListener;
import COM.TIBCO.rv.RvMsg;
import COM.TIBCO.rv.RvSender;
import COM.TIBCO.rv.RvTimeOutCallback;

import com.sysavia.riv_web.vertigo.event.DatabaseErrorEvent;
import com.sysavia.riv_web.vertigo.event.IDatabaseErrorListener;

import java.util.Date;
import java.util.Vector;

public class CRivRvDataHandler implements RvDataCallback, RvTimeOutCallback, Runnable {
  private RvListener               m_RvListener;
  private int                      m_Status;
  /**
   * Volatile because rrdhStopThread clears it from another thread while run tests it on every pass
   * to decide whether to keep looping.
   */
  private volatile Thread          m_ProcessorThread;
  private Thread                   m_CallerThread;
  /**
   * The message queue and the arrival-time list stay in step: onData appends to both and run
   * removes index 0 from both.
   */
  private Vector                   m_RvMsgQueue;
  private Vector                   m_RvMsgQueueTimes;
  private CRivTransport            m_TransportLayer;
  private IRivRecordListener       m_RecordListener;
  private Vector                   m_DbErrorListeners;
  private Date                     m_InitialiseDate = new Date();
  private Date                     m_StartDate;
  private Date                     m_StopDate;
  
  public static final int RRDH_DATA_RECEIVED = 0;
  public static final int RRDH_TIMED_OUT     = 1;
  public static final int RRDH_UNKNOWN       = 2;
  
  /**
   * A record listener that also implements IDatabaseErrorListener is registered for database error
   * events without a separate call.
   */
  public CRivRvDataHandler( IRivRecordListener recListener, 
                            Thread callerThread ) {
    m_CallerThread   = callerThread;
    m_Status         = RRDH_UNKNOWN;
    m_RecordListener = recListener;
    
    if (m_RecordListener instanceof IDatabaseErrorListener) {
      IDatabaseErrorListener dbErrorListener = (IDatabaseErrorListener)recListener;
      rrdhAddDatabaseErrorListener(dbErrorListener);
    }
    m_RvMsgQueue      = new Vector();
    m_RvMsgQueueTimes = new Vector();
  }
  
  public void onData(String subject, RvSender replySender, Object data, RvListener invoker) {
    if (m_ProcessorThread != null && m_ProcessorThread.isAlive()) {
      m_RvListener = invoker;
      // The transport is created on the first message and then reused, so run can rely on it being
      // non-null once the queue holds anything.
      if (m_TransportLayer == null) {
        m_TransportLayer = new CRivTransport(true);
      }
      m_RvMsgQueue.addElement(data);
      m_RvMsgQueueTimes.addElement(new Date());
      // The interrupt cuts short the 500 ms sleep in run, so the message is handled at once.
      if (m_ProcessorThread != null) m_ProcessorThread.interrupt();
    }
  }

  public void onTimeOut(RvListener invoker) {
    // The listener is removed first, so no further callbacks arrive after a timeout.
    invoker.remove();

    {
       if (m_RecordListener != null) {
        m_RecordListener.rrlTimeOutReceived();
      }
    }
    // The status change and the interrupt happen under the lock that getRRDHStatus takes, so the
    // woken caller reads the new status.
    synchronized (this) {
      m_Status = RRDH_TIMED_OUT;
      m_CallerThread.interrupt();
    }
  }
  
  public void rrdhStartThread() {
    // Status is reset to RRDH_UNKNOWN before the thread starts, so an outcome left from an earlier
    // run cannot end the next rrdhWait at once.
    setRRDHStatus(RRDH_UNKNOWN);
    m_ProcessorThread = new Thread(this);
    m_ProcessorThread.start();
    m_StartDate = new Date();
  }
  
  public void rrdhStopThread() {
    m_StopDate = new Date();
    // run sees the cleared reference at its next loop test and ends; the thread is not
    // interrupted, so it may first finish a sleep of up to 500 ms.
    m_ProcessorThread = null;
  }

  public void run() {
    Thread thisThread = Thread.currentThread();
    
    while (m_ProcessorThread == thisThread) {
      // onData interrupts this sleep when new data arrives
      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {}
      try {
        if (m_RvMsgQueue.size() > 0) {
          while (m_RvMsgQueue.size() > 0) {
            Object msg = m_RvMsgQueue.remove(0);
            m_RvMsgQueueTimes.remove(0);
            // Anything other than an RvMsg is reported and dropped; a null entry is skipped
            // silently.
            if (msg instanceof RvMsg) {
              try {
                m_TransportLayer.rtAddMessage((RvMsg)msg);
              } catch (CRivException err) {
                System.err.println("CRivRvDataHandler.run() : inbound data cannot be processed and will be discarded.");
              }
            } else if (msg != null) {
              System.err.println("CRivRvDataHandler.run() : inbound data cannot be processed and will be discarded.");
            }
          }
          // The status is set only after rrdhProcessData has delivered the records, so the woken
          // caller sees data already handed on.
          if (m_TransportLayer.isRTDone()) {
            rrdhProcessData();
            synchronized (this) {
              setRRDHStatus(RRDH_DATA_RECEIVED);
              m_CallerThread.interrupt();
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Polls every 500 ms until the status leaves RRDH_UNKNOWN; an interrupt from run or onTimeOut
   * only shortens the current sleep, and there is no time limit of its own.
   */
  public void rrdhWait() throws Exception {
    if (Thread.currentThread() != m_CallerThread) {
      throw (new Exception("Called from wrong thread: "));
    }
    while (getRRDHStatus() == RRDH_UNKNOWN) {
      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {}
    }
  }
  
  public void rrdhProcessData() {
    Vector pkts = m_TransportLayer.getRTDecodes();
    CRivAtom[] eventData = new CRivAtom[pkts.size()];
    for (int i = 0; i < pkts.size(); i ++) {
      eventData[i] = (CRivAtom)pkts.elementAt(i);
    }
    CRivRecord[] rivRecords = rrdhConvertAtoms(eventData);
    if (m_RecordListener != null) {
      m_RecordListener.rrlRivRecordsReceived(rivRecords);
    }
    // Records are delivered even when the transport reports an error; the error then goes out as a
    // database error event with a null message.
    if (m_TransportLayer.getRTError() != CRivTransport.RT_NO_ERROR) {
      rrdhFireDatabaseErrorEvent(m_TransportLayer.getRTError(), null);
    }
    // Purging after each set leaves the transport empty for the next one.
    m_TransportLayer.rtPurge();
  }
  
  protected void rrdhFireDatabaseErrorEvent( int type, String errorMsg ) {
    if (m_DbErrorListeners != null) {
      DatabaseErrorEvent       e = null;
      IDatabaseErrorListener dbErrLsr;
      for (int i = 0; i < m_DbErrorListeners.size(); i ++) {
        // The event is built only if at least one listener exists, and the same instance goes to
        // every listener.
        if (e == null) {
          e = new DatabaseErrorEvent(this, type, errorMsg);
        }
        dbErrLsr = (IDatabaseErrorListener)m_DbErrorListeners.elementAt(i);
        dbErrLsr.errorReceived(e);
      }
    }
  }
  
  /**
   * Returns an array as long as the input, with a null slot wherever decoding did not return 1:
   * three atoms whose second fails give [record, null, record]. A null input gives null.
   */
  public CRivRecord[] rrdhConvertAtoms( CRivAtom[] byteArrayAtoms ) {
    if (byteArrayAtoms == null) return null;
    int        rc;
    CRivRecord[] rivRecs = new CRivRecord[byteArrayAtoms.length];
    CRivAtom   atm;
    byte []   pktBytes;
    CRivRecord   record;
    CRivException err;
    
    for (int i = 0; i < byteArrayAtoms.length; i ++) {
      atm = byteArrayAtoms[i];
      pktBytes = atm.getRAByteArray();
      record = new CRivRecord();
      rc = record.rrDecode(pktBytes);
      if (rc == 1) {
        rivRecs[ i] = record;
      } else {
        err = new CRivException(rc, "CRivRvDataHandler.rrdhConvertAtoms()");
        err.rePrintErrorMessage(false);
      }
    }
    return rivRecs;
  }
  
  public void rrdhCancelListener() {
    // Removes the listener last seen in onData; before any data has arrived this does nothing.
    if (m_RvListener != null) m_RvListener.remove();
  }
  
  public void rrdhAddDatabaseErrorListener( IDatabaseErrorListener l ) {
    if (l != null) {
      // The list is created on the first add, with no duplicate check, so a listener added twice
      // is notified twice.
      if (m_DbErrorListeners == null) {
        m_DbErrorListeners = new Vector(5);
      }
      m_DbErrorListeners.addElement(l);
    }
  }
  
  public void rrdhRemoveDatabaseErrorListener( IDatabaseErrorListener l ) {
    if ((l != null) && (m_DbErrorListeners != null)) {
      // removeElement drops only the first matching entry.
      m_DbErrorListeners.removeElement(l);
    }
  }
  
  public synchronized int getRRDHStatus() {
    // the caller has its answer: the interrupt that woke it is spent, and is
    // not to reach what it does next (a modal dialog of the event thread
    // would close at once)
    if (m_Status != RRDH_UNKNOWN && Thread.currentThread() == m_CallerThread) Thread.interrupted();
    return m_Status;
  }
  
  public void setRRDHStatus( int status ) {
    m_Status = status;
  }
}
