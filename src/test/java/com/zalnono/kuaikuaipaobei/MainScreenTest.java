/*
 * Tests the main map screen under Robolectric against a freshly reset backend, with four known
 * places and one registered user. Each test starts the screen through Screens, waits with
 * Screens.until for the address field, map, drawer or a dialog to reach a state, and then checks
 * views, markers, toasts or the intents the screen started. The helpers at the end read the map
 * through the activity's MapView. overlays reads BaiduMap's private overlays list by reflection,
 * so that tests can count markers and find them by position. setUp also blanks two stored
 * ShareUtil values, so a test never begins with state left over from an earlier one.
 */
package com.zalnono.kuaikuaipaobei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.zalnono.kuaikuaipaobei.activity.*;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The number registered in setUp; sideDrawer expects the drawer to show it once the user's
	 * data has loaded.
	 */
	static final String PHONE = "13800000001";
	/**
	 * HOME is where the screen returns as the device's own position (see whereAmI), and SQUARE is
	 * the second place. Both repeat the coordinates given to Places exactly, because at compares
	 * doubles with ==.
	 */
	static final LatLng HOME = new LatLng(34.7466, 113.6254), SQUARE = new LatLng(34.7536, 113.665);
	/**
	 * The logged-in user's id from setUp, used to post updates, messages and bonuses for that
	 * user.
	 */
	String uid;
	/**
	 * The screen under test; each start() replaces it with a new MainActivity.
	 */
	MainActivity a;

	@Before
	public void setUp() throws Exception {
		// The backend is reset first, so the places and the user below are added to an empty
		// store.
		Screens.freshBackend();
		// Clearing first leaves these four entries as the only places; searchAnAddress counts its
		// results on that basis.
		Places.clear();
		Places.add("市政府", "郑州市中原区中原西路233号", "郑州市", HOME.latitude, HOME.longitude);
		Places.add("二七广场", "郑州市二七区解放路", "郑州市", SQUARE.latitude, SQUARE.longitude);
		Places.add("郑州火车站", "郑州市二七区二马路", "郑州市", 34.7455, 113.6583);
		// This entry lies in a different city from the other three;
		// outsideTheCityGoesBackToTheDevicePosition moves the map to these coordinates.
		Places.add("开封府", "开封市龙亭区包公湖北路", "开封市", 34.788, 114.342);
		uid = Screens.user(PHONE, "123456");
		// Blanking the stored ad date lets dailyAdOnceADay see its ad on the first start.
		ShareUtil s = ShareUtil.getInstance(RuntimeEnvironment.getApplication());
		s.setGuangGaoDate("");
		s.setRecGeoPoint("");
	}

	@Test
	public void whereAmI() {
		Backend.putCourier(34.76, 113.69); // 6 km from the device, 2.4 km from the square
		start();
		Screens.until(() -> address().equals("市政府"));
		moveTo(SQUARE);
		// After the move, the address must follow the new map centre and the courier's mark must
		// appear, at exactly the coordinates given to putCourier.
		Screens.until(() -> address().equals("二七广场") && marker(34.76, 113.69));
		// The locate button must bring both the map centre and the address back to HOME.
		a.findViewById(R.id.iv_bd_wallet_add_card).performClick();
		Screens.until(() -> address().equals("市政府"));
		assertTrue(at(map().getMapStatus().target, HOME));
		assertEquals(4, overlays().size()); // the device's mark and the three nearest places: none left from before
	}

	@Test
	public void noSavedPositionYet() {
		// With no stored position, the screen must not add a Marker whose position is null.
		ShareUtil.getInstance(RuntimeEnvironment.getApplication()).setLocationPoint("");
		start();
		// Gives the screen 1.5 s to place its overlays before they are inspected.
		Screens.pause(1500);
		for (Object o : overlays())
			assertTrue(!(o instanceof Marker) || ((Marker) o).getPosition() != null);
	}

	@Test
	public void closedScreenStopsMarkingThePosition() {
		// The screen is built here rather than through start(), so that the controller is kept for
		// destroy.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		a = c.get();
		Screens.until(() -> address().equals("市政府"));
		c.destroy();
		// pollsOn runs the looper 10 s on and reports whether any task is still set for later.
		// After destroy, a self-reposting position poll must be gone.
		assertFalse(Screens.pollsOn());
	}

	@Test
	public void outsideTheCityGoesBackToTheDevicePosition() {
		start();
		Screens.until(() -> address().equals("市政府"));
		// These are the coordinates of the fourth place in setUp, whose city differs from HOME's.
		moveTo(new LatLng(34.788, 114.342));
		// The map target must snap back to HOME and the address to the first place.
		Screens.until(() -> at(map().getMapStatus().target, HOME) && address().equals("市政府"));
	}

	@Test
	public void searchAnAddress() {
		start();
		Screens.until(() -> address().equals("市政府"));
		// Clicking the address field empties it, as the next line checks.
		a.findViewById(R.id.et_myloction).performClick();
		assertEquals("", address());
		((EditText) a.findViewById(R.id.et_myloction)).setText("二七");
		ListView lv = a.findViewById(R.id.lv_main);
		// The result list appears once the search answers. Two of the four places contain the
		// query, so the count must be exactly 2.
		Screens.until(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 2);
		// Position 0 is the first result; the map moving to SQUARE shows that this result is the
		// second place in setUp.
		lv.performItemClick(null, 0, 0);
		assertEquals(View.GONE, lv.getVisibility());
		assertTrue(at(map().getMapStatus().target, SQUARE));
		// startsWith, because the field may hold more text after the place name.
		Screens.until(() -> address().startsWith("二七广场"));
	}

	@Test
	public void startAnOrder() {
		start();
		Screens.until(() -> address().equals("市政府"));
		// The left button must start the first order kind, "1", passing the current address and
		// the map centre as "lat,lng".
		a.findViewById(R.id.tv_left).performClick();
		Intent i = Screens.nextIntent();
		assertEquals(HelptogetAct.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("type"));
		assertEquals("市政府", i.getStringExtra("dizhi"));
		// The doubles are joined by string concatenation, so the expected value is
		// "34.7466,113.6254".
		assertEquals(HOME.latitude + "," + HOME.longitude, i.getStringExtra("centerlalting"));
		// Launching only takes this intent off the way; the clicks that follow still go to the
		// main screen held in a.
		Screens.launch(i);
		a.findViewById(R.id.ll_helptobuy_bottom).performClick();
		i = Screens.nextIntent();
		assertEquals(HelptobuyAct.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("type"));
		Screens.launch(i);
		// an empty address is refused
		a.findViewById(R.id.et_myloction).performClick();
		a.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.nextIntent());
	}

	@Test
	public void sideDrawer() {
		// The avatar is set before start and changed afterwards, so opening the drawer must fetch
		// the user again for the stored image to end in b.jpg.
		Screens.post("user.php?action=update", "user_id", uid, "user_avatar", "http://www.app.example/uploads/a.jpg");
		start();
		Screens.until(() -> Screens.text(a, R.id.phonenumeber).equals(PHONE));
		Screens.post("user.php?action=update", "user_id", uid, "user_avatar", "http://www.app.example/uploads/b.jpg");
		a.findViewById(R.id.top_persenal_center).performClick();
		Screens.until(() -> ShareUtil.getInstance(a).getImage().endsWith("b.jpg"));
		a.findViewById(R.id.usermine_setlogo).performClick();
		Intent i = Screens.nextIntent();
		assertEquals("http://www.app.example/uploads/b.jpg", i.getStringExtra("imgUrl"));
		assertTrue(Screens.launch(i).findViewById(R.id.picfull) != null);
		// ids[k] must open acts[k], so the two arrays have to stay the same length and in the same
		// order.
		int[] ids = {R.id.my_money, R.id.ll_myorder, R.id.personal_come, R.id.ll_remark, R.id.ll_jianyifankui, R.id.ll_personal_setting};
		Class<?>[] acts = {MyMoneyAct.class, MyOrderAct.class, WeizhiChaXunAct.class, WebViewAct.class, FuWuCenterAct.class, SettingAct.class};
		for (int k = 0; k < ids.length; k++) {
			// The drawer is opened again before each item is clicked.
			a.findViewById(R.id.top_persenal_center).performClick();
			a.findViewById(ids[k]).performClick();
			assertEquals(acts[k].getName(), Screens.nextIntent().getComponent().getClassName());
		}
	}

	@Test
	public void unreadMessageShowsTheRedDot() {
		// One unread message exists before the screen starts.
		Backend.sendMessage(uid, "系统通知", "欢迎使用", "1", "");
		start();
		// The red-dot icon must replace the plain one, and both must open the message list.
		Screens.until(() -> a.findViewById(R.id.top_msg_hong).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.top_msg).getVisibility());
		for (int id : new int[] {R.id.top_msg_hong, R.id.top_msg}) {
			a.findViewById(id).performClick();
			assertEquals(MyMsgListAct.class.getName(), Screens.nextIntent().getComponent().getClassName());
		}
	}

	@Test
	public void redPacketsFromTheSky() {
		// Backend times are in seconds here; the bonus runs for 7 × 86400 s, that is, seven days.
		long now = System.currentTimeMillis() / 1000;
		String id = Backend.giveBonus(uid, "新人红包", 5, now, now + 7 * 86400);
		start();
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog must list exactly the one bonus given above.
		assertEquals(1, ((ListView) d.findViewById(R.id.hongbao_lv_act)).getAdapter().getCount());
		d.findViewById(R.id.iv_tianjianghongbao_cha).performClick();
		assertTrue(!d.isShowing());
		// After the dialog is closed, the user's bonus list from the backend must still include
		// the bonus id; the post is repeated until it does.
		Screens.until(() -> Screens.post("bonus.php?action=list", "user_id", uid).toString().contains(id));
	}

	@Test
	public void dailyAdOnceADay() {
		Backend.publishAd("http://www.app.example/uploads/ad.jpg", "http://www.app.example/ad.html", "开业大酬宾");
		start();
		Screens.until(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_dailog_guangbo).performClick();
		Intent i = Screens.nextIntent();
		assertEquals("http://www.app.example/ad.html", i.getStringExtra("url"));
		assertTrue(Screens.launch(i) instanceof GuangGaoWeb);
		// the same day: no ad; another day: the ad again
		Dialog shown = ShadowDialog.getLatestDialog();
		start();
		Screens.pause(1000);
		assertTrue(shown == ShadowDialog.getLatestDialog());
		// An earlier stored date makes the next start treat today's ad as not yet shown.
		ShareUtil.getInstance(a).setGuangGaoDate("20000101");
		start();
		Screens.until(() -> shown != ShadowDialog.getLatestDialog());
	}

	@Test
	public void shopPage() {
		start();
		a.findViewById(R.id.iv_shopping).performClick();
		WebView w = a.findViewById(R.id.web_about);
		assertEquals(View.VISIBLE, w.getVisibility());
		// The shop icon must show the in-screen web view, loading a shops.php URL that carries
		// this user's id.
		assertTrue(shadowOf(w).getLastLoadedUrl().contains("shops.php") && shadowOf(w).getLastLoadedUrl().contains("uid=" + uid));
		assertEquals("商城", Screens.text(a, R.id.top_center_webview));
	}

	@Test
	public void backLeavesTheApp() {
		start();
		// Settings is opened from the main screen; a single back press must then finish both
		// screens.
		a.findViewById(R.id.ll_personal_setting).performClick();
		Activity settings = Screens.launch(Screens.nextIntent());
		a.onBackPressed();
		assertTrue(a.isFinishing() && settings.isFinishing());
	}

	void start() {
		// A new MainActivity is built on every call; screens from earlier calls are not destroyed.
		a = Screens.start(MainActivity.class);
	}

	String address() {
		return Screens.text(a, R.id.et_myloction);
	}

	BaiduMap map() {
		return ((MapView) a.findViewById(R.id.mapview)).getMap();
	}

	void moveTo(LatLng p) {
		// Only the target is set on the new status, and only p is moved to.
		map().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(p).build()));
	}

	@SuppressWarnings("unchecked")
	List<Object> overlays() {
		try {
			// BaiduMap's private overlays list is read by reflection. If the field cannot be
			// found, every test that uses overlays fails with an AssertionError.
			Field f = BaiduMap.class.getDeclaredField("overlays");
			f.setAccessible(true);
			return (List<Object>) f.get(map());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * True when any Marker overlay sits at exactly (lat, lng); other overlay kinds are ignored.
	 */
	boolean marker(double lat, double lng) {
		for (Object o : overlays())
			if (o instanceof Marker && at(((Marker) o).getPosition(), new LatLng(lat, lng))) return true;
		return false;
	}

	static boolean at(LatLng p, LatLng q) {
		// Exact double comparison: 34.76 matches only a position built from the same literal, not
		// one off by rounding.
		return p.latitude == q.latitude && p.longitude == q.longitude;
	}
}
