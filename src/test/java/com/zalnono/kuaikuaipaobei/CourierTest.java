/*
 * Tests the courier side of an order: looking the courier up by order number, the map whose
 * markers follow his moves, calling him, chatting, cancelling, finishing and rating him. Each test
 * starts from a fresh backend with one signed-up user. It places orders with the same requests the
 * app makes, lets Backend play the courier (accept, move, deliver), and then drives the screens
 * through Screens. Assertions check both what the screens show and the backend's stored order or
 * comment. The helpers at the bottom read private fields by reflection: map overlays for markers,
 * and the RongIM user info provider.
 */
package com.zalnono.kuaikuaipaobei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.zalnono.kuaikuaipaobei.activity.ConversationAct1;
import com.zalnono.kuaikuaipaobei.activity.ConversationAct2;
import com.zalnono.kuaikuaipaobei.activity.ConversationActivity;
import com.zalnono.kuaikuaipaobei.activity.EvaluateAct;
import com.zalnono.kuaikuaipaobei.activity.FuWuCenterAct;
import com.zalnono.kuaikuaipaobei.activity.KuaiDiYuanAct;
import com.zalnono.kuaikuaipaobei.activity.MainActivity;
import com.zalnono.kuaikuaipaobei.activity.OrderState_InfoAct3;
import com.zalnono.kuaikuaipaobei.activity.OrderState_InfoAct4;
import com.zalnono.kuaikuaipaobei.activity.WeizhiChaXunAct;
import com.zalnono.kuaikuaipaobei.activity.YiJianFanKuiAct;
import com.zalnono.kuaikuaipaobei.activity.ZhiFuFinishAct;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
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
import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
public class CourierTest {
	/**
	 * Id of the user created in setUp; it is posted as user_id for every order and checked against
	 * the chat's user info.
	 */
	private String uid;

	@Before
	public void setUp() throws Exception {
		Screens.freshBackend();
		// The user is created after the reset, so it is the only user in the backend for the test.
		uid = Screens.user("13900000000", "123456");
	}

