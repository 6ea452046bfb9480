package com.sysavia.riv_web.vertigo;

/******************************************************************************
* Interface:  IRivRecordListener
* Purpose:    Handler for transport objects
******************************************************************************/
public interface IRivRecordListener
  {
  // Notify the listener that the conversation has terminated.  Includes all
  // the decoded records in rriRivRecords[]
  void rrlRivRecordsReceived(CRivRecord rriRivRecords[]);

  // Notify the listener that a time out has occurred.
  void rrlTimeOutReceived();

  }

/*
** End of IRivRecordListener.java
******************************************************************************/
