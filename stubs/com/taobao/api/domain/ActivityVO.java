// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class ActivityVO extends TaobaoObject {
	private String activityId;
	private String activityName;

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}
}
