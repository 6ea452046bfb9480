/*
 * Callback whose onData ignores every reply; the handler-less rcSend passes one so a request can
 * go out with no response handling.
 */
package com.sysavia.riv_web.vertigo;

import COM.TIBCO.rv.RvDataCallback;
import COM.TIBCO.rv.RvListener;
import COM.TIBCO.rv.RvSender;

public class CRivDummyCallback implements RvDataCallback {
    public CRivDummyCallback() {
        // do nothing
    }
    
    public void onData(String subj, RvSender reply, Object inobj, RvListener listener){
        // Do Nothing
    }
}
