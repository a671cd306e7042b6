// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.ActivityVO;

import java.util.List;

public class DeActivityInfoGetResponse extends TaobaoResponse {
	private List<ActivityVO> activities;

	public List<ActivityVO> getActivities() {
		return activities;
	}
}
