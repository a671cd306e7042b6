// Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI): no WeChat app here. After sendReq it answers
// as WeChat does, by starting the app's .wxapi.WXPayEntryActivity, with error code -1 (failed, unpaid) unless a test
// sets `answer` to 0 (paid) or -2 (cancelled).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {
	public static int answer = -1;
	private static final String ERRCODE = "_wxapi_baseresp_errcode";
	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(PayReq req) {
		String pkg = context.getPackageName();
		context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity").putExtra(ERRCODE, answer));
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra(ERRCODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(ERRCODE, -1);
		handler.onResp(resp);
		return true;
	}
}
