// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DeActivityLuckydrawResponse;

public class DeActivityLuckydrawRequest extends TaobaoRequest<DeActivityLuckydrawResponse> {
	public DeActivityLuckydrawRequest() {
		super("de.activity.luckydraw", DeActivityLuckydrawResponse.class);
	}

	public void setEventKey(String eventKey) {
		putText("eventKey", eventKey);
	}

	public void setSequenceId(Long sequenceId) {
		putText("sequenceId", sequenceId);
	}

	public void setConfirmKey(String confirmKey) {
		putText("confirmKey", confirmKey);
	}

	public void setChannel(String channel) {
		putText("channel", channel);
	}

	public void setMarket(String market) {
		putText("market", market);
	}

	public void setBehaviorKey(String behaviorKey) {
		putText("behaviorKey", behaviorKey);
	}

	public void setDistribChannel(String distribChannel) {
		putText("distribChannel", distribChannel);
	}

	public void setUuid(String uuid) {
		putText("uuid", uuid);
	}

	public void setDeviceModel(String deviceModel) {
		putText("deviceModel", deviceModel);
	}

	public void setMachineId(String machineId) {
		putText("machineId", machineId);
	}
}
