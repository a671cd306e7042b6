// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class CoinUserDepositNew extends TaobaoObject {
	private String userNick;
	private String userStrId;
	private Long deposit;
	private Long credit;
	private Long gamePoint;
	private String userAuthCode;
	private Boolean deviceAuth;
	private String avatarUrl;

	public String getUserNick() {
		return userNick;
	}

	public String getUserStrId() {
		return userStrId;
	}

	public Long getDeposit() {
		return deposit;
	}

	public Long getCredit() {
		return credit;
	}

	public Long getGamePoint() {
		return gamePoint;
	}

	public String getUserAuthCode() {
		return userAuthCode;
	}

	public Boolean getDeviceAuth() {
		return deviceAuth;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
