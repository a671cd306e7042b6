// Stand-in for the TV payment app's AIDL result listener (com.yunos.tv.paysdk), a billing service not rebuilt.
package com.yunos.tv.paysdk.interfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AliTVPayListener extends IInterface {
	void onPayResult(String orderId, String sessionId, String customExParams, int resultCode) throws RemoteException;

	void onPayResultEx(String orderId, String sessionId, String customExParams, String rtnCode, String rtnErrorMsg)
			throws RemoteException;

	/**
	 * Lacks generated AIDL's onTransact dispatch.
	 */
	abstract class Stub extends Binder implements AliTVPayListener {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
