/*
 * Runs one third-party payment per launch. onCreate rebuilds a bridgecontext from the launching
 * Intent, reads the channel extra and starts the matching SDK flow, with the two alipay flows on
 * worker threads. Each flow turns the SDK outcome into an ANE_PAY_EVENT code, sends it with
 * eventdispatcher.asyncdispatch and finishes the activity. Results arrive by different paths: a
 * return value, onActivityResult, the SylaNixSdk listener callbacks, or, for weixin, a code left
 * in pandaconst.WXPAYCODE and picked up in onResume after onRestart. Static maps shared by all
 * instances reject a repeated order sign and record which SylaNixSdk key is initialized.
 */
package com.gallavo.pandaparadise.ane.android.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.aliyun.pay.client.PayClient;
import com.aliyun.pay.client.YunOSPayResult;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.Listeners;
import com.gallavo.pandaparadise.ane.android.common.bridgecontext;
import com.gallavo.pandaparadise.ane.android.common.eventdispatcher;
import com.gallavo.pandaparadise.ane.android.pandaconst;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class callbackactivity extends Activity  
       implements Listeners.IInitListener, Listeners.IPayListener {

    /**
     * Null when the Intent cannot be turned into a context; onCreate then starts no payment and
     * dispatches nothing.
     */
    protected bridgecontext m_bridge_context = null;
    /**
     * Set in onRestart when a weixin result code is waiting and consumed once in onResume. It
     * defaults to false, so the onResume right after onCreate does nothing.
     */
    protected boolean m_process_wx_pay_code;

    // guards against repeated payment requests
    // the key is order sign, the value is trade no or prepay id for log
    protected static boolean WXAPPID_REGISTERED = false;
    /**
     * Entries are only ever added, so a given sign is accepted once per process. Access is
     * synchronized because the alipay flows call pushordersign from worker threads.
     */
    protected static HashMap<String, String> ORDER_SIGN_MAP = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, or Android throws; the empty
        // RelativeLayout gives the SDK screens a blank host.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // blank layout as content
        setContentView(new RelativeLayout(this));

        m_bridge_context = bridgecontext.create(getIntent());
        if (null == m_bridge_context) {
            return;
        }

        // A missing channel extra yields PAY_CHANNEL_NONE and no flow starts. Both alipay flows
        // wait on an SDK call that returns the payment result, so they run on a new thread rather
        // than the UI thread.
        switch (getIntent().getIntExtra(pandaconst.INTENT_CHANNEL, pandaconst.PAY_CHANNEL_NONE)) {
        case pandaconst.PAY_CHANNEL_DANGBEI_TV:
        {
            tv_dangbei();
            break;
        }

        case pandaconst.PAY_CHANNEL_KIDS_WEIXIN_APP:
        {
            app_weixin();
            break;
        }

        case pandaconst.PAY_CHANNEL_KIDS_ALI_APP:
        {
            new Thread(new Runnable() {
                    @Override
                    public void run() {
                        app_ali();
                    }
            }).start();
            break;
        }
        case pandaconst.PAY_CHANNEL_ALI_TMALL_MAGIC_BOX:
        {
            new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tv_ali_v1();
                    }
            }).start();
            break;
        }
        case pandaconst.PAY_CHANNEL_ALI_TMALL_MAGIC_BOX_V2:
        {
            tv_ali_v2();
            break;
        }

        case pandaconst.PAY_CHANNEL_NONE:
        default:
            // do nothing
        }
    }

    /**
     * Launches the dangbei pay activity with PID and order taken from the JSON parameters; the
     * result comes back to onActivityResult under request code 35. Null parameters leave the
     * activity open with no event. A missing key throws and is reported as
     * ANE_PAY_EVENT_EXCEPTION.
     */
    protected void tv_dangbei() {
        do {
            if (null == m_bridge_context.jsonparameters()) {
                break;
            }

            try {
                Intent intent = new Intent()  ;  
                intent.setClass(callbackactivity.this,  DangBeiPayActivity.class);   
                intent.putExtras(new Bundle());   
                intent.putExtra("PID", m_bridge_context.jsonparameters().getString("PID"));   
                intent.putExtra("order", m_bridge_context.jsonparameters().getString("order"));   
		startActivityForResult(intent, pandaconst.PAY_CHANNEL_DANGBEI_TV);
            } catch (Exception e) {
                m_bridge_context.e(e);
                eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_EXCEPTION, e.toString());
            }
        } while (false);
    }

    /**
     * Every result finishes the activity, whatever its request code. For dangbei with RESULT_OK
     * and extras, back 0 gives cancel, 1 gives success, and 2 or 3 give fail with the number as
     * message; any other value, e.g. 4, sends no event. Without RESULT_OK or extras,
     * RESULT_CANCELED gives cancel and any other result code gives fail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case pandaconst.PAY_CHANNEL_DANGBEI_TV: {
            m_bridge_context.i("dangbei payment result code: " + resultCode);
            if (RESULT_OK == resultCode && null != data && null != data.getExtras()) { 
                Bundle bundle=data.getExtras();   
                int back=bundle.getInt("back");   
                m_bridge_context.i("dangbei return code: " + back);
                String msg = null;
                int se = pandaconst.ANE_PAY_EVENT_NONE;
	 				switch(back){   
                    case 0:
                        se = pandaconst.ANE_PAY_EVENT_CANCEL;
                        break;
                    case 1:
                        se = pandaconst.ANE_PAY_EVENT_SUCCESS;
                        m_bridge_context.i("dangbei order no: " + bundle.getString("Out_trade_no"));
                        break;
                    case 2:
                    case 3:
                        se = pandaconst.ANE_PAY_EVENT_FAIL;
                        msg = Integer.toString(back);
                        break;
                    default:
                        break;   
	 				}  
                if (pandaconst.ANE_PAY_EVENT_NONE!=se) {
                    eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), se, msg);
                }
            } else {
                eventdispatcher.asyncdispatch(m_bridge_context.frecontext(),
                        RESULT_CANCELED == resultCode ? pandaconst.ANE_PAY_EVENT_CANCEL : pandaconst.ANE_PAY_EVENT_FAIL, null);
            }
            break;
        }
            
        case pandaconst.PAY_CHANNEL_NONE:
        default:
            break;
        }
        finish();
    }

    /**
     * Runs on a worker thread. It extracts the trade number from the order, rejects a sign already
     * seen, then calls PayClient.YunPay. The boolean result becomes success, or fail with
     * getPayFeedback as the message. An order without a recognisable trade number fails before any
     * SDK call.
     */
    protected void tv_ali_v1() {
        String msg = null;
        int se = pandaconst.ANE_PAY_EVENT_NONE;

        try {
            String order = m_bridge_context.jsonparameters().getString("order");
            String out_trade_no = getalipaytradeno(pandaconst.PAY_CHANNEL_ALI_TMALL_MAGIC_BOX, order);
            if ( null != out_trade_no ) {
                String sign = m_bridge_context.jsonparameters().getString("sign");
                if (!pushordersign(sign, out_trade_no)) {
                    m_bridge_context.i("repeat alipay payment request found, alipay trade no: "
                                       + out_trade_no
                                       + ", sign: "
                                       + sign);
                    eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_FAIL, "repeat alipay payment request");
                    finish();
                    return;
                }

                Bundle bun = new Bundle();
                bun.putString("provider", "alipay");
                PayClient payclient = new PayClient();
                YunOSPayResult payResult = payclient.YunPay(callbackactivity.this,
                                                            order,
                                                            sign,
                                                            bun);
                m_bridge_context.i("initiate alipay payment request, alipay trade no: "
                                   + out_trade_no
                                   +", PayClient::YunPay return value: "
                                   + payResult.getPayResult());
                if (payResult.getPayResult()) {
                    se = pandaconst.ANE_PAY_EVENT_SUCCESS;
                } else {
                    se = pandaconst.ANE_PAY_EVENT_FAIL;
                    msg = payResult.getPayFeedback();
                    m_bridge_context.i(msg);
                }
            } else {
                se = pandaconst.ANE_PAY_EVENT_FAIL;
                msg = "no alipay trade no in order";
            }
        } catch (Exception e) {
            se = pandaconst.ANE_PAY_EVENT_EXCEPTION;
            msg = e.getMessage() + "----" + e.getLocalizedMessage();
            m_bridge_context.e(e);
        }

        if (pandaconst.ANE_PAY_EVENT_NONE != se) {
            eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), se, msg);
        }
        finish();
    }

    /**
     * Runs on a worker thread. The sign is URL-encoded before both the duplicate check and the
     * request, so the duplicate key is the encoded form. PayTask.pay receives the order followed
     * by the quoted sign and sign_type RSA: order a=1 with sign x+y gives
     * a=1&sign="x%2By"&sign_type="RSA". The returned text is mapped by
     * alipayresult2statuseventtype and is also sent as the message.
     */
    protected void app_ali() {
        try {
            String order = m_bridge_context.jsonparameters().getString("order");
            String out_trade_no = getalipaytradeno(pandaconst.PAY_CHANNEL_KIDS_ALI_APP, order);
            if ( null != out_trade_no ) {
                String sign = m_bridge_context.jsonparameters().getString("sign");
                sign = URLEncoder.encode(sign,"UTF-8");

                if (!pushordersign(sign, out_trade_no)) {
                    m_bridge_context.i("repeat alipay payment request found, alipay trade no: "
                                       + out_trade_no
                                       + ", sign: "
                                       + sign);
                    eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_FAIL, "repeat alipay payment request");
                    finish();
                    return;
                }

                PayTask task = new PayTask(callbackactivity.this);
                String result = task.pay(order+"&sign=\""+sign+"\"&sign_type=\""+"RSA"+"\"", true);

                m_bridge_context.i("initiate alipay payment request, alipay trade no: "
                                   + out_trade_no
                                   +", PayTask::pay return value: "
                                   + result);
                eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), alipayresult2statuseventtype(result), result);
                finish();
            } else {
                eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_FAIL, "no alipay trade no in order");
                finish();
            }
        } catch (Exception e) {
            m_bridge_context.e(e);
            eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_EXCEPTION, e.toString());
            finish();
        }
    }

    /**
     * Reads the first resultStatus={digits} group in the SDK result text: 9000 gives success and
     * 6001 gives cancel, while any other code, no match, or null gives fail. For example,
     * "resultStatus={6001};memo={}" yields ANE_PAY_EVENT_CANCEL.
     */
    private static int alipayresult2statuseventtype(String result) {
        if (null == result) {
            return pandaconst.ANE_PAY_EVENT_FAIL;
        }
        Matcher mc = Pattern.compile("resultStatus=\\{(\\d+)\\}").matcher(result);
        if (!mc.find()) {
            return pandaconst.ANE_PAY_EVENT_FAIL;
        }
        String status = mc.group(1);
        if ("9000".equals(status)) {
            return pandaconst.ANE_PAY_EVENT_SUCCESS;
        } else if ("6001".equals(status)) {
            return pandaconst.ANE_PAY_EVENT_CANCEL;
        }
        return pandaconst.ANE_PAY_EVENT_FAIL;
    }

    /**
     * get alipay unique out_trade_no from sdk payment url query string
     * @return null for failed to find out_trade_no from url query string
     */
    protected String getalipaytradeno(int channel, String serverrequest) {
        String out_trade_no = null;
        // Prefixes are tried in order and the first match wins, so out_trade_no takes precedence
        // over partner_order_no, and the request is lowercased first so key case does not matter.
        // For out_trade_no="0815" the unquoted prefix fails on the quote and the quoted one yields
        // "0815", with the leading zero kept. Only the leading run of digits is returned, so 12ab
        // gives 12, and a value starting with a non-digit gives null.
        String[] prefix = new String[] {"out_trade_no=", "out_trade_no=\"", "partner_order_no=", "partner_order_no=\""};

        for (String str : prefix ) {
            String regrex = str + "[0-9]+" ;
            Pattern pt = Pattern.compile(regrex);
            Matcher mc = pt.matcher(serverrequest.toLowerCase());
            boolean result = mc.find();
            if (false == result) {
                continue;
            }

            String qstring = mc.group();
            mc = Pattern.compile("[0-9]+").matcher(qstring);
            mc.find(); // always successful for qstring contain number string
            out_trade_no = mc.group();
            break;
        }

        return out_trade_no;
    }

    /**
     * Registers the appid once per process and rejects a later request whose appid differs,
     * compared case-insensitively. After a successful sendReq nothing is dispatched and the
     * activity stays open; the outcome arrives later through pandaconst.WXPAYCODE in onResume.
     * Only failures dispatch and finish here.
     */
    protected void app_weixin() {
        String msg = null;
        int se = pandaconst.ANE_PAY_EVENT_NONE;
        String appid = null;
        IWXAPI iwxapi = null;

        try {
            appid = m_bridge_context.jsonparameters().getString("appid");

            synchronized(pandaconst.WXAPPID) {
                do {
                    if (null != pandaconst.WXAPPID && pandaconst.WXAPPID.length() > 0) {
                        if ( !pandaconst.WXAPPID.toLowerCase().equals(appid.toLowerCase())) {
                            se = pandaconst.ANE_PAY_EVENT_FAIL;
                            msg = "mutiple wx appid, old: " + pandaconst.WXAPPID + ", new: " + appid;
                            m_bridge_context.i(msg);
                        }

                        break;
                    }

                    pandaconst.WXAPPID = appid;
                    iwxapi = WXAPIFactory.createWXAPI(callbackactivity.this, null);
                    WXAPPID_REGISTERED = iwxapi.registerApp(pandaconst.WXAPPID);
                    if (WXAPPID_REGISTERED) {
                        m_bridge_context.i("appid " + pandaconst.WXAPPID + " has been registered");
                    } else {
                        se = pandaconst.ANE_PAY_EVENT_FAIL;
                        msg = "failed to register appid " + pandaconst.WXAPPID;
                        m_bridge_context.i(msg);
                        // Clearing the appid lets the next request attempt registration again.
                        pandaconst.WXAPPID = "";
                    }
                    break;
                } while (false);
            }
    
            do {
                // Stops on any failure set above.
                if ( pandaconst.ANE_PAY_EVENT_NONE!=se || !WXAPPID_REGISTERED) {
                    break;
                }

                String sign = m_bridge_context.jsonparameters().getString("sign");
                String prepayid = m_bridge_context.jsonparameters().getString("prepayid");

                // The duplicate key is the lowercased sign, while the request itself carries the
                // sign unchanged.
                if (!pushordersign(sign.toLowerCase(), prepayid)) {
                    m_bridge_context.i("repeat weixin payment request found, prepay id: "
                                       + prepayid
                                       + ", sign: "
                                       + sign);
                    se = pandaconst.ANE_PAY_EVENT_FAIL;
                    msg = "repeat weixin payment request";
                    break;
                }

                // iwxapi is still null when an earlier request already registered the appid.
                if (null == iwxapi) {
                    iwxapi = WXAPIFactory.createWXAPI(callbackactivity.this, null);
                }

                PayReq req = new PayReq();
                req.appId = pandaconst.WXAPPID;
                req.partnerId = m_bridge_context.jsonparameters().getString("partnerid");
                req.prepayId = prepayid;
                req.nonceStr = m_bridge_context.jsonparameters().getString("noncestr");
                req.timeStamp = m_bridge_context.jsonparameters().getString("timestamp");
                req.packageValue = m_bridge_context.jsonparameters().getString("package");
                req.sign = sign;

                if (iwxapi.sendReq(req)) {
                    m_bridge_context.i("initiate weixin payment request, prepay id: " + req.prepayId);
                } else {
                    se = pandaconst.ANE_PAY_EVENT_FAIL;
                    msg = "fail to initiate weixin payment request, prepay id: " + req.prepayId;
                    m_bridge_context.i(msg);
                }
            } while(false);
        } catch (Exception e) {
            se = pandaconst.ANE_PAY_EVENT_EXCEPTION;
            msg = e.toString();
            m_bridge_context.e(e);
        }

        if (pandaconst.ANE_PAY_EVENT_NONE != se) {
            eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), se, msg);
            finish();
        }
    }

    /**
     * onRestart runs only when the activity comes back from being stopped, e.g. after another app
     * covered it. A code present at that point marks the following onResume to deliver it.
     */
    @Override
    protected void onRestart()  {
        super.onRestart();
        m_process_wx_pay_code = (null != pandaconst.WXPAYCODE);
    }

    @Override
    protected void onResume()  {
        super.onResume();
        if (!m_process_wx_pay_code) {
            return;
        }

        // The shared code is read and reset to null before dispatch, so a later resume cannot
        // deliver it twice.
        m_process_wx_pay_code = false;
        int wxpaycode = pandaconst.WXPAYCODE;
        pandaconst.WXPAYCODE = null;
        eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), wxpaycode2statuseventtype(wxpaycode), null);
        finish();
    }

    /**
     * Returns true and records the sign the first time it is seen, and false for a repeat; the
     * same sign sent twice gives true, then false. The lock makes the check and the insert a
     * single step across threads.
     */
    protected boolean pushordersign(String ordersign, String ordercode) {
        synchronized(ORDER_SIGN_MAP) {
            boolean ret = ORDER_SIGN_MAP.containsKey(ordersign);
            if (false==ret) {
                ORDER_SIGN_MAP.put(ordersign, ordercode);
            }
            return !ret;
        }
    }

    protected int wxpaycode2statuseventtype(int wxpaycode) {
        int statuseventtype = pandaconst.ANE_PAY_EVENT_CANCEL;
        // 0: success, -2: user cancelled, anything else counts as failure
        if ( 0 == wxpaycode ) {
            statuseventtype = pandaconst.ANE_PAY_EVENT_SUCCESS;
        } else if ( -2 == wxpaycode ) {
            statuseventtype = pandaconst.ANE_PAY_EVENT_CANCEL;
        } else {
            statuseventtype = pandaconst.ANE_PAY_EVENT_FAIL;
        }
        return statuseventtype;
    }

    // below is for sylanix_recharge_taobao
    protected static HashMap<String, String> SYLANIX_APP_INFO_MAP = new HashMap<String, String>();

    /**
     * If no key is recorded, or a different one is, any previous SDK instance is destroyed, the
     * key is recorded and SylaNixSdk.init is called; payment then starts in onInitFinish. If the
     * key is already recorded, which needs an instance that initialized it and has not yet been
     * destroyed, payment starts at once. The lock keeps the map and the SDK state in step with
     * onDestroy.
     */
    protected void tv_ali_v2() {
        synchronized(SYLANIX_APP_INFO_MAP) {
            try {
                String key = m_bridge_context.jsonparameters().getString("key");
                String secret = m_bridge_context.jsonparameters().getString("secret");
                if (SYLANIX_APP_INFO_MAP.isEmpty() || false==SYLANIX_APP_INFO_MAP.containsKey(key)) {
                    if (!SYLANIX_APP_INFO_MAP.isEmpty()) {
                        SYLANIX_APP_INFO_MAP.clear();
                        SylaNixSdk.destroy();
                    }

                    SYLANIX_APP_INFO_MAP.put(key, secret);

                    // 初始化SDK
                    SylaNixSdk.init(callbackactivity.this, key, secret, callbackactivity.this, null);
                } else {
                    String amountaccount = m_bridge_context.jsonparameters().getString("price");
                    String tradeOrderSn = m_bridge_context.jsonparameters().getString("order_id");
                    String notifyUrl = m_bridge_context.jsonparameters().getString("server_notify_url");
                    // The item name is a fixed title, and order_id is passed both as the trade
                    // order number and as the last string argument.
                    String item = "熊猫乐园";
                    SylaNixSdk.payFromServer(item, amountaccount, tradeOrderSn, notifyUrl, tradeOrderSn, callbackactivity.this);        
                }
            } catch (Exception e) {
                m_bridge_context.e(e);
                eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_EXCEPTION, e.toString());
                finish();
            }
        }
    }

    // Callback interface called when initializing succeessfully.
    @Override
    public void onInitFinish() {
        // Fires after a successful init from tv_ali_v2 and starts payment using the same price,
        // order_id and server_notify_url keys as the direct path.
        try {
            String amountaccount = m_bridge_context.jsonparameters().getString("price");
            String tradeOrderSn = m_bridge_context.jsonparameters().getString("order_id");
            String notifyUrl = m_bridge_context.jsonparameters().getString("server_notify_url");
            String item = "熊猫乐园";
            SylaNixSdk.payFromServer(item, amountaccount, tradeOrderSn, notifyUrl, tradeOrderSn, callbackactivity.this);
        } catch (Exception e) {
            m_bridge_context.e(e);
            eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_EXCEPTION, e.toString());
            finish();
        }
    }

    // Callback interface called when initializing failed.
    @Override
    public void onInitError(String error_msg) {
        m_bridge_context.i(error_msg);
        eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_FAIL, error_msg);
        finish();
    }

    // Callback interface called when payment successfully.
    @Override
    public void onSuccess(String tradeOrderSn, int payFee) {
        // Each result callback dispatches exactly one event and finishes; the trade order number
        // and fee are ignored.
        eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_SUCCESS, null);
        finish();
    }

    // Callback interface called when payment cancelled.
    @Override
    public void onCancel(String tradeOrderSn, int payFee) {
        eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_CANCEL, null);
        finish();
    }

    // Callback interface called when payment failed.
    @Override
    public void onError(String tradeOrderSn, int payFee, String msg) {
        eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_FAIL, msg);
        finish();
    }

    // Callback interface called when starting payment activity failed.
    @Override
    public void onError(String code, String msg) {
        // The code and message are joined with a dash, so code 1 with msg x gives 1-x.
        eventdispatcher.asyncdispatch(m_bridge_context.frecontext(), pandaconst.ANE_PAY_EVENT_FAIL, code + "-" + msg);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Each destroyed instance clears the recorded key and destroys the SDK, so the next
        // tv_ali_v2 call initializes it again.
        super.onDestroy();
        synchronized(SYLANIX_APP_INFO_MAP) {
            if (!SYLANIX_APP_INFO_MAP.isEmpty()) {
                SYLANIX_APP_INFO_MAP.clear();
                SylaNixSdk.destroy();
            }
        }
    }
}
