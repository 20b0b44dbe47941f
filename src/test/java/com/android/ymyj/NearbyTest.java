/*
 * Drives the nearby-factory map and the push-message receiver under Robolectric, with data created
 * through TestSupport's server calls. Each test first fixes the device position: setUp writes the
 * ymyj.location.* system properties and tearDown clears them. The map tests then create factories,
 * open the map from the home tab and read the markers back out of the BaiduMap. The push tests
 * send the push service's intents to the app itself. They then check the notification it posts,
 * the screen a tap on it starts and, for some messages, the state of an open main screen.
 */
package com.android.ymyj;

import static com.android.ymyj.TestSupport.idOf;
import static com.android.ymyj.TestSupport.login;
import static com.android.ymyj.TestSupport.newCompany;
import static com.android.ymyj.TestSupport.newUser;
import static com.android.ymyj.TestSupport.next;
import static com.android.ymyj.TestSupport.server;
import static com.android.ymyj.TestSupport.settle;
import static com.android.ymyj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.ymyj.activity.LoginActivity;
import com.android.ymyj.activity.MainActivity;
import com.android.ymyj.activity.My_earnings_Activity;
import com.android.ymyj.activity.OrderManager_Activity;
import com.android.ymyj.adapter.FragmentMineFactoryAdapter;
import com.android.ymyj.adapter.FragmentMineShopAdapter;
import com.android.ymyj.service.BaseApplication;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The map of nearby factories (from the home tab) and the push messages, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/**
	 * Key/value pairs, read two at a time by setUp and tearDown. The latitude and longitude here
	 * are the origin of the distances the first test expects.
	 */
	private static final String[] PLACE = {"lat", "23.13", "lng", "113.27", "province", "广东省", "city", "广州市", "addr", "天河路"};
	/**
	 * Per-instance suffix on every factory name. Factories left on the server by earlier runs then
	 * neither show up in contains checks nor match the name searches. JUnit builds a new instance
	 * for each test, so each test gets its own value.
	 */
	private final String n = String.valueOf(System.nanoTime() % 1000000);

	@Before
	public void setUp() {
		// Steps by two because PLACE alternates a key suffix and its value.
		for (int i = 0; i < PLACE.length; i += 2) {
			System.setProperty("ymyj.location." + PLACE[i], PLACE[i + 1]);
		}
	}

	@After
	public void tearDown() {
		// Clearing the properties keeps the fixed position from leaking into other test classes
		// run in the same JVM.
		for (int i = 0; i < PLACE.length; i += 2) {
			System.clearProperty("ymyj.location." + PLACE[i]);
		}
	}

	/**
	 * Registers a company of kind "1" with the given name, city and coordinates, always in 广东省.
	 * Passing an empty lat and lon makes one without a position.
	 */
	private static String factory(String name, String city, String lat, String lon) throws Exception {
		return newCompany("1", "fname", name, "prov", "广东省", "city", city, "lat", lat, "lon", lon);
	}

	/** The map as the home tab's 本地 opens it, once the device has reported the set position. */
	private static Activity map() throws Exception {
		// The 本地 button starts the map screen, which next returns. The location request is made
		// only after that screen exists, so the map is already there when the set position is
		// reported.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_local).performClick();
		Activity map = next(main);
		((BaseApplication) RuntimeEnvironment.getApplication()).mLocationClient.requestLocation();
		return map;
	}

	private static BaiduMap baiduMap(Activity map) {
		// The view with id map is a layout whose first child holds the MapView carrying the same
		// id, so the lookup goes one level down before asking again.
		return ((MapView) ((ViewGroup) map.findViewById(R.id.map)).getChildAt(0).findViewById(R.id.map)).getMap();
	}

	private static List<String> titles(Activity map) {
		List<String> titles = new ArrayList<String>();
		// Reads the titles of the markers on the map at this moment, so a search that removes
		// markers shows up as a shorter list.
		for (Marker m : baiduMap(map).getMarkers()) {
			titles.add(m.getTitle());
		}
		return titles;
	}

	/**
	 * Returns the first marker whose title is exactly equal, or null when none matches.
	 */
	private static Marker marker(Activity map, String title) {
		for (Marker m : baiduMap(map).getMarkers()) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		return null;
	}

	private static String popup(Activity map, String title) {
		// Clicking the marker makes the app show its info window. The text is read from the
		// TextView that the window's bitmap descriptor was built from.
		baiduMap(map).clickMarker(marker(map, title));
		return ((TextView) baiduMap(map).getInfoWindow().bitmapDescriptor.view).getText().toString();
	}

	private static void search(Activity map, String text) {
		((EditText) map.findViewById(R.id.et_sousuokuang)).setText(text);
		// The search runs on the tap of iv_search, after the text has been set.
		map.findViewById(R.id.iv_search).performClick();
	}

	@Test
	public void theMapMarksTheFactoriesOfMyCityWithTheirDistancesAndANameSearchNarrowsThem() throws Exception {
		// The first factory sits 0.01° of latitude north of the fixed position, the second 0.01°
		// of longitude east. A degree of latitude is about 111 km, while a degree of longitude at
		// 23.13° N is shorter by cos 23.13° ≈ 0.92. Hence the 1111 m and 1022 m expected below.
		factory("近邻甲厂" + n, "广州市", "23.14", "113.27");
		factory("近邻乙厂" + n, "广州市", "23.13", "113.28");
		Activity map = map();
		// Markers arrive after the server answers, so the test waits rather than reading them at
		// once.
		waitFor("both markers", () -> titles(map).contains("近邻甲厂" + n) && titles(map).contains("近邻乙厂" + n));
		assertEquals(" 近邻甲厂" + n + "\n 相距1111米 \n", popup(map, "近邻甲厂" + n));
		assertEquals(" 近邻乙厂" + n + "\n 相距1022米 \n", popup(map, "近邻乙厂" + n));

		// Part of the name, without the 近邻 prefix, is enough to match, and only the matching
		// marker stays on the map.
		search(map, "甲厂" + n);
		assertEquals(List.of("近邻甲厂" + n), titles(map));
	}

	@Test
	public void onlyApprovedFactoriesOfMyProvinceAndCityWithAPositionAreMarked() throws Exception {
		factory("近邻丙厂" + n, "广州市", "23.12", "113.26");
		// Three factories that must stay off the map: one without coordinates, one in another
		// city, and one submitted through uporsa by a plain user rather than made with newCompany.
		factory("近邻无位厂" + n, "广州市", "", "");
		factory("深圳厂" + n, "深圳市", "23.13", "113.27");
		server("/mallApp/webfuser/uporsa.htm", "rluid", idOf(newUser()), "subtype", "0", "fname", "待审厂" + n, "prov", "广东省", "city",
				"广州市", "lat", "23.13", "lon", "113.27");
		Activity map = map();
		// Waiting for the factory that should appear also gives the others time to appear, so
		// their absence below means something.
		waitFor("the approved factory", () -> titles(map).contains("近邻丙厂" + n));
		String all = titles(map).toString();
		// The assertion message is the whole title list, so a failure shows which marker got
		// through.
		assertFalse(all, all.contains("无位厂" + n) || all.contains("深圳厂" + n) || all.contains("待审厂" + n));
		// Loading the markers must not open any other screen.
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void anEmptyOrUnmatchedSearchIsToldAFarFactoryIsFoundAndShowAllMarksAllAgain() throws Exception {
		factory("近邻丁厂" + n, "广州市", "23.14", "113.27");
		// Same city as the device but at a far-off position, so it is marked yet lies well beyond
		// the nearby ones.
		factory("远方厂" + n, "广州市", "45.75", "126.63");
		Activity map = map();
		waitFor("the markers", () -> titles(map).contains("近邻丁厂" + n) && titles(map).contains("远方厂" + n));
		// The count covers every marker in the city, not just the two made here, and is the target
		// for show-all below.
		int all = titles(map).size();

		// An empty search only toasts. An unmatched one toasts too and leaves every marker in
		// place, as the size check after it shows.
		search(map, "");
		assertEquals("搜索框内容为空！", ShadowToast.getTextOfLatestToast());
		search(map, "无此厂" + n);
		assertEquals("未搜索到任何信息！", ShadowToast.getTextOfLatestToast());
		assertEquals(all, titles(map).size());

		// over 2,000 km away: the widest zoom, and the marker shown
		search(map, "远方厂" + n);
		assertEquals(List.of("远方厂" + n), titles(map));
		assertNull(shadowOf(map).getNextStartedActivity());

		// bt_show restores every marker and empties the search box.
		map.findViewById(R.id.bt_show).performClick();
		waitFor("all markers again", () -> titles(map).size() == all);
		assertEquals("", ((EditText) map.findViewById(R.id.et_sousuokuang)).getText().toString());
	}

	/** The push service's broadcast of a message to the app's receiver. */
	private static void push(String action, String alert) throws Exception {
		// The intent carries the app's package as both category and target package, so the
		// broadcast goes to the app's own receiver.
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
		app.sendBroadcast(intent.putExtra(JPushInterface.EXTRA_ALERT, alert));
		// Gives the receiver 100 ms for its effects to land before the caller checks them.
		settle(100);
	}

	/** Receives a push, checks its notification, then the push service's broadcast of its tap; returns the screen the app started. */
	private static Intent receiveAndOpen(String alert) throws Exception {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, alert);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The receiver posts under id 2 every time, so each push replaces the previous
		// notification and this lookup finds the latest.
		Notification notification = shadowOf(nm).getNotification(2);
		assertEquals(alert, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's own tap would launch MainActivity. The opened broadcast is then sent
		// separately to see where the app routes it.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// Clears earlier starts so the intent returned below is the one started by the opened
		// broadcast.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, alert);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void eachPushKindPostsItsNotificationAndOpeningItStartsTheScreenItNames() throws Exception {
		// A logged-in user is needed for opening to reach the named screens; without one, the last
		// test shows opening leads to LoginActivity.
		login(newUser());
		Intent send = receiveAndOpen("您有新订单，请及时发货");
		assertEquals(OrderManager_Activity.class.getName(), send.getComponent().getClassName());
		// The msg extra picks the page OrderManager_Activity opens on: 2 for the new-order
		// message, 3 for the shipped one.
		assertEquals(2, send.getIntExtra("msg", 0));
		Intent receive = receiveAndOpen("您的货物已发出，请注意查收");
		assertEquals(OrderManager_Activity.class.getName(), receive.getComponent().getClassName());
		assertEquals(3, receive.getIntExtra("msg", 0));
		// The signed-for message opens the earnings screen, and the audit-approved one goes back
		// to the main screen.
		assertEquals(My_earnings_Activity.class.getName(), receiveAndOpen("您的订单已被签收").getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), receiveAndOpen("您的厂商申请已审核通过").getComponent().getClassName());
	}

	@Test
	public void anAuditPushTurnsTheMineTabToTheKindALoginElsewhereLogsOutAndWithoutALoginOpeningGoesToLogin() throws Exception {
		login(newUser());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The mine tab must be showing so its grid exists when the audit pushes arrive. The 200 ms
		// settle lets the fragment build it.
		main.findViewById(R.id.rb_mine).performClick();
		settle(200);
		GridView grid = (GridView) main.findViewById(R.id.fragment_mine_gridview);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您的厂商申请已审核通过");
		// Each audit message swaps the grid's adapter in place, so the same grid reference sees
		// the factory adapter and then the shop adapter.
		assertEquals(FragmentMineFactoryAdapter.class, grid.getAdapter().getClass());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您的商家申请已审核通过");
		assertEquals(FragmentMineShopAdapter.class, grid.getAdapter().getClass());

		// The logged-in-elsewhere message finishes the open main screen and starts LoginActivity.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您的用户名已在别处登录");
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// After that logout, opening any other message leads to the login screen.
		assertEquals(LoginActivity.class.getName(), receiveAndOpen("欢迎使用宜美宜佳").getComponent().getClassName());
	}
}
