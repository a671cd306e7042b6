package com.gallavo.pandaparadise.ane.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class anecontext extends FREContext {

    // as3: ExtensionContext.call("anebridge", funcId, trace, json)
    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        // anebridge is the only function. Its key must match the name as3 passes to call.
        functions.put("anebridge", new anebridge());
        return functions;
    }

    @Override
    public void dispose() {
        // null the slot rather than remove it, the indices handed out in intents stay valid
        if (null != pandaconst.CONTEXTS && pandaconst.CONTEXTS.contains(this)) {
            pandaconst.CONTEXTS.set(pandaconst.CONTEXTS.indexOf(this), null);
        }
    }
}
