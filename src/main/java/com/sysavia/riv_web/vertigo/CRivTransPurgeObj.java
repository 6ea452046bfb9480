/*
 * Holds a data callback, a subject name, a subject id, a data object and a CRivAppTransport, all
 * set in the constructor and read back through getters. It has no setters and no behaviour of its
 * own.
 */
package com.sysavia.riv_web.vertigo;

import COM.TIBCO.rv.RvDataCallback;

public class CRivTransPurgeObj {
  
  private RvDataCallback m_RvHandler;
  private String         m_Subject;
  private int            m_SubjectId;
  private Object         m_Data;
  private CRivAppTransport m_Transporter;
  
  public CRivTransPurgeObj(RvDataCallback handler, String rvSubject, int subjectId, Object data, CRivAppTransport transport) {
	  m_RvHandler   = handler;
	  m_Subject     = rvSubject;
	  m_SubjectId   = subjectId;
	  m_Data        = data;
	  m_Transporter = transport;
	}
	
	public RvDataCallback getRTPOHandler() {
		return m_RvHandler;
	}
	
	public String getRTPOSubject() {
		return m_Subject;
	}
	
	public int getRTPOSubjectId() {
		return m_SubjectId;
	}
	
	public Object getRTPOData() {
		// Returns the same object reference passed to the constructor.
		return m_Data;
	}
	
	public CRivAppTransport getRTPOTransport() {
		return m_Transporter;
	}
}
