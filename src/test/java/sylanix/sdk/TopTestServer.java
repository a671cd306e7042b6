package sylanix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The tests' own TOP server on 127.0.0.1: answers each API method with the JSON set for it. */
public class TopTestServer {
	private final HttpServer server;
	/**
	 * The HTTP handler thread reads these maps and lists while the test thread writes or reads
	 * them, hence the concurrent collections.
	 */
	private final Map<String, String> answers = new ConcurrentHashMap<>();
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

	public TopTestServer() throws IOException {
		// Port 0 takes any free port, and url() reports the one actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/router/rest", this::handle);
		server.start();
	}

	/** Starts a server and points the device info and the SDK's TOP client at it. */
	public static TopTestServer connect() throws IOException {
		DeviceInfo.init(RuntimeEnvironment.getApplication(), "test_key", "test_secret", "1.0.0", false);
		TopTestServer server = new TopTestServer();
		TopServiceAccessor.getInstance().init(server.url(), "test_key", "test_secret");
		return server;
	}

	/** Starts a server and names it in the app's meta-data as the gateway the SDK's init reads. */
	public static TopTestServer forSdk() throws IOException {
		TopTestServer server = new TopTestServer();
		Bundle metaData = new Bundle();
		metaData.putString("ali_de_game_ISDEBUG", server.url());
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = metaData;
		// Preset so that a tvpay.appinfo.get call gets a SUCCESS result instead of the "{}"
		// default.
		server.answer("tvpay.appinfo.get", "{\"result\":{\"code\":\"SUCCESS\",\"data\":{}}}");
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/router/rest";
	}

	/** Answers the method, or with "method key" only its calls with that "key" parameter. */
	public void answer(String method, String json) {
		answers.put(method, json);
	}

	/**
	 * Returns the newest call of that method, or null if it was never called.
	 */
	public Map<String, String> request(String method) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (method.equals(requests.get(i).get("method"))) {
				return requests.get(i);
			}
		}
		return null;
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs the main looper, its clock going with real time, until the condition holds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Advances the looper clock by 10 ms and runs the tasks that are due, while the sleep
			// lets the HTTP threads progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// The condition is checked once more here, so a condition that comes true at the deadline
		// still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<>();
		// An empty body gives one pair, which stores an empty key with an empty value.
		for (String pair : body.split("&")) {
			// The limit of 2 keeps any later '=' inside the value.
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		requests.add(params);
		// A "method key" answer wins over the plain method answer, and anything unset gets "{}".
		// For example, answer("m 5", ...) is used only for calls to m with key=5.
		String json = answers.getOrDefault(params.get("method") + " " + params.get("key"), answers.getOrDefault(params.get("method"), "{}"));
		byte[] answer = json.getBytes(StandardCharsets.UTF_8);
		// The length is counted in UTF-8 bytes, not chars: "竹子" is 6 bytes.
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}
}
