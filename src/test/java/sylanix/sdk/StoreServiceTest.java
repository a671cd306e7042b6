/*
 * Drives StoreService's product list, licence, gift list and gift marking calls against a local
 * TopTestServer under Robolectric. It checks what each listener is handed and which form
 * parameters reached the server. Every listener appends one string per callback to the shared
 * events list. Each test sets the server's answer for a method before the call that uses it, then
 * blocks in awaitEvents, which runs the main looper until enough strings arrive or ten seconds
 * pass.
 */
package sylanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreServiceTest {
	private TopTestServer server;
	/**
	 * JUnit makes a new test instance per test method, so this list starts empty each time;
	 * assertions read its entries by index in arrival order.
	 */
	private final List<String> events = new ArrayList<>();

	private final Listeners.OnGetStoreProductListListener productListener = new Listeners.OnGetStoreProductListListener() {
		@Override
		public void onResult(ArrayList<Listeners.PurchasableProduct> products) {
			// Fails the test unless the product callback runs on the main looper's thread.
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			// Only the first product is formatted, so the first test expects "products 3 p-1 竹子
			// 600"; the two empty objects count only toward the size.
			events.add("products " + products.size() + " " + products.get(0).getProductId() + " " + products.get(0).getTitle() + " " + products.get(0).getPrice());
		}

		@Override
		public void onError(String msg) {
			events.add("error " + msg);
		}

		@Override
		public void onAuthExpire() {
			events.add("expired");
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TopTestServer.connect();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void awaitEvents(int count) throws InterruptedException {
		TopTestServer.await(() -> events.size() >= count);
	}

	@Test
	public void productListReachesTheGameOnTheMainThread() throws Exception {
		server.answer("deg.game.store.vi.product.list", "{\"products\":[{\"productId\":\"p-1\",\"title\":\"竹子\",\"price\":600},{},{}]}");
		StoreService.getStoreProductList(productListener);
		awaitEvents(1);
		assertEquals("products 3 p-1 竹子 600", events.get(0));
		// request() returns the newest recorded request for the method, so these read the form
		// fields of the call just made.
		assertEquals(DeviceInfo.getUtdid(), server.request("deg.game.store.vi.product.list").get("device"));
		assertEquals("test_key", server.request("deg.game.store.vi.product.list").get("app_key"));
	}

	@Test
	public void productListErrorsAndExpiredSession() throws Exception {
		server.answer("deg.game.store.vi.product.list", "{\"errorCode\":\"15\",\"subCode\":\"isv.no-products\",\"subMsg\":\"no products\"}");
		StoreService.getStoreProductList(productListener);
		awaitEvents(1);
		// The answer is replaced only after the first event has arrived, because the first request
		// must be served with the errorCode 15 answer before the map changes.
		server.answer("deg.game.store.vi.product.list", "{\"errorCode\":\"27\",\"msg\":\"Invalid session\"}");
		StoreService.getStoreProductList(productListener);
		awaitEvents(2);
		// An answer with a subMsg comes back as an onError message, while errorCode 27 with msg
		// "Invalid session" comes back as onAuthExpire.
		assertEquals("error no products", events.get(0));
		assertEquals("expired", events.get(1));
	}

	@Test
	public void refusedLicenceReachesTheGame() throws Exception {
		server.answer("deg.game.store.vi.license.activate", "{\"errorCode\":\"15\",\"subCode\":\"isv.license-refused\",\"subMsg\":\"licence refused\"}");
		StoreService.activateLicense(new Listeners.OnActivateLicenseListener() {
			@Override
			public void onResult(Long state) {
				events.add("state " + state);
			}

			@Override
			public void onError(String msg) {
				events.add("error " + msg);
			}

			@Override
			public void onAuthExpire() {
				events.add("expired");
			}
		});
		awaitEvents(1);
		assertEquals("error licence refused", events.get(0));
		assertEquals(DeviceInfo.getUtdid(), server.request("deg.game.store.vi.license.activate").get("device"));
	}

	@Test
	public void giftsAreListedAndTaken() throws Exception {
		server.answer("deg.user.gamegift.query", "{\"records\":[{\"recordId\":7,\"giftName\":\"新手礼包\"},{}]}");
		List<Listeners.Gift> list = new ArrayList<>();
		server.answer("deg.gamegift.record.mark", "{\"marked\":true}");
		StoreService.getGiftList(new Listeners.IGetGiftListListener() {
			@Override
			public void onGetGiftListSuccess(List<Listeners.Gift> gifts) {
				list.addAll(gifts);
				events.add("gifts " + gifts.size() + " " + gifts.get(0).getGiftName());
			}

			@Override
			public void onGetGiftListError(String msg) {
				events.add("error " + msg);
			}
		});
		awaitEvents(1);
		// takeGift needs a recordId from the first callback, so the test waits for that event
		// first; the id 7 reaches the server as the form string "7".
		StoreService.takeGift(list.get(0).getRecordId(), new Listeners.ITakeGiftListener() {
			@Override
			public void onTakeGiftListSuccess(boolean marked) {
				events.add("taken " + marked);
			}

			@Override
			public void onTakeGiftListError(String msg) {
				events.add("error " + msg);
			}
		});
		awaitEvents(2);
		assertEquals("gifts 2 新手礼包", events.get(0));
		assertEquals("taken true", events.get(1));
		assertEquals("7", server.request("deg.gamegift.record.mark").get("recordId"));
	}

	@Test
	public void unreachableServerGivesTheError() throws Exception {
		server.stop();
		// Points the client at the stopped server's URL, so the call can only fail to connect.
		TopServiceAccessor.getInstance().init(server.url(), "test_key", "test_secret");
		StoreService.getStoreProductList(productListener);
		awaitEvents(1);
		// Only the "error " prefix is checked, because the failure text comes from the transport.
		assertTrue(events.get(0).startsWith("error "));
		assertNotNull(events.get(0).substring(6));
	}
}
