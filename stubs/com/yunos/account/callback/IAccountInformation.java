// Stand-in for the TV account (sign-in) service's AIDL interface, served by the device's account app; not rebuilt.
package com.yunos.account.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountInformation extends IInterface {
	/** 200 when an account is logged in. */
	int getLoginState() throws RemoteException;

	boolean isAuthorized(String appKey) throws RemoteException;

	/** Answers "status" (-1001 when authorized) and "token". */
	Bundle getAuthorizeCode(String appKey, Bundle options) throws RemoteException;

	abstract class Stub extends Binder implements IAccountInformation {
		private static final String DESCRIPTOR = "com.yunos.account.callback.IAccountInformation";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A remote binder gives null; generated AIDL returns a proxy.
		 */
		public static IAccountInformation asInterface(IBinder binder) {
			IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IAccountInformation ? (IAccountInformation) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
