// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TaobaoRequest<T extends TaobaoResponse> {
	private final String apiMethodName;
	private final Class<T> responseClass;
	private final Map<String, String> textParams = new LinkedHashMap<String, String>();
	private Long timestamp;

	protected TaobaoRequest(String apiMethodName, Class<T> responseClass) {
		this.apiMethodName = apiMethodName;
		this.responseClass = responseClass;
	}

	public String getApiMethodName() {
		return apiMethodName;
	}

	public Class<T> getResponseClass() {
		return responseClass;
	}

	public Map<String, String> getTextParams() {
		return textParams;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	protected void putText(String key, Object value) {
		if (value == null) {
			textParams.remove(key);
		} else {
			textParams.put(key, String.valueOf(value));
		}
	}
}
