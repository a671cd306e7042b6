/*
 * Read-only accessors forwarding to DeviceInfo, so they reflect only what DeviceInfo.init, called
 * from SylaNixSdk.init, has stored.
 */
package com.de.aligame.core.mc.global;

import android.content.Context;

import sylanix.sdk.DeviceInfo;

/**
 * 全局配置: DeviceInfo.init 保存的上下文、AppKey 与 AppSecret
 */
public class McConfig {

	public static Context getGlobalContext() {
		return DeviceInfo.getContext();
	}

	public static String getAppKey() {
		return DeviceInfo.getAppId();
	}

	public static String getAppSecret() {
		return DeviceInfo.getAppSecret();
	}
}
