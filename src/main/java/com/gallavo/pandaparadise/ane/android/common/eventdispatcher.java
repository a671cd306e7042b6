package com.gallavo.pandaparadise.ane.android.common;

import com.adobe.fre.FREContext;
import com.gallavo.pandaparadise.ane.android.pandaconst;

public class eventdispatcher {

    // as3 gets a StatusEvent: code is the event type, level the message; air takes no null level
    public static void asyncdispatch(FREContext frecontext, int type, String msg) {
        // frecontext must be non-null. bridgecontext.create returns null for a disposed context.
        frecontext.dispatchStatusEventAsync(pandaconst.status_event(type), (null == msg) ? "" : msg);
    }
}
