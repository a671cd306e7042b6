/*
 * Receives the WeChat payment result: onCreate has the SDK dispatch the launching intent to this
 * handler, and onResp stores the response error code in the shared static pandaconst.WXPAYCODE
 * before the activity closes itself.
 */
package com.TV.A123qibu.chinese.sync46.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.gallavo.pandaparadise.ane.android.pandaconst;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

// weixin delivers the payment result here (app package + ".wxapi.WXPayEntryActivity"),
// callbackactivity.onResume reports it to the game
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, pandaconst.WXAPPID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the numeric error code is kept; the rest of the response is dropped.
        pandaconst.WXPAYCODE = resp.errCode;
    }
}
