/*
 * Starts a ShafaPay payment for the order string read from the bridge's JSON parameters, then
 * turns the asynchronous result into a payment event sent back through eventdispatcher together
 * with the order the listener reports.
 */
package com.gallavo.pandaparadise.ane.android.payment;

import com.gallavo.pandaparadise.ane.android.common.bridgecontext;
import com.gallavo.pandaparadise.ane.android.common.eventdispatcher;
import com.gallavo.pandaparadise.ane.android.pandaconst;
import com.shafa.pay.ShafaPay;

// shafa tv store payment
public class tv_shafa implements ianepayment {

    protected bridgecontext m_bridge_context;

    public tv_shafa(bridgecontext bridgectx) {
        m_bridge_context = bridgectx;
    }

    @Override
    public void pay() throws Exception {
        String order = m_bridge_context.jsonparameters().getString("order");
        // The outcome is not returned here but delivered to the listener, which is the only place
        // an event is dispatched.
        ShafaPay.pay(m_bridge_context.frecontext().getActivity(), order, new ShafaPay.Listener() {
            @Override
            public void onResult(int result, String order) {
                // Any result code other than SUCCESS or CANCEL, including unknown ones, is
                // reported as a failure.
                int se = pandaconst.ANE_PAY_EVENT_FAIL;
                if (ShafaPay.SUCCESS == result) {
                    se = pandaconst.ANE_PAY_EVENT_SUCCESS;
                } else if (ShafaPay.CANCEL == result) {
                    se = pandaconst.ANE_PAY_EVENT_CANCEL;
                }
                m_bridge_context.i("shafa payment result: " + result + ", order: " + order);
                eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), se, order);
            }
        });
    }
}
