/*
 * Bundles one ANE bridge call (the AIR context, its parsed JSON parameters and a trace flag) and
 * can rebuild it from an intent. create(FREContext, ...) registers the context in the shared
 * pandaconst.CONTEXTS list and records its index; create(Intent) looks the context up by that
 * index and returns null once the slot has been cleared. Both factories log and return null on any
 * failure.
 */
package com.gallavo.pandaparadise.ane.android.common;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.gallavo.pandaparadise.ane.android.pandaconst;

import org.json.JSONObject;

import java.util.ArrayList;

// one ane call: the fre context, its json parameters and the trace flag
public class bridgecontext {

    protected FREContext m_frecontext;
    protected int m_inx_context;
    protected boolean m_trace;
    protected JSONObject m_json;

    protected bridgecontext(int inx_context, boolean trace, String json) throws Exception {
        // Throws IndexOutOfBoundsException for an index outside the list, such as the -1 default
        // when the intent lacks the extra; both factories catch it.
        m_frecontext = pandaconst.CONTEXTS.get(inx_context);
        m_inx_context = inx_context;
        m_trace = trace;
        // Null json stays null rather than becoming an empty object; malformed json throws
        // JSONException.
        m_json = (null == json) ? null : new JSONObject(json);
    }

    public static bridgecontext create(FREContext frecontext, FREObject[] freParas) {
        try {
            // the context is kept so that its index can travel in an intent
            if (null == pandaconst.CONTEXTS) {
                pandaconst.CONTEXTS = new ArrayList<FREContext>();
            }
            // A context already present keeps its first index, so repeated calls from the same
            // context reuse one slot.
            if (!pandaconst.CONTEXTS.contains(frecontext)) {
                pandaconst.CONTEXTS.add(frecontext);
            }
            // The trace flag and json string are read from fixed positions in the ActionScript
            // arguments.
            return new bridgecontext(pandaconst.CONTEXTS.indexOf(frecontext),
                                     freParas[pandaconst.INX_ANE_BRIDGE_TRACE].getAsBool(),
                                     freParas[pandaconst.INX_ANE_BRIDGE_JSON].getAsString());
        } catch (Exception e) {
            Log.e(pandaconst.TAG, e.toString(), e);
            return null;
        }
    }

    public static bridgecontext create(Intent intent) {
        try {
            bridgecontext ctx = new bridgecontext(intent.getIntExtra(pandaconst.INTENT_INX_CONTEXT, -1),
                                                  intent.getBooleanExtra(pandaconst.INTENT_TRACE, false),
                                                  intent.getStringExtra(pandaconst.INTENT_JSON));
            // null when the ane context has been disposed
            return (null == ctx.m_frecontext) ? null : ctx;
        } catch (Exception e) {
            Log.e(pandaconst.TAG, e.toString(), e);
            return null;
        }
    }

    public FREContext frecontext() {
        return m_frecontext;
    }

    public JSONObject jsonparameters() {
        return m_json;
    }

    public int inxcontext() {
        return m_inx_context;
    }

    public boolean trace() {
        return m_trace;
    }

    public void i(String msg) {
        // Info logging depends on the trace flag, while e() always logs.
        if (m_trace) {
            Log.i(pandaconst.TAG, msg);
        }
    }

    public void e(Exception e) {
        Log.e(pandaconst.TAG, e.toString(), e);
    }
}