	@Test
	public void orderNumberIsChecked() {
		Activity a = Screens.start(WeizhiChaXunAct.class);
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.et_ordersingn)); // the user is in the field
		// With the field still empty, the refusal toast can be read at once. The lookup below
		// answers later, so that check waits through Screens.toast.
		a.findViewById(R.id.btn_config).performClick();
		assertEquals("亲，订单编号不正确", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_ordersingn)).setText("20990101999");
		a.findViewById(R.id.btn_config).performClick();
		Screens.toast("暂无快递员接单");
		assertEquals(null, Screens.nextIntent());
	}

	@Test
	public void findCourierAndFollowHim() throws Exception {
		// order() returns {id, order_sn}; index 1 is the number the lookup screen takes.
		String sn = order("buy", "1")[1];
		// The courier is placed at 34.75,113.63, which is the courier marker the map must show
		// below.
		Backend.acceptOrder(sn, "13800000001", "张师傅", 34.75, 113.63);
		Activity a = Screens.start(WeizhiChaXunAct.class);
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.et_ordersingn));
		((EditText) a.findViewById(R.id.et_ordersingn)).setText(sn);
		a.findViewById(R.id.iv_mapsearch).performClick();
		Activity map = Screens.next();
		assertTrue(map instanceof KuaiDiYuanAct);
		// The map also marks the user's stored location, so the expected list reads it instead of
		// fixing a value.
		String me = ShareUtil.getInstance(map).getLocationPoint();
		// The overlays must include a route line, the order's two posted points 34.76,113.62 and
		// 34.74,113.65, the user's point and the courier's point. containsAll ignores order and
		// any extra overlays.
		Screens.until(() -> markers(map).containsAll(List.of("line", "34.76,113.62", "34.74,113.65", me, "34.75,113.63")));
		assertTrue(Screens.texts(map).contains("张师傅 | 订单号： | " + sn));
		Backend.moveCourier(sn, 34.745, 113.64);
		// A move must replace the courier marker, not add a second one: the new point appears and
		// the old one is gone.
		Screens.until(() -> markers(map).contains("34.745,113.64") && !markers(map).contains("34.75,113.63"));
		map.findViewById(R.id.iv_kuaidiyuanphone).performClick();
		// The call dialog must be confirmed before the ACTION_CALL intent to the courier's number
		// is sent.
		Screens.yes();
		Intent call = Screens.nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
	}

	@Test
	public void followingStopsWhenTheMapIsDestroyed() throws Exception {
		String sn = order("buy", "1")[1];
		Backend.acceptOrder(sn, "13800000001", "张师傅", 34.75, 113.63);
		// Built with a controller instead of Screens.start so the test itself can destroy the
		// activity.
		ActivityController<KuaiDiYuanAct> c = Robolectric.buildActivity(KuaiDiYuanAct.class,
				new Intent(RuntimeEnvironment.getApplication(), KuaiDiYuanAct.class).putExtra("ordersingn_str", sn)).setup();
		// Waiting for the first courier marker proves polling has started before the destroy.
		Screens.until(() -> markers(c.get()).contains("34.75,113.63"));
		c.destroy();
		// Once the map is destroyed, no location polling may still be running.
		assertFalse(Screens.pollsOn());
	}

	@Test
	public void courierMapChatAndCancel() throws Exception {
		String[] o = order("send", "1");
		Backend.acceptOrder(o[1], "13800000001", "张师傅", 34.75, 113.63);
		// Type 2 plus the order's number and id, as after paying; the tv_seeloction link on this
		// screen leads to the courier map.
		Activity done = Screens.start(ZhiFuFinishAct.class, new Intent(RuntimeEnvironment.getApplication(), ZhiFuFinishAct.class)
				.putExtra("type", "2").putExtra("order_sn", o[1]).putExtra("order_id", o[0]));
		done.findViewById(R.id.tv_seeloction).performClick();
		Activity map = Screens.next();
		// From this screen the map is ConversationAct1, not the KuaiDiYuanAct reached by the
		// number lookup.
		assertTrue(map instanceof ConversationAct1);
		Screens.until(() -> markers(map).contains("34.75,113.63"));
		assertTrue(Screens.texts(map).contains("张师傅 | 订单号： | " + o[1]));
		map.findViewById(R.id.bt_chat).performClick();
		Activity chat = Screens.next();
		assertTrue(chat instanceof ConversationAct2);
		assertEquals("实时通讯", Screens.text(chat, R.id.top_center));
		chat.findViewById(R.id.top_back).performClick();
		// Leaving the chat with its back button returns to the same map.
		assertTrue(Screens.next() instanceof ConversationAct1);
		map.findViewById(R.id.top_right_cancleorder).performClick();
		Screens.yes();
		Screens.toast("订单取消成功");
		assertEquals(MainActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		// After the confirmed cancel, the app sends the user to MainActivity and the backend marks
		// the order status 0.
		assertEquals("0", Backend.order(o[1]).get("order_status"));
	}

	@Test
	public void courierMapOverHttpsStopsWhenClosedAndChatNamesTheCourier() throws Exception {
		String[] o = order("send", "1");
		Backend.acceptOrder(o[1], "13800000001", "张师傅", 34.75, 113.63);
		Activity done = Screens.start(ZhiFuFinishAct.class, new Intent(RuntimeEnvironment.getApplication(), ZhiFuFinishAct.class)
				.putExtra("type", "2").putExtra("order_sn", o[1]).putExtra("order_id", o[0]));
		// Started with no extras right after ZhiFuFinishAct, and still expected to show this
		// order's courier.
		ActivityController<ConversationAct1> c = Robolectric.buildActivity(ConversationAct1.class).setup();
		Screens.until(() -> markers(c.get()).contains("34.75,113.63"));
		c.get().findViewById(R.id.bt_chat).performClick();
		// The chat launch is recognised by the first path segment of its URI, conversation2.
		assertEquals("conversation2", Screens.waitIntent().getData().getPathSegments().get(0));
		// Backend.overHttp must report no location.php request.
		assertFalse(Backend.overHttp("location.php?"));
		c.destroy();
		assertFalse(Screens.pollsOn());
		// the main screen's user info for the chat: the courier as himself, the user as himself
		done.findViewById(R.id.tv_seeloction).performClick();
		Screens.waitIntent();
		Activity main = Screens.start(MainActivity.class);
		// The main screen showing the user's phone number is the sign that it has loaded. Only
		// after that is its user info provider read.
		Screens.until(() -> Screens.text(main, R.id.phonenumeber).equals("13900000000"));
		// RongIM keeps the provider in a private field, which field() reads by reflection.
		RongIM.UserInfoProvider p = (RongIM.UserInfoProvider) field(RongIM.getInstance(), "userInfoProvider");
		// The provider names the courier by his name, 张师傅. For the app's own user it returns the
		// phone number as the name.
		assertEquals("张师傅", field(p.getUserInfo(Backend.order(o[1]).get("courier_id")), "name"));
		assertEquals("13900000000", field(p.getUserInfo(uid), "name"));
	}

	@Test
	public void unknownPriceBuyOrderPhonesHotlineAndDoneOrderGoesHome() throws Exception {
		// is_show_money 2 makes a buy order whose price is not given.
		String[] o = order("buy", "2");
		Backend.acceptOrder(o[1], "13800000001", "张师傅", 34.75, 113.63);
		Activity info = Screens.start(OrderState_InfoAct3.class, new Intent(RuntimeEnvironment.getApplication(), OrderState_InfoAct3.class)
				.putExtra("order_sn", o[1]).putExtra("order_id", o[0]).putExtra("order_type", "1"));
		info.findViewById(R.id.bt_kuaidiyuan_loction).performClick();
		Activity map = Screens.next();
		// The map's isshow_money field reaching 3 means the order's details have been handled.
		// From then on, the cancel button dials 4000000000 and leaves the order at status 3.
		Screens.until(() -> Integer.valueOf(3).equals(field(map, "isshow_money")));
		map.findViewById(R.id.top_right_cancleorder).performClick();
		Screens.yes();
		assertEquals("tel:4000000000", Screens.nextIntent().getDataString());
		assertEquals("3", Backend.order(o[1]).get("order_status"));
		// The courier delivers. Tapping ll_first then leads to a completion dialog, which arrives
		// asynchronously, so its title is awaited.
		Backend.deliverOrder(o[1]);
		map.findViewById(R.id.ll_first).performClick();
		Screens.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
		assertEquals("单号为" + o[1] + "的订单已完成！", title.getText().toString());
		Screens.yes();
		assertEquals(MainActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		// Confirming the dialog goes to MainActivity and also finishes the map screen.
		assertTrue(map.isFinishing());
	}

	@Test
	public void rateCourierOnce() throws Exception {
		String sn = order("buy", "1")[1];
		Backend.acceptOrder(sn, "13800000001", "张师傅", 34.75, 113.63);
		Backend.deliverOrder(sn);
		Map<String, String> o = Backend.order(sn);
		// The rating screen is opened with the stored order's id and its confirm_time and add_time
		// taken from the backend record.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderState_InfoAct4.class).putExtra("order_type", "1")
				.putExtra("order_sn", sn).putExtra("order_id", o.get("id")).putExtra("confirm_time", o.get("confirm_time"))
				.putExtra("add_time", o.get("add_time"));
		Screens.start(OrderState_InfoAct4.class, i).findViewById(R.id.evaluate).performClick();
		Activity a = Screens.next();
		assertTrue(a instanceof EvaluateAct);
		// The button reads 提交 for an order not yet rated. For a rated one it reads 已评价 and stops
		// taking clicks, as the second visit checks.
		Screens.until(() -> Screens.text(a, R.id.feedback_btn).equals("提交"));
		TextView text = (TextView) a.findViewById(R.id.tv_xiangjitext);
		int[] stars = {R.id.one_star, R.id.two_star, R.id.three_star, R.id.four_star, R.id.five_star};
		// texts[k] is the line shown for k+1 stars.
		String[] texts = {"服务态度恶劣、货物破损严重、私下索取运费", "诱导取消订单、服务态度不好、严重超时", "速度慢、未及时送达、态度冷淡",
				"送达及时，物品完整，无违规操作", "态度热情，及时到达，操作规范，整体服务优秀"};
		a.findViewById(stars[3]).performClick(); // four stars come checked: a tap on the fourth keeps it checked
		// Both stars share the very same drawable object, so the fourth star shows the same image
		// as the first.
		assertSame(((TextView) a.findViewById(stars[0])).getCompoundDrawables()[0], ((TextView) a.findViewById(stars[3])).getCompoundDrawables()[0]);
		// The taps go five, four, three, then two stars, each showing texts[k]. The last tap is
		// stars[1], so two stars are submitted: comment_score 2 with texts[1] as answer_ret_1.
		for (int k = 4; k >= 1; k--) {
			a.findViewById(stars[k]).performClick();
			assertEquals(texts[k], text.getText().toString());
		}
		a.findViewById(R.id.feedback_btn).performClick();
		Screens.toast("评论提交成功");
		Map<String, String> c = Backend.comment(sn);
		assertEquals("2", c.get("comment_score"));
		assertEquals(texts[1], c.get("answer_ret_1"));
		// The comment is filed against the courier who took the order.
		assertEquals(Backend.order(sn).get("courier_id"), c.get("express_id"));

		// The same extras on a second visit: the screen must find the existing comment and lock
		// its button.
		Activity again = Screens.start(EvaluateAct.class, new Intent(i).setClass(RuntimeEnvironment.getApplication(), EvaluateAct.class));
		TextView btn = (TextView) again.findViewById(R.id.feedback_btn);
		Screens.until(() -> btn.getText().toString().equals("已评价"));
		assertFalse(btn.isClickable());
	}

	@Test
	public void serviceCentre() throws Exception {
		Activity a = Screens.start(FuWuCenterAct.class);
		// The service centre's web view loads a page whose URL ends in a=usercenter.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.web_about)).getLastLoadedUrl().endsWith("a=usercenter"));
		a.findViewById(R.id.tv_kefu_chat).performClick();
		Activity chat = Screens.next();
		assertEquals(ConversationActivity.class, chat.getClass());
		assertEquals("客服中心", Screens.text(chat, R.id.top_center));
		// The customer service chat goes to a public service conversation, identified by its path
		// and targetId.
		assertEquals("/conversation/app_public_service", chat.getIntent().getData().getPath());
		assertEquals("YOUR_KEFU_SERVICE_ID", chat.getIntent().getData().getQueryParameter("targetId"));
		a.findViewById(R.id.tv_kefu_phone).performClick();
		Screens.yes();
		assertEquals("tel:4000000000", Screens.nextIntent().getDataString());

		a.findViewById(R.id.tv_fankui).performClick();
		Activity f = Screens.next();
		assertTrue(f instanceof YiJianFanKuiAct);
		f.findViewById(R.id.feedback_btn).performClick();
		// An empty feedback is refused right away with a toast.
		assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
		f.findViewById(R.id.longer).performClick();
		EditText advice = (EditText) f.findViewById(R.id.feedback_et);
		// The longer tag fills the field with #配送时间太长#. Text typed afterwards is appended to it.
		assertEquals("#配送时间太长#", advice.getText().toString());
		advice.append("等了两个小时");
		f.findViewById(R.id.feedback_btn).performClick();
		Screens.toast("反馈信息成功");
		// A successful feedback sends the user back to MainActivity.
		assertEquals(MainActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
	}

	// an order placed through the backend's calls as the app makes them: {id, order_sn}
	private String[] order(String kind, String showMoney) throws Exception {
		// kind is buy or send, choosing buy_order.php or send_order.php. showMoney is posted as
		// is_show_money. The two coordinate pairs posted here become the two order markers checked
		// on the maps. A reply without a data object makes getJSONObject throw JSONException,
		// which fails the test.
		JSONObject d = Screens.post(kind + "_order.php?action=add", "user_id", uid, "goods_name", "水果", "receive_mobile", "13700000000",
				"is_show_money", showMoney, "goods_moeny", "20", "distance", "2000", "receive_shop_address", "郑州市金水路1号",
				"xcoordinate", "34.76", "ycoordinate", "113.62", "rcexcoord", "34.74", "rceycoord", "113.65").getJSONObject("data");
		return new String[] {d.getString("id"), d.getString("order_sn")};
	}

	// "lat,lng" of each marker on the screen's map, "line" for a route line
	private static List<String> markers(Activity a) {
		// Reads the map's private overlays list. Every overlay that is not a Marker counts as
		// "line". Points are joined with Java's default double formatting, so expected strings
		// must match it; for example, 34.745 stays "34.745".
		List<String> l = new ArrayList<>();
		for (Object o : (List<?>) field(((MapView) a.findViewById(R.id.mapview)).getMap(), "overlays")) {
			l.add(o instanceof Marker ? ((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude : "line");
		}
		return l;
	}

	private static Object field(Object o, String name) {
		// Walks from the object's class up through its superclasses, because the field may be
		// declared on a parent. The first class that declares the name wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				// Turned into an AssertionError so callers need no throws clause.
				throw new AssertionError(e);
			}
		}
		// No class in the chain declares the field; the error carries its name.
		throw new AssertionError(name);
	}
}
