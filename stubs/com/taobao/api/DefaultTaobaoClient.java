// Stand-in for the Taobao TOP client SDK (com.taobao.api): a small working replacement, not the vendor's code.
package com.taobao.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DefaultTaobaoClient implements TaobaoClient {
	private static final int TIMEOUT_MILLIS = 10000;
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "taobao-client");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final String serverUrl;
	private final String appKey;

	/**
	 * This stub ignores appSecret and never sends a sign parameter, unlike the TOP client, which
	 * signs each request with the app secret.
	 */
	public DefaultTaobaoClient(String serverUrl, String appKey, String appSecret) {
		this.serverUrl = serverUrl;
		this.appKey = appKey;
	}

	@Override
	public <T extends TaobaoResponse> T execute(TaobaoRequest<T> request) throws ApiException {
		return execute(request, null);
	}

	@Override
	public <T extends TaobaoResponse> T execute(TaobaoRequest<T> request, String session) throws ApiException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("method", request.getApiMethodName());
		params.put("app_key", appKey);
		if (session != null) {
			params.put("session", session);
		}
		Long timestamp = request.getTimestamp();
		params.put("timestamp", String.valueOf(timestamp != null ? timestamp : System.currentTimeMillis()));
		params.putAll(request.getTextParams());

		String body = post(params);
		T response;
		try {
			// This stub reads the body as the response object itself; the TOP client instead
			// unwraps the answer from its enclosing method_response or error_response object.
			response = GSON.fromJson(body, request.getResponseClass());
		} catch (JsonParseException e) {
			throw new ApiException("Unparsable answer to " + request.getApiMethodName() + ": " + e.getMessage(), e);
		}
		if (response == null) {
			throw new ApiException("Empty answer to " + request.getApiMethodName());
		}
		response.setBody(body);
		return response;
	}

	@Override
	public <T extends TaobaoResponse> void executeAsync(TaobaoRequest<T> request, TaobaoCallback<T> callback) {
		executeAsync(request, null, callback);
	}

	@Override
	public <T extends TaobaoResponse> void executeAsync(final TaobaoRequest<T> request, final String session,
			final TaobaoCallback<T> callback) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				T response;
				try {
					response = execute(request, session);
				} catch (ApiException e) {
					callback.onError(null, e.getMessage());
					return;
				}
				callback.onSuccess(response);
			}
		});
	}

	private String post(Map<String, String> params) throws ApiException {
		HttpURLConnection connection = null;
		try {
			byte[] form = encodeForm(params).getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(serverUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(form);
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new ApiException("HTTP " + status + " from " + serverUrl);
			}
			return readText(connection.getInputStream());
		} catch (IOException e) {
			throw new ApiException("Cannot reach " + serverUrl + ": " + e, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String encodeForm(Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
					.append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return form.toString();
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
