/*
 * Runs one payment per instance and reports to an IPayListener. pay(), also reached through run(),
 * first checks whether login is needed; if so, it registers a listener under "prepare_core_pay",
 * starts login and pays once authorization succeeds. payOrder builds a signed order, packs the
 * extras and hands off to AliTVPayClient, whose stub delivers the result asynchronously. The
 * class-wide payInProgress flag allows one payment at a time and is cleared by either result
 * callback or by a failed hand-off.
 */
package com.de.aligame.mc.pay;

import sylanix.sdk.AuthAppUtils;
import sylanix.sdk.GlobalAuthListeners;
import sylanix.sdk.LoginManager;
import sylanix.sdk.SdkSession;

import android.os.Bundle;
import android.os.RemoteException;

import com.aliyun.pay.order.YunOSOrderManager;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.tv.paysdk.AliTVPayClient;
import com.yunos.tv.paysdk.interfc.AliTVPayListener;

public class PayCore implements Runnable {

	String itemTitle;
	int amount;
	private String orderId;
	private String notifyUrl;

	Listeners.IPayListener payListener;
	/**
	 * Static, so it is shared by all PayCore instances; it is set under the class lock but cleared
	 * without it.
	 */
	static boolean payInProgress = false;

	public PayCore(String itemTitle, int amount, String orderId,
			String notifyUrl, Listeners.IPayListener payListener) {
		this.itemTitle = itemTitle;
		this.amount = amount;
		this.orderId = orderId;
		this.notifyUrl = notifyUrl;
		this.payListener = payListener;
	}

	/**
	 * Returns false only when another payment is pending, after reporting an error. true means the
	 * request was handed off or its failure was already reported.
	 */
	final boolean payOrder() {
		// pay threads may start together: one test-and-set lets only one through
		synchronized (PayCore.class) {
			if (payInProgress) {
				payListener.onError(itemTitle, amount, "上次支付还未结束");
				return false;
			}

			payInProgress = true;
		}

		YunOSOrderManager mOrderManager = new YunOSOrderManager();
		mOrderManager.GenerateOrder("", "", "123", itemTitle, amount + "",
				this.notifyUrl, orderId, 2);

		// The order text and signature are read back from the manager after GenerateOrder and
		// passed to the pay client unchanged.
		String order = mOrderManager.getOrder();
		String sign = mOrderManager.getSign();

		Bundle extras = new Bundle();
		extras.putString("provider", "alipay");
		extras.putString("title", itemTitle);
		extras.putString("appkey", getAppId());
		extras.putString("appsecret", getAppSecret());
		extras.putInt("amount", amount);
		// orderid and notifyurl are added only when non-null.
		if (null != orderId) {
			extras.putString("orderid", orderId);
		}

		if (null != notifyUrl) {
			extras.putString("notifyurl", notifyUrl);
		}

		// The session token is attached only when one exists.
		if (SdkSession.getInstance().hasToken()) {
			extras.putString("session", SdkSession.getInstance().getToken());
		}

		LogUtils.d("sylaNixPay", "payer.sylaNixPay, order:" + order);
		LogUtils.d("sylaNixPay", "payer.sylaNixPay, sign:" + sign);

		AliTVPayClient sylaNixPayClient = new AliTVPayClient();
		try {
			sylaNixPayClient.sylaNixPay(McConfig.getGlobalContext(), order, sign,
					extras, new AliTVPayListener.Stub() {
						@Override
						public void onPayResult(String aOrderId,
								String aSessionId, String aCustomExParams,
								int resultCode) {

							// The flag is cleared before notifying, so the listener can start
							// another payment at once.
							payInProgress = false;
							boolean result = resultCode == 0;

							if (result) {
								PayCore.this.payListener.onSuccess(itemTitle,
										amount);
							} else {
								PayCore.this.payListener.onError(itemTitle,
										amount, "Err:支付失败");
							}
						}

						@Override
						public void onPayResultEx(String aOrderId,
								String aSessionId, String aCustomExParams,
								String aRtnCode, String aRtnErrorMsg) {

							payInProgress = false;
							boolean result = aRtnCode.equals("0");
							if (result) {
								PayCore.this.payListener.onSuccess(itemTitle,
										amount);
							} else {
								PayCore.this.payListener
										.onError(itemTitle, amount,
												aRtnErrorMsg);
							}
						}
					});
		} catch (RemoteException e) {
			e.printStackTrace();
			LogUtils.e("SylaNixSdk",
					"router pay exception :" + e.getMessage());
			// Without this reset, every later payment would be rejected as still in progress.
			payInProgress = false;
			payListener.onError(itemTitle, amount, "unkown exception");
		}

		return true;
	}

	

	/**
	 * Unregisters itself on success and on error, so it fires at most once per login attempt; a
	 * cancel is reported through onAuthError.
	 */
	private Listeners.IAuthListener authListener = new Listeners.IAuthListener() {

		@Override
		public void onAuthSucess(int from) {
			GlobalAuthListeners.unregister("prepare_core_pay", true);
			PayCore.this.payOrder();
		}

		@Override
		public void onAuthError(int code, String msg) {
			LogUtils.e("PayCore", "Auth canceled");

			GlobalAuthListeners.unregister("prepare_core_pay", true);

			PayCore.this.payListener.onError(itemTitle, amount, "未登陆");
		}

		@Override
		public void onAuthCancel() {
			onAuthError(0, null);
		}

		@Override
		public void onLogout() {
		}
	};

	protected String getAppId() {
		return McConfig.getAppKey();
	}

	protected String getAppSecret() {
		return McConfig.getAppSecret();
	}
	

	/**
	 * Always returns true; on the login path the payment happens later, in authListener.
	 */
	public boolean pay() {
		boolean isLoginFlow = AuthAppUtils.isAuthSupported(McConfig.getGlobalContext());
		boolean hasLogon = LoginManager.getInstance().hasToken();

		// no token yet: log in first and pay once authorization succeeds
		if (isLoginFlow && !hasLogon) {
			GlobalAuthListeners.register("prepare_core_pay", authListener,
					true);

			LoginManager.getInstance().login(-9996);

			return true;
		}

		payOrder();

		return true;
	}

	@Override
	public void run() {
		pay();
	}
}
