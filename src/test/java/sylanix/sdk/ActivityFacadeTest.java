/*
 * Checks the activity facade against a local server: listing activities, drawing prizes, and
 * claiming or giving up a physical prize on the result screen. setUp installs the account app,
 * initialises login and waits for the auth service to bind. It then opens a session and answers
 * the security-token and machine-id calls that a draw makes. A draw writes the machine id to a
 * cache file and a static field, so tearDown clears both along with the token. server.request
 * reads back the parameters the facade sent.
 */
package sylanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.de.aligame.api.SylaNixSdkTest;
import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.LotteryResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityFacadeTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> events = new CopyOnWriteArrayList<>();
	private TopTestServer server;
	/**
	 * Filled by the activities listener, so that a later step can use the id of a listed activity.
	 */
	private final List<Listeners.Activity> activities = new CopyOnWriteArrayList<>();

	private final Listeners.IReceiveActivitesListener activitiesListener = new Listeners.IReceiveActivitesListener() {
		@Override
		public void onResult(List<Listeners.Activity> list) {
			activities.addAll(list);
			// Reads the first entry, so each answer used here lists at least one activity.
			events.add("activities " + list.size() + " " + list.get(0).getActivityName());
		}

		@Override
		public void onError(int code, String msg) {
			events.add(code + " " + msg);
		}
	};

	private final Listeners.IReceiveAwardResultListener awardListener = new Listeners.IReceiveAwardResultListener() {
		@Override
		public void onResult(Listeners.Award award, Long accessAmount, boolean isLucky, Long totalAmount, int status) {
			events.add(award.getName() + " " + accessAmount + " " + isLucky + " " + totalAmount + " " + status);
		}

		@Override
		public void onError(int code, String msg) {
			events.add(code + " " + msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TopTestServer.connect();
		SylaNixSdkTest.installAccountApp(app);
		LoginManager.getInstance().init(app, null);
		// Waits until the auth service is bound, so each test starts with the login manager ready.
		TopTestServer.await(() -> AuthManager.getInstance().isServiceBound());
		SdkSession.getInstance().initSession("test_key", "test_secret", ServerEnv.ONLINE, "token-1");
		// Answered for every test, because a draw asks for a security token and a machine id.
		server.answer("de.activity.securitytoken.apply", "{\"result\":true}");
		server.answer("de.activity.machineid.get", "{\"machineId\":\"m-1\"}");
	}

	/** The machine id cache the job writes on external storage (a test's temporary folder here). */
	private static File cacheFile() throws Exception {
		// CACHE_DIR is private, so it is read by reflection and joined with the cache file's name.
		Field dir = MachineIdCache.class.getDeclaredField("CACHE_DIR");
		dir.setAccessible(true);
		return new File((String) dir.get(null), "debd.sys");
	}

	@After
	public void tearDown() throws Exception {
		cacheFile().delete();
		// Clearing the static copy makes the next draw fetch the id and write the file again.
		MachineIdCache.cachedMachineId = null;
		SdkSession.getInstance().setToken(null);
		LoginManager.getInstance().unInit();
		server.stop();
	}

	@Test
	public void activitiesNeedASessionThenComeFromTheServer() throws Exception {
		// With no token, the call fails at once with code -2210 and its library message, before
		// any server call.
		SdkSession.getInstance().setToken(null);
		ActivityFacade.getInstance().getActivities("sg-1", activitiesListener);
		assertEquals("-2210 " + AliBaseError.getErrMsg(-2210), events.get(0));

		SdkSession.getInstance().setToken("token-1");
		// Three activities, only the first one named; the event shows the count and that first
		// name.
		server.answer("de.activity.info.get", "{\"activities\":[{\"activityName\":\"春节抽奖\"},{},{}]}");
		ActivityFacade.getInstance().getActivities("sg-1", activitiesListener);
		TopTestServer.await(() -> events.size() == 2);
		assertEquals("activities 3 春节抽奖", events.get(1));
		// The key passed to getActivities is sent as eventKey.
		assertEquals("sg-1", server.request("de.activity.info.get").get("eventKey"));
	}

	@Test
	public void virtualPrizeOfAListedActivityIsDrawnWithTheMachineId() throws Exception {
		server.answer("de.activity.info.get", "{\"activities\":[{\"activityId\":\"sg-7\",\"activityName\":\"春节抽奖\"}]}");
		server.answer("de.activity.luckydraw", "{\"awardVO\":{\"groupCode\":1,\"name\":\"金币\"},\"isLucky\":true,\"accessAmount\":5,\"totalAmount\":20}");
		ActivityFacade.getInstance().getActivities("sg-1", activitiesListener);
		TopTestServer.await(() -> !activities.isEmpty());
		// Draws for the id the server listed, sg-7, rather than the sg-1 passed to getActivities.
		ActivityFacade.getInstance().receiveAward(activities.get(0).getActivityId(), "ar-1", "1", awardListener);
		TopTestServer.await(() -> events.size() == 2);
		// Event parts are name, accessAmount, isLucky, totalAmount and status: here 5 of 20,
		// lucky, status 1.
		assertEquals("金币 5 true 20 1", events.get(1));
		// The machine-id request carries the session token as "session".
		assertEquals("token-1", server.request("de.activity.machineid.get").get("session"));
		assertEquals("m-1", server.request("de.activity.luckydraw").get("machineId"));
		assertEquals("sg-7", server.request("de.activity.securitytoken.apply").get("eventKey"));
		// The cache file holds the app key and the machine id joined by an underscore.
		assertEquals("test_key_m-1", new String(Files.readAllBytes(cacheFile().toPath())));
	}

	private TextView text(LotteryResultActivity activity, String id) {
		return (TextView) activity.findViewById(ResourceUtils.getIdResource(activity, id));
	}

	@Test
	public void physicalPrizeIsClaimedAtTheChosenAddressGivenUpOrRefused() throws Exception {
		// groupCode 2 with a serial number opens the result screen instead of calling back at
		// once.
		server.answer("de.activity.luckydraw", "{\"awardVO\":{\"groupCode\":2,\"serialNumber\":\"sn-1\",\"simpleDesc\":\"电视机一台\",\"name\":\"电视机\"},"
				+ "\"isLucky\":true,\"accessAmount\":1,\"totalAmount\":1}");
		server.answer("de.activity.delivery.addr.get", "{\"deliveryAddressVoList\":[{\"addressSign\":\"a-1\",\"name\":\"张三\",\"phoneNumber\":\"138\"},"
				+ "{\"addressSign\":\"a-2\",\"name\":\"李四\",\"phoneNumber\":\"139\"}]}");
		server.answer("de.activity.delivery.addr.confirm", "{\"updateDeliveryAddressVo\":{\"updateAddress\":true}}");
		ActivityFacade.getInstance().receiveAward("sg-1", "ar-1", "2", awardListener);
		TopTestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		LotteryResultActivity activity = Robolectric.buildActivity(LotteryResultActivity.class, intent).setup().get();
		// The screen shows the award's simpleDesc and, by default, the first delivery address as
		// name and phone separated by two spaces.
		assertEquals("恭喜您获得 电视机一台", text(activity, "ali_de_bd_consume_result_award_title").getText().toString());
		assertEquals("张三  138", text(activity, "ali_de_bd_consume_result_user_address_text_name").getText().toString());

		View button = activity.findViewById(ResourceUtils.getIdResource(activity, "ali_de_bd_baodian_consume_1"));
		// The first click only shows the address row; claiming needs a second click.
		button.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(ResourceUtils.getIdResource(activity, "ali_de_bd_consume_result_user_address_text_ll")).getVisibility());
		// Pressing right on the pad moves to the second address.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals("李四  139", text(activity, "ali_de_bd_consume_result_user_address_text_name").getText().toString());
		// The second click confirms the address shown, and the request carries its addressSign
		// with the award's serial number.
		button.performClick();
		TopTestServer.await(() -> !events.isEmpty());
		// Status 1 follows a confirm whose answer has updateAddress true.
		assertEquals("电视机 1 true 1 1", events.get(0));
		assertEquals("a-2", server.request("de.activity.delivery.addr.confirm").get("addressSign"));
		assertEquals("sn-1", server.request("de.activity.delivery.addr.confirm").get("serialNumber"));
		assertTrue(activity.isFinishing());

		// A new screen from the same intent covers the give-up path: back opens a dialog, and its
		// give-up button ends the claim with status 2.
		activity = Robolectric.buildActivity(LotteryResultActivity.class, intent).setup().get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getIdResource(activity, "ali_de_bd_consume_exit_giveup")).performClick();
		assertEquals("电视机 1 true 1 2", events.get(1));
		assertTrue(activity.isFinishing());

		// With updateAddress false, the confirm is refused and the listener gets status 2, as for
		// giving up.
		server.answer("de.activity.delivery.addr.confirm", "{\"updateDeliveryAddressVo\":{\"updateAddress\":false}}");
		activity = Robolectric.buildActivity(LotteryResultActivity.class, intent).setup().get();
		button = activity.findViewById(ResourceUtils.getIdResource(activity, "ali_de_bd_baodian_consume_1"));
		button.performClick();
		// Two clicks: the first shows the address, the second confirms it.
		button.performClick();
		TopTestServer.await(() -> events.size() == 3);
		assertEquals("电视机 1 true 1 2", events.get(2));
	}

	@Test
	public void emptyEventKeyIsRefusedWithoutAServerCall() {
		ActivityFacade.getInstance().receiveAward("", "ar-1", "1", awardListener);
		assertEquals("-2301 活动标识为空", events.get(0));
		// No request at all reached the server, so the empty key is rejected before any call.
		assertTrue(server.requests.isEmpty());
	}
}
