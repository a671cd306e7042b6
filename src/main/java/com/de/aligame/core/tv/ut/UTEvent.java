/*
 * Custom analytics event ids covering protocol, Alipay, credit sale, security lock, login, auth,
 * order, SMS and boot steps; getName returns each constant's identifier in lower case, e.g.
 * SMS_ERROR gives "sms_error".
 */
package com.de.aligame.core.tv.ut;

/**
 * UT自定义事件
 */
public enum UTEvent {
	CLICK_CHECK_PROTOCOL("click_check_protocol"),
	CLICK_CONFIRM_PROTOCOL("click_confirm_protocol"),
	CLICK_ALIPAY_TYPE("click_alipay_type"),
	ALIPAY_EXPOSE("alipay_expose"),
	OPEN_CREDIT_SALE("open_credit_sale"),
	IS_SECURITY_LOCK_OPEN("is_security_lock_open"),
	SECURITY_LOCK_EXPOSE("security_lock_expose"),
	IS_SECURITY_LOCK_SUCC("is_security_lock_succ"),
	SECURITY_LOCK_SUCC("security_lock_succ"),
	CLICK_CONFIRM_BACK("click_confirm_back"),
	LOGIN_SUCC("login_succ"),
	AUTH_SUCC("auth_succ"),
	ORDER_INFO("order_info"),
	SMS_CHECK("sms_check"),
	SMS_ERROR("sms_error"),
	UT_EVE_BOOT("ut_eve_boot");

	private final String name;

	UTEvent(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
