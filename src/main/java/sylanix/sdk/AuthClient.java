/*
 * Process-wide singleton that binds the account authorization service on a background thread, then
 * answers login-state, authorization and authorize-code queries through whichever interface
 * DeviceInfo.isTmallDevice() selects. bindService supplies the context that rebind uses and the
 * listener, and both service fields stay null until binding or the setters fill them. Connection
 * status from Services arrives in onServiceStatus and is forwarded to the stored listener until
 * unbind clears it.
 */
package sylanix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.taobao.api.internal.util.LogUtils;
import com.yunos.account.callback.IAccountInformation;
import com.yunos.account.services.Services;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 账号授权服务(AuthorizeService)客户端
 */
public class AuthClient implements TrackableServiceConnection.ServiceConnectionCallback {
	private static AuthClient instance = null;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private Context context = null;
	/**
	 * volatile because rebind sets it under the lock but the binder thread clears it without the
	 * lock; while true, a second rebind returns at once.
	 */
	private volatile boolean binding = false;
	private TrackableServiceConnection.ServiceConnectionCallback connectionCallback = null;
	private IAccountInformation accountService = null;
	private com.tmalltv.account.callback.IAccountInformation tmallAccountService = null;

	public interface AuthCallback {
		void onAuthorizeStatus(boolean isAuthorized);

		void onAuthorizeEnd(int statusCode, String token, Bundle extra);
	}

	public static synchronized AuthClient getInstance() {
		if (instance == null) {
			instance = new AuthClient();
		}
		return instance;
	}

	public void bindService(Context context, TrackableServiceConnection.ServiceConnectionCallback callback) {
		this.context = context;
		this.connectionCallback = callback;
		rebind();
	}

	/**
	 * 在后台线程绑定账号服务; 正在绑定时不重复绑定
	 */
	public synchronized void rebind() {
		if (binding) {
			return;
		}
		binding = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pkg = AuthAppUtils.getAccountPackage(context);
				// Builds a flattened package/class name; for package com.yunos.account this gives
				// com.yunos.account/com.yunos.account.gamebox.authorize.AuthorizeService.
				String service = pkg + "/" + pkg + ".gamebox.authorize.AuthorizeService";
				try {
					if (DeviceInfo.isTmallDevice()) {
						tmallAccountService = Services.getService(context,
								com.tmalltv.account.callback.IAccountInformation.class, service, AuthClient.this);
					} else {
						accountService = Services.getService(context, IAccountInformation.class, service, AuthClient.this);
					}
				} catch (RuntimeException e) {
					LogUtils.e("authclient", "bind account service failed: " + e);
					// A failed bind is reported to the listener as status 3 with no binder,
					// through the same path a live connection's status takes.
					onServiceStatus(null, 3);
				} finally {
					// Cleared in finally so a later rebind can retry whether binding succeeded or
					// threw.
					binding = false;
				}
			}
		}, "bind account service").start();
	}

	/**
	 * 连接状态转给当前的监听者; 解绑后不再通知
	 */
	@Override
	public void onServiceStatus(IBinder service, int status) {
		// Copied to a local first so an unbind on another thread between the null check and the
		// call cannot cause a NullPointerException.
		TrackableServiceConnection.ServiceConnectionCallback callback = connectionCallback;
		if (callback != null) {
			callback.onServiceStatus(service, status);
		}
	}

	public void unbind() {
		connectionCallback = null;
		accountService = null;
		tmallAccountService = null;
		Services.releaseCollectedConnections(context);
	}

	public void setAccountService(IAccountInformation service) {
		accountService = service;
	}

	public void setTmallAccountService(com.tmalltv.account.callback.IAccountInformation service) {
		tmallAccountService = service;
	}

	public int getLoginState() {
		try {
			return DeviceInfo.isTmallDevice() ? tmallAccountService.getLoginState() : accountService.getLoginState();
		} catch (RemoteException e) {
			return -1;
		}
	}

	public void checkAuthorized(final String appKey, final AuthCallback callback) {
		// The single-thread executor runs checks one at a time in call order; the answer goes to
		// the callback on that executor thread, and it is false when the remote call fails.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				boolean authorized = false;
				try {
					authorized = DeviceInfo.isTmallDevice() ? tmallAccountService.isAuthorized(appKey)
							: accountService.isAuthorized(appKey);
				} catch (RemoteException e) {
					LogUtils.e("authclient", "isAuthorized failed: " + e);
				}
				callback.onAuthorizeStatus(authorized);
			}
		});
	}

	public void getAuthorizeCode(String appKey, Bundle options, AuthCallback callback) throws RemoteException {
		// Runs synchronously on the caller's thread and lets RemoteException through; the caller's
		// options bundle, not the service's result, is handed back as extra, and a missing status
		// reads as 0.
		Bundle result = DeviceInfo.isTmallDevice() ? tmallAccountService.getAuthorizeCode(appKey, options)
				: accountService.getAuthorizeCode(appKey, options);
		callback.onAuthorizeEnd(result.getInt("status"), result.getString("token"), options);
	}
}
