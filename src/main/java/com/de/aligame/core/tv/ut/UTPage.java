/*
 * Analytics page ids; getName adds a page_ prefix, e.g. QRCODE gives "page_qrcode".
 */
package com.de.aligame.core.tv.ut;

/**
 * UT页面
 */
public enum UTPage {
	CECEK_PROTOCOL("page_check_protocol"),
	CONFIRM_PROTOCOL("page_confirm_protocol"),
	QRCODE("page_qrcode"),
	CONFIRM_BACK("page_confirm_back");

	private final String name;

	UTPage(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
