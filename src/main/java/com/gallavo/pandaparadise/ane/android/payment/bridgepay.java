/*
 * Starts a payment by launching callbackactivity from the AIR activity, passing the channel, JSON
 * parameters, context index and trace flag as intent extras under the same keys that
 * bridgecontext.create(Intent) reads back.
 */
package com.gallavo.pandaparadise.ane.android.payment;

import android.app.Activity;
import android.content.Intent;

import com.gallavo.pandaparadise.ane.android.common.bridgecontext;
import com.gallavo.pandaparadise.ane.android.pandaconst;
import com.gallavo.pandaparadise.ane.android.payment.activity.callbackactivity;

// payments done from callbackactivity, which reports the result
public class bridgepay implements ianepayment {

    protected int m_channel;
    protected bridgecontext m_bridge_context;

    public bridgepay(int channel, bridgecontext bridgectx) {
        m_channel = channel;
        m_bridge_context = bridgectx;
    }

    @Override
    public void pay() throws Exception {
        Activity activity = m_bridge_context.frecontext().getActivity();
        Intent intent = new Intent(activity, callbackactivity.class);
        intent.putExtra(pandaconst.INTENT_CHANNEL, m_channel);
        // Needs non-null JSON parameters; a bridge context built from null json makes toString
        // throw NullPointerException here.
        intent.putExtra(pandaconst.INTENT_JSON, m_bridge_context.jsonparameters().toString());
        intent.putExtra(pandaconst.INTENT_INX_CONTEXT, m_bridge_context.inxcontext());
        intent.putExtra(pandaconst.INTENT_TRACE, m_bridge_context.trace());
        activity.startActivity(intent);
    }
}
