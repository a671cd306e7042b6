// Stand-in for the UT analytics SDK (com.ut.mini): it only logs what it is sent, under the tag "UT"; not the vendor's code.
package com.ut.mini.core.sign;

public class UTBaseRequestAuthentication {
	private final String appKey;

	public UTBaseRequestAuthentication(String appKey, String appSecret) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}
}
