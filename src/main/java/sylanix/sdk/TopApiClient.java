/*
 * Lazily created singleton that wraps a DefaultTaobaoClient. init must be called first to create
 * the client and a main-looper Handler; sendRequest uses the client and fails with a
 * NullPointerException if it was never set. Each request is stamped with the current time and sent
 * with the session token when SdkSession holds one, or without a session otherwise. getUniqueId is
 * the only public request shown here, and it runs synchronously.
 */
package sylanix.sdk;

import android.os.Handler;
import android.os.Looper;

import com.taobao.api.ApiException;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.TaobaoClient;
import com.taobao.api.TaobaoRequest;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.request.DeActivityMachineidGetRequest;
import com.taobao.api.response.DeActivityMachineidGetResponse;

import java.util.Map;

public class TopApiClient {
	private static TopApiClient instance;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized TopApiClient getInstance() {
		if (instance == null) {
			instance = new TopApiClient();
		}
		return instance;
	}

	private TaobaoClient client;
	private Handler handler;

	private TopApiClient() {
	}

	/**
	 * The timestamp is set on every call, right before sending. Parameters are logged only on the
	 * token path, so requests sent without a session are not logged.
	 */
	private <T extends TaobaoResponse> T sendRequest(TaobaoRequest<T> request)
			throws ApiException {
		// Set timestamp to request
		request.setTimestamp(TimeUtils.now());

		T result = null;
		SdkSession session = SdkSession.getInstance();
		if (session.hasToken()) {
			String sessionId = session.getToken();
			logRequestParams(request);
			result = client.execute(request, sessionId);
		} else {
			result = client.execute(request);
		}
		return result;
	}

	/**
	 * Builds a line such as "method: a=1, b=2" by appending ", " after each pair and cutting off
	 * the last two characters. With no parameters the line is just "method: ".
	 */
	private <T extends TaobaoResponse> void logRequestParams(TaobaoRequest<T> request) {
		Map<String, String> textParams = request.getTextParams();

		StringBuilder builder = new StringBuilder(request.getApiMethodName() + ": ");

		if (!textParams.isEmpty()) {
			for (String key : textParams.keySet()) {
				builder.append(key)
						.append("=")
						.append(textParams.get(key))
						.append(", ");
			}

			// Remove last ', '
			builder.setLength(builder.length()-2);
		}

		LogUtils.d("TopServiceAccessor", builder.toString());
	}

	public void init(String consumApiURL, String appKey, String appSecret) {
		init(consumApiURL, appKey, appSecret, true);
	}

	/**
	 * Calling init again replaces the client, so later requests use the new URL and credentials. A
	 * failure to create the Handler is logged and does not stop init.
	 */
	public void init(String consumApiURL, String appKey, String appSecret, boolean enableLogging) {
		client = new DefaultTaobaoClient(consumApiURL, appKey, appSecret);
		try {
			handler = new Handler(Looper.getMainLooper());
		} catch (Exception e1) {
			LogUtils.e(e1.toString());
		}
	}

	/**
	 * Blocks on the network call. On ApiException it prints the stack trace and returns null, so
	 * callers must handle a null response.
	 */
	public DeActivityMachineidGetResponse getUniqueId() {
		LogUtils.i("TopServiceAccessor", "getUniqueIdSync");
		DeActivityMachineidGetRequest request = new DeActivityMachineidGetRequest();
		DeActivityMachineidGetResponse response = null;
		try {
			response = sendRequest(request);
			LogUtils.i("TopServiceAccessor", "getUniqueIdSync result: " + response.getBody());
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return response;
	}

}
