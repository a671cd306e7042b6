/*
 * Holds the integer codes and string keys shared by the ANE bridge and the payment callback
 * activity. It also maps payment event codes to names, and keeps process-wide static fields that
 * carry the weixin app id and pay result between activities.
 */
package com.gallavo.pandaparadise.ane.android;

import com.adobe.fre.FREContext;

import java.util.List;

public class pandaconst {

    // for ane
    public static final int ANE_FUNC_PACKAGE_NAME = 1;
    public static final int ANE_FUNC_DEVICE_INFO = 2;
    public static final int ANE_FUNC_PAYMENT = 3;

    /**
     * Event codes sent through eventdispatcher. NONE marks that nothing should be dispatched, and
     * callers test for it before dispatching.
     */
    public static final int ANE_PAY_EVENT_NONE = -1;
    public static final int ANE_PAY_EVENT_SUCCESS = 0;
    public static final int ANE_PAY_EVENT_CANCEL = 1;
    public static final int ANE_PAY_EVENT_FAIL = 2;
    public static final int ANE_PAY_EVENT_EXCEPTION = 3;

    /**
     * Positions in the FREObject argument array passed to anebridge.call; the function code at
     * index 0 selects the handler.
     */
    public static final int INX_ANE_BRIDGE_FUNC = 0;
    public static final int INX_ANE_BRIDGE_TRACE = 1;
    public static final int INX_ANE_BRIDGE_JSON = 2;

    // supported payment channel
    public static final int PAY_CHANNEL_NONE = -1;

    /**
     * Channel ids matched in anebridge.call and callbackactivity.onCreate; 35 also serves as the
     * startActivityForResult request code for dangbei.
     */
    public static final int PAY_CHANNEL_SHAFA_TV = 34;
    public static final int PAY_CHANNEL_DANGBEI_TV = 35;

    public static final int PAY_CHANNEL_KIDS_ALI_APP = 41;
    public static final int PAY_CHANNEL_KIDS_WEIXIN_APP = 42;

    public static final int PAY_CHANNEL_ALI_TMALL_MAGIC_BOX = 28;
    public static final int PAY_CHANNEL_ALI_TMALL_MAGIC_BOX_V2 = 44;

    // payment param key in the json parameters
    public static final String JSON_ANE_PAY_CHANNEL = "channel";

    // general interaction with third party callback
    public static final String INTENT_JSON = "INTENT_JSON_PAY_DATA";
    /**
     * Intent extra keys. The channel extra is read in callbackactivity.onCreate, which falls back
     * to PAY_CHANNEL_NONE when it is missing.
     */
    public static final String INTENT_CHANNEL = "INTENT_CHANNEL";
    public static final String INTENT_INX_CONTEXT = "INTENT_INDEX_ANE_CONTEXT";
    public static final String INTENT_TRACE = "INTENT_ENABLE_DEBUG_TRACE";
    /**
     * Maps an event code to its constant's name for logs. An unlisted code, e.g. 7, gives
     * "ANE_PAY_EVENT_UNKNOWN [7]"; NONE (-1) also falls to that default.
     */
    public static String status_event(int typ) {
        String sevent = null;
        switch (typ) {
        case ANE_PAY_EVENT_SUCCESS:
            {
                sevent = "ANE_PAY_EVENT_SUCCESS";
                break;
            }
        case ANE_PAY_EVENT_CANCEL:
            {
                sevent = "ANE_PAY_EVENT_CANCEL";
                break;
            }
        case ANE_PAY_EVENT_FAIL:
            {
                sevent = "ANE_PAY_EVENT_FAIL";
                break;
            }
        case ANE_PAY_EVENT_EXCEPTION:
            {
                sevent = "ANE_PAY_EVENT_EXCEPTION";
                break;
            }
        default:
            sevent = "ANE_PAY_EVENT_UNKNOWN [" + Integer.toString(typ) + "]";
        }
        return sevent;
    }

    // registered weixin appid, shared with callbackactivity
    public static String WXAPPID = "";
    // weixin payment result code, consumed by callbackactivity.onResume
    public static Integer WXPAYCODE = null;


    // general log tag
    public static final String TAG = "ane.bridge.example";
    public static List<FREContext> CONTEXTS = null;
}
