/*
 * Fetches app configuration through TopServiceAccessor on each loadConfig call and tracks progress
 * in a static status: 0 while loading, 1 on success, -1 on error or expired authorisation.
 * isSupportOtherPayType answers from the last loaded config and returns false until one has
 * arrived.
 */
package com.de.aligame.core.tv.bz.config;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.TvpayAppinfoGetResponse;

import java.util.List;

/**
 * 应用配置: 由服务端 getConfigInfo 下发, 加载完成后状态为 1
 */
public class SdkConfigManager {
	private static SdkConfigManager instance = new SdkConfigManager();
	/**
	 * Status is static while config belongs to the instance; with the single eager instance the
	 * two change together.
	 */
	private static int status = 0;
	private TvpayAppinfoGetResponse.GetAppInfoResultDo config;

	public static SdkConfigManager getInstance() {
		return instance;
	}

	public static int getStatus() {
		return status;
	}

	public void loadConfig() {
		// Reset first so a reload reads as pending until one of its callbacks fires.
		status = 0;
		TopServiceAccessor.getInstance().getConfigInfo(new TopServiceAccessor.AppInfoCallback() {
			@Override
			public void onSuccess(TvpayAppinfoGetResponse.GetAppInfoResultDo data) {
				config = data;
				status = 1;
			}

			@Override
			public void onError(String error, String msg) {
				LogUtils.e("SdkConfigManager", "load config failed: " + error + " " + msg);
				status = -1;
			}

			@Override
			public void onAuthExpire() {
				status = -1;
			}
		});
	}

	public boolean isSupportOtherPayType(String type) {
		List<String> types = config == null ? null : config.getOtherPayTypes();
		return types != null && types.contains(type);
	}
}
