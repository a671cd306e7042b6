// Stand-in for the TV payment app's client (com.yunos.tv.paysdk), a billing service not rebuilt: it answers unpaid,
// once the call has returned, unless a test's own call has set it to paid.
package com.yunos.tv.paysdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yunos.tv.paysdk.interfc.AliTVPayListener;

public class AliTVPayClient {
	private static boolean paid = false;

	public interface IPayCallback {
		void onPayProcessEnd(AliTVPayResult result);
	}

	public static void setPaidForTest(boolean paid) {
		AliTVPayClient.paid = paid;
	}

	public void sylaNixPay(Context context, String order, String sign, final Bundle extras,
			final AliTVPayListener listener) throws RemoteException {
		final boolean result = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onPayResult(extras.getString("orderid"), extras.getString("session"), null, result ? 0 : 1);
				} catch (RemoteException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public void sylaNixPay(Context context, String order, String sign, Bundle extras, final IPayCallback callback)
			throws RemoteException {
		final AliTVPayResult result = new AliTVPayResult(paid, paid ? "支付成功" : "未支付");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayProcessEnd(result);
			}
		});
	}
}
