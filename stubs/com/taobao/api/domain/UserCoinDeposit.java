// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class UserCoinDeposit extends TaobaoObject {
	private String userNick;
	private String userStrId;
	private Long deposit;
	private Long credit;
	private Long gamepoints;
	private String userAuthCode;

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

	public Long getGamepoints() {
		return gamepoints;
	}

	public String getUserAuthCode() {
		return userAuthCode;
	}
}
