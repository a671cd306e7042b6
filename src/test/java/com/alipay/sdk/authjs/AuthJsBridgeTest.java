/*
 * Robolectric test of AuthJsBridge.dispatch: a toast call must show its content and reply with
 * toastCallBack true, and a message with no func must reply with an error.
 */
package com.alipay.sdk.authjs;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sylanix.sdk.TopTestServer;

@RunWith(RobolectricTestRunner.class)
public class AuthJsBridgeTest {

	@Test
	public void toastIsShownAndCalledBackAndNoFuncIsNotFound() throws Exception {
		List<BridgeMessage> callbacks = new CopyOnWriteArrayList<>();
		AuthJsBridge bridge = new AuthJsBridge(RuntimeEnvironment.getApplication(), callbacks::add);
		BridgeMessage toast = new BridgeMessage("call");
		toast.func = "toast";
		toast.clientId = "c1";
		toast.param = new JSONObject("{\"content\":\"你好\",\"duration\":3000}");
		bridge.dispatch(toast);
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
		// The toast reply can arrive on another thread, so it is awaited, and the list is
		// copy-on-write for the same reason.
		TopTestServer.await(() -> !callbacks.isEmpty());
		assertEquals("c1", callbacks.get(0).clientId);
		assertEquals("true", callbacks.get(0).param.getString("toastCallBack"));

		BridgeMessage noFunc = new BridgeMessage("call");
		noFunc.clientId = "c2";
		bridge.dispatch(noFunc);
		// There is no wait here, so the missing-function reply must already be delivered when
		// dispatch returns, with an error one below FUNCTION_NOT_FOUND.
		assertEquals("c2", callbacks.get(1).clientId);
		assertEquals(BridgeMessage.ErrorCode.FUNCTION_NOT_FOUND - 1, callbacks.get(1).param.getInt("error"));
	}
}
