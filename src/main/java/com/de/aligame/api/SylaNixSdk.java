/*
 * Public entry point of the SDK: init sets up device info, the session, the gateway accessor,
 * remote config and login in that order, payFromServer runs a PayCore on a new thread, and destroy
 * uninitialises login.
 */
package com.de.aligame.api;

import android.content.Context;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.bz.config.SdkConfigManager;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.mc.pay.PayCore;

import sylanix.sdk.AuthManager2;
import sylanix.sdk.DeviceInfo;
import sylanix.sdk.LoginManager;
import sylanix.sdk.SdkSession;
import sylanix.sdk.ServerEnv;

/**
 * SDK 入口: 初始化、支付与释放
 */
public class SylaNixSdk {
	private static final String SDK_VERSION = "1.0.0";

	public static void init(Context context, String appKey, String appSecret, Listeners.IInitListener initListener,
			Listeners.IAuthListener authListener) {
		// The application context is what DeviceInfo stores and McConfig later hands out as the
		// global context, so no activity is kept by that static state.
		Context appContext = context.getApplicationContext();
		DeviceInfo.init(appContext, appKey, appSecret, SDK_VERSION, false);
		ServerEnv env = ServerEnv.fromContext(appContext);
		SdkSession.getInstance().initSession(appKey, appSecret, env, null);
		TopServiceAccessor.getInstance().init(env.getGatewayUrl(), appKey, appSecret);
		// Must follow TopServiceAccessor.init, because loadConfig sends its request through that
		// accessor.
		SdkConfigManager.getInstance().loadConfig();
		LoginManager.getInstance().init(appContext, new AuthManager2.AuthListenerRelay(initListener, authListener));
	}

	/**
	 * 服务端下单后支付, 未登录时先登录授权
	 */
	public static void payFromServer(String itemTitle, String price, String orderId, String notifyUrl,
			String outOrderNo, Listeners.IPayListener listener) {
		// price must be a decimal integer string such as "600"; anything else, null included,
		// makes Integer.parseInt throw NumberFormatException on the caller's thread before the pay
		// thread starts.
		new Thread(new PayCore(itemTitle, Integer.parseInt(price), orderId, notifyUrl, listener), "pay").start();
	}

	public static void destroy() {
		LoginManager.getInstance().unInit();
	}
}
