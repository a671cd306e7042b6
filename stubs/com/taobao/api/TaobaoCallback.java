// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api;

public interface TaobaoCallback<T extends TaobaoResponse> {
	void onSuccess(T response);

	void onError(T response, String errorMessage);
}
