/*
 * Queues purge objects and passes them on when an RvTimer fires: rtpAddToPurger appends to
 * m_Pending, and onTimer drains the queue in arrival order, handing each object to the
 * CRivAppTransport it carries through ratSendToClient.
 */
package com.sysavia.riv_web.vertigo;

import COM.TIBCO.rv.RvTimer;
import COM.TIBCO.rv.RvTimerCallback;

import java.util.Vector;

public class CRivTransportPurger implements RvTimerCallback
  {
  // Members
  private Vector            m_Pending;

  //**************************************************************************/
  // Constructor
  public CRivTransportPurger()
    {
    m_Pending = new Vector(10);
    }

  /**************************************************************************/
  // Member functions

  public void onTimer(RvTimer invoker)
    {
    // The size is checked again on each pass, so objects added while the queue drains are also
    // sent before onTimer returns.
    while (m_Pending.size() > 0)
      {
      CRivTransPurgeObj purgeObj =
        (CRivTransPurgeObj)m_Pending.remove(0);

      CRivAppTransport transport = purgeObj.getRTPOTransport();
      transport.ratSendToClient(purgeObj);
      }
    }

  public void rtpAddToPurger(CRivTransPurgeObj purgeObj)
    {
    m_Pending.addElement(purgeObj);
    }
  }

/*
** End of CRivTransportPurger.java
******************************************************************************/
