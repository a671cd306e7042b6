/*
 * Static helpers that send analytics page and event hits through the tracker named
 * "os_tv_game_sdk". Every public track method builds its own map of fields. sendHit then merges in
 * common properties (device serial, SDK and app version, app and package name, call source) before
 * building and sending the hit. initUt must run first to configure UTAnalytics. updateToken keeps
 * the current and previous order ids, and the login and auth success events attach them when they
 * are not empty.
 */
package sylanix.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.ut.UTEvent;
import com.de.aligame.core.tv.ut.UTPage;
import com.taobao.api.internal.util.LogUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class UtEventTracker {

	/**
	 * Both ids are changed only by updateToken; orderIdOld holds the id that was current before
	 * the latest change.
	 */
	private static String orderIdOld = "";
	private static String orderId = "";
	private static long timestamp = 0;
	/**
	 * Cache for getAppName; once it is non-empty, no further package lookup is made.
	 */
	private static String appName = "";
	/**
	 * Set by initUt and sent with every hit as ext-sdkver.
	 */
	private static String appVersion = "";

	public static void trackProtocolPage(String orderId) {
		Map<String, String> params = newParams();
		params.put("order_id", orderId);
		sendPageHit(UTPage.CECEK_PROTOCOL, params);
	}

	public static void trackProtocolCheck(String ControlName, String orderId) {
		Map<String, String> params = newParams();
		params.put("ControlName", ControlName);
		params.put("order_id", orderId);
		sendEventHit(UTEvent.CLICK_CHECK_PROTOCOL, params);
	}

	public static void trackConfirmProtocolPage(String orderId) {
		Map<String, String> params = newParams();
		params.put("order_id", orderId);
		sendPageHit(UTPage.CONFIRM_PROTOCOL, params);
	}

	public static void trackConfirmProtocolClick(String ControlName, String orderId) {
		Map<String, String> params = newParams();
		params.put("ControlName", ControlName);
		params.put("order_id", orderId);
		sendEventHit(UTEvent.CLICK_CONFIRM_PROTOCOL, params);
	}

	public static void trackQrCodePage(String orderId) {
		Map<String, String> params = newParams();
		params.put("order_id", orderId);
		sendPageHit(UTPage.QRCODE, params);
	}

	/**
	 * Matching ignores case: Alipay sends type_code 1002, Balance 1001, Loan 1003 and SnSCoin
	 * 1004. Any other payType, including null, sends nothing.
	 */
	public static void trackPayType(String orderId, String payType, String balanceAmount) {
		if ("Alipay".equalsIgnoreCase(payType)) {
			trackBalancePayClick(orderId, "1002", balanceAmount);
		} else if ("Balance".equalsIgnoreCase(payType)) {
			trackBalancePayClick(orderId, "1001", balanceAmount);
		} else if ("Loan".equalsIgnoreCase(payType)) {
			trackBalancePayClick(orderId, "1003", balanceAmount);
		} else if("SnSCoin".equalsIgnoreCase(payType)) {
			trackBalancePayClick(orderId, "1004", balanceAmount);
		}
	}

	public static void trackAlipayTypeClick(String ControlName, String type_code, long accountBalance, boolean is_new) {
		Map<String, String> params = newParams();
		params.put("ControlName", ControlName);
		params.put("type_code", type_code);
		params.put("account_balance", String.valueOf(accountBalance));
		params.put("is_new", is_new ? "1" : "0");
		sendEventHit(UTEvent.CLICK_ALIPAY_TYPE, params);
	}

	public static void trackAlipayExpose(Context context, String orderId, String expose_code) {
		Map<String, String> params = newParams();
		params.put("order_id", orderId);
		// The previous order id is added only when updateToken has moved an earlier id into it.
		if(!TextUtils.isEmpty(orderIdOld)) {
			params.put("order_id_old", orderIdOld);
		}
		params.put("expose_code", expose_code);
		sendEventHit(UTEvent.ALIPAY_EXPOSE, params);
	}

	public static void trackCreditSaleOpen(String orderid, String from) {
		Map<String, String> params = newParams();
		params.put("order_id", orderid);
		params.put("from", from);
		sendEventHit(UTEvent.OPEN_CREDIT_SALE, params);
	}

	public static void trackSecurityLockOpen(String user_id, int code) {
		Map<String, String> params = newParams();
		params.put("user_id", user_id);
		params.put("result", code+"");
		sendEventHit(UTEvent.IS_SECURITY_LOCK_OPEN, params);
	}

	public static void trackSecurityLockExpose() {
		sendEvent(UTEvent.SECURITY_LOCK_EXPOSE);
	}

	public static void trackSecurityLockResult(int code) {
		Map<String, String> params = newParams();
		params.put("result", code+"");
		sendEventHit(UTEvent.IS_SECURITY_LOCK_SUCC, params);
	}

	/**
	 * The custom map gets payMethod, sdkver and the common properties, and sendHit is then given
	 * null. sendHit therefore sets a fresh common-property map on the builder.
	 */
	public static void trackCustomHit(int eventId, String arg1, String arg2, String arg3, String payMethod) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("payMethod", payMethod);
		params.put("sdkver", DeviceInfo.getSdkVersion());
		params.putAll(buildCommonParams());
		sendHit(new UTOriginalCustomHitBuilder("", eventId, arg1, arg2, arg3, params), null);
	}

	public static void trackSecurityLockSuccess() {
		sendEvent(UTEvent.SECURITY_LOCK_SUCC);
	}

	public static void trackConfirmBackPage() {
		Map<String, String> params = newParams();
		sendPageHit(UTPage.CONFIRM_BACK, params);
	}

	public static void trackConfirmBackClick(String controlname) {
		Map<String, String> params = newParams();
		params.put("ControlName", controlname);
		sendEventHit(UTEvent.CLICK_CONFIRM_BACK, params);
	}

	/**
	 * order_id and order_id_old are added only when non-empty, so after updateToken(null) the
	 * event carries only the common properties.
	 */
	public static void trackLoginSuccess() {
		Map<String, String> params = newParams();
		if(!TextUtils.isEmpty(orderId)) {
			params.put("order_id", orderId);
		}
		if(!TextUtils.isEmpty(orderIdOld)) {
			params.put("order_id_old", orderIdOld);
		}
		LogUtils.i("authmanager", "commitLoginSuccessEvent");
		sendEventHit(UTEvent.LOGIN_SUCC, params);
	}

	public static void trackAuthSuccess() {
		Map<String, String> params = newParams();
		if(!TextUtils.isEmpty(orderId)) {
			params.put("order_id", orderId);
		}
		if(!TextUtils.isEmpty(orderIdOld)) {
			params.put("order_id_old", orderIdOld);
		}
		sendEventHit(UTEvent.AUTH_SUCC, params);
	}

	public static void trackOrderInfo(boolean isLogin) {
		Map<String, String> params = newParams();
		params.put("is_login", isLogin ? "1": "0");
		sendEventHit(UTEvent.ORDER_INFO, params);
	}

	public static void trackSmsCheck(String orderId, String from) {
		Map<String, String> params = newParams();
		params.put("order_id", orderId );
		params.put("from", from);
		sendEventHit(UTEvent.SMS_CHECK,params);
	}

	public static void trackSmsError(String orderId, String error_code, String error_info) {
		Map<String, String> params = newParams();
		params.put("order_id", orderId );
		params.put("error_code", error_code );
		params.put("error_info", error_info);
		sendEventHit(UTEvent.SMS_ERROR,params);
	}


	/**
	 * Shares the CLICK_ALIPAY_TYPE event with trackAlipayTypeClick but sends order_id and a string
	 * balance in place of ControlName and is_new.
	 */
	private static void trackBalancePayClick(String orderid, String type_code, String accountBalance) {
		Map<String, String> params = newParams();
		params.put("order_id", orderid);
		params.put("type_code", type_code);
		params.put("account_balance", accountBalance);
		sendEventHit(UTEvent.CLICK_ALIPAY_TYPE, params);
	}

	public static void setUtAccount(String userNick, String userId) {
		LogUtils.d("utdump", "===== " + userNick + " ===== login");
		LogUtils.i("authmanager", "set ut account = [" + userNick + "], id = [" + userId + "]");
		UTAnalytics.getInstance().updateUserAccount(userNick, userId);
	}

	/**
	 * Removes the tracker's global property and resets the account to empty nick and id. initUt
	 * and reset both start from this state.
	 */
	public static void clearUtAccount() {
		LogUtils.i("authmanager", "set ut account = null");
		getTracker().removeGlobalProperty("os_tv_game_sdk");
		UTAnalytics.getInstance().updateUserAccount("", "");
	}

	/**
	 * Configures context, application, channel, request authentication and version, then turns off
	 * automatic page tracking and clears any account. The boot event is sent last, after all of
	 * this is set.
	 */
	public static void initUt(Context ctx, String appKey, String appSecurity, String appVersion) {
		UtEventTracker.appVersion = appVersion;
		UTAnalytics.getInstance().turnOnDebug();
		UTAnalytics.getInstance().setContext(ctx);
		UTAnalytics.getInstance().setAppApplicationInstance(
				(Application) ctx.getApplicationContext());
		UTAnalytics.getInstance().setChannel(DeviceInfo.getChannel());
		UTAnalytics.getInstance().setRequestAuthentication(
				new UTBaseRequestAuthentication(appKey, appSecurity));
		UTAnalytics.getInstance().setAppVersion(appVersion);
		UTPageHitHelper.getInstance().turnOffAutoPageTrack();
		clearUtAccount();
		sendEvent(UTEvent.UT_EVE_BOOT);
	}

	private static void sendEvent(UTEvent event) {
		sendEventHit(event, null);
	}

	/**
	 * Event hits use the event's name as the custom hit name.
	 */
	private static void sendEventHit(UTEvent event, Map<String, String> params) {
		UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(
				event.getName());
		sendHit(builder, params);
	}

	private static void sendPageHit(UTPage page, Map<String, String> params) {
		UTHitBuilders.UTPageHitBuilder builder = new UTHitBuilders.UTPageHitBuilder(
				page.getName());
		// The refer page is set to the page itself.
		builder.setReferPage(page.getName());
		sendHit(builder, params);
	}

	/**
	 * Does nothing when the tracker is null. A caller's map is changed in place, and common keys
	 * overwrite caller keys with the same name.
	 */
	private static void sendHit(
			UTHitBuilders.UTHitBuilder builder,
			Map<String, String> params) {

		UTTracker tracker = getTracker();
		if (tracker != null) {
			Map<String, String> paramsToSend = params;
			if (paramsToSend == null) {
				paramsToSend = buildCommonParams();
			} else {
				paramsToSend.putAll(buildCommonParams());
			}
			builder.setProperties(paramsToSend);
			Map<String, String> hitParamsToSend = builder.build();
			tracker.send(hitParamsToSend);
			onHitSent(hitParamsToSend);
		}
	}

	private static void onHitSent(Map<String, String> paramsToSend) {
	}

	/**
	 * Reads the application label through McConfig's global context. Any exception is printed and
	 * the fallback is used.
	 */
	private static String getAppName() {
		if (!TextUtils.isEmpty(appName)) {
			return appName;
		}

		try {
			Context ctx = McConfig.getGlobalContext();
			String packageName = ctx.getPackageName();
			if (!TextUtils.isEmpty(packageName)) {
				PackageInfo pacInfo;
				pacInfo = ctx.getPackageManager().getPackageInfo(packageName,
						0);
				if (pacInfo != null) {
					appName = ctx
							.getPackageManager()
							.getApplicationLabel(pacInfo.applicationInfo)
							.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The fallback is cached as well, so after one failed lookup the label is never read
		// again.
		if (TextUtils.isEmpty(appName)) {
			appName = "UnknowAppname";
		}
		return appName;
	}

	private static String getApkName() {
		return DeviceInfo.getPackageName();
	}

	@SuppressLint("NewApi")
	private static Map<String, String> buildCommonParams() {
		Map<String, String> params = newParams();

		params.put("ext-os", "TVBox");
		params.put("ext-sn", Build.SERIAL);
		params.put("ext-sdkver", appVersion);
		params.put("OS", "YunOS");
		params.put("apk_name", getApkName());
		params.put("app_name", getAppName());
		params.put("app_version",DeviceInfo.getAppVersion());
		// call_source is "system" when DeviceInfo reports debug and "sdk" otherwise.
		params.put("call_source", DeviceInfo.isDebug() ? "system"
				: "sdk");

		return params;
	}

	public static void reset() {
		clearUtAccount();
	}

	/**
	 * Example: tokens "A" then "B" leave orderId B and orderIdOld A; calling with "B" again
	 * changes nothing; calling with null or "" clears both ids.
	 */
	public static void updateToken(String token) {
		if(TextUtils.isEmpty(token)) {
			orderIdOld = "";
			orderId = "";
			LogUtils.d("utdump", "clear token");
			return;
		}
		if(!orderId.equals(token)) {
			orderIdOld = orderId;
			orderId = token;
		}
	}

	private static Map<String, String> newParams() {
		return new HashMap<String, String>();
	}

	/**
	 * Every hit and the global-property removal go through this one named tracker.
	 */
	private static UTTracker getTracker() {
		return UTAnalytics.getInstance().getTracker("os_tv_game_sdk");
	}

}
