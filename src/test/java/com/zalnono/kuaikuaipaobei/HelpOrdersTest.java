/*
 * Tests help-to-buy and help-to-send orders from form to finish. This covers picking addresses by
 * dragging a map or by keyword search, reading a phone number from contacts, and paying from
 * balance, a red packet or a third-party part. It also covers the waiting screen's timer, fee
 * raises and cancels, and what opens when a courier accepts. setUp resets the backend, makes
 * third-party pay fail, seeds three searchable places, creates a user and stores a location. Most
 * orders are made by posting to the backend endpoints the app uses. Screens are then opened with
 * the extras the app itself passes, and small helpers handle clicking, waiting and reading
 * intents.
 */
package com.zalnono.kuaikuaipaobei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnono.kuaikuaipaobei.activity.ConversationAct1;
import com.zalnono.kuaikuaipaobei.activity.HelpToBuyDingDanAct;
import com.zalnono.kuaikuaipaobei.activity.HelpToGetDingDanAct;
import com.zalnono.kuaikuaipaobei.activity.HelptobuyAct;
import com.zalnono.kuaikuaipaobei.activity.Helptobuy_zhifu;
import com.zalnono.kuaikuaipaobei.activity.Helptobuy_zhifu2;
import com.zalnono.kuaikuaipaobei.activity.HelptogetAct;
import com.zalnono.kuaikuaipaobei.activity.Helptoget_zhifu;
import com.zalnono.kuaikuaipaobei.activity.Helptoget_zhifu2;
import com.zalnono.kuaikuaipaobei.activity.MainActivity;
import com.zalnono.kuaikuaipaobei.activity.ZhiFuFinishAct;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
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
import thirdpay.ThirdPartyPay;

/** Help-to-buy and help-to-send orders: the forms, the address pickers, paying, waiting for a courier. */
@RunWith(RobolectricTestRunner.class)
public class HelpOrdersTest {
	/**
	 * Id of the user created in setUp; every order is posted and paid for this user.
	 */
	private String uid;

	@Before
	public void setUp() throws Exception {
		Screens.freshBackend();
		// Every test starts with third-party payment failing; thirdPartyPartUnpaidUnlessPaid
		// switches it on partway through.
		ThirdPartyPay.setPaid(false);
		// Each keyword searched below (火车站, 紫荆山) matches exactly one of these places, which
		// pickPlace needs.
		Places.clear();
		Places.add("二七广场", "二七区解放路1号", "郑州市", 34.7536, 113.6654);
		Places.add("紫荆山公园", "金水区金水路2号", "郑州市", 34.7645, 113.6850);
		Places.add("郑州火车站", "二七区一马路3号", "郑州市", 34.7455, 113.6586);
		uid = Screens.user("13800000001", "123456");
		// The stored location is 二七广场's point, the same point form() passes as the start.
		ShareUtil.getInstance(app()).setLocationPoint("34.7536,113.6654");
	}

	@Test
	public void publishBuyOrderWithMapPickedAddress() {
		Activity form = form(HelptobuyAct.class, "2");
		click(form, R.id.fabu_message);
		assertEquals("9", Screens.nextIntent().getStringExtra("type"));
		click(form, R.id.btn_fabu);
		// An empty form is refused before anything is published.
		assertEquals("亲，所填选项不能为空", ShadowToast.getTextOfLatestToast());

		setText(form, R.id.et_shangpin_name_right, "牛奶");
		click(form, R.id.rl_shouhuo_address);
		Activity map = Screens.next();
		// The map is dragged near 紫荆山公园 (34.7645,113.6850), not onto it, and the label still names
		// that place. The returned centre is the dragged point, printed "34.764,113.6845" because
		// Double.toString drops the trailing zero.
		moveMap(map, 34.7640, 113.6845, "紫荆山公园");
		click(map, R.id.btn_queding);
		Intent back = Screens.nextIntent();
		assertEquals("44", back.getStringExtra("type"));
		assertEquals("34.764,113.6845", back.getStringExtra("centerlalting"));
		// Reopens the form with the map's answer, the way the app would receive it.
		Activity form2 = Screens.launch(back);
		// Choosing a known price without entering one is refused with a price prompt.
		click(form2, R.id.ll_know_price, R.id.btn_fabu);
		assertEquals("亲，请填写商品价格", ShadowToast.getTextOfLatestToast());
		setText(form2, R.id.shangpin_price_right, "20");
		click(form2, R.id.ll_baowenxiang, R.id.rl_shouhuo_phone);
		// Registers the Contacts provider under the com.android.contacts authority, so the app's
		// contact lookup reads it.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		// Answers the contact picker with contact 7. The provider's phones query returns
		// 13900000002, which must end up in the phone field.
		shadowOf(form2).receiveResult(Screens.nextIntent(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		assertEquals("13900000002", Screens.text(form2, R.id.et_shouhuo_dianhua));
		setText(form2, R.id.buy_yaoqiu_right, "要冷藏的");
		// The time picker is cancelled, and the published order keeps receive_time 1.
		click(form2, R.id.rl_songda_time, R.id.xuanzetime_cancle, R.id.btn_fabu);
		// Publishing opens Helptobuy_zhifu with order_type 1. The stored order waits at status 2,
		// unpaid, with the fields filled in above.
		assertOrder(published(Helptobuy_zhifu.class, "1"), "order_status", "2", "receive_time", "1", "buy_shop_address", "二七广场",
				"receive_shop_address", "紫荆山公园", "receive_mobile", "13900000002", "is_show_money", "1", "goods_moeny", "20", "is_show_in", "1", "goods_name", "牛奶");
	}

	@Test
	public void pickBuyAddressByTyping() {
		click(form(HelptobuyAct.class, "2"), R.id.rl_buy_address);
		click(Screens.next(), R.id.rl_search_address);
		Intent picked = pickPlace("火车站");
		assertEquals("郑州火车站(二七区一马路3号)", picked.getStringExtra("loction"));
		Activity map = Screens.launch(picked);
		// The search result's point is opened on the map, and the label shows the place name.
		Screens.until(() -> Screens.text(map, R.id.tv_search_address).equals("郑州火车站"));
		// The floor text is appended to the place name, giving 郑州火车站北门 on the form.
		setText(map, R.id.et_floor_number, "北门");
		click(map, R.id.btn_queding);
		Intent back = Screens.nextIntent();
		assertEquals("22", back.getStringExtra("type"));
		// When picked by search, the centre is the seeded place's own point, 34.7455,113.6586.
		assertEquals("34.7455,113.6586", back.getStringExtra("centerlalting"));
		assertEquals("郑州火车站北门", Screens.text(Screens.launch(back), R.id.tv_buy_address_right));
	}

	@Test
	public void payFromBalanceAndRedPacket() throws Exception {
		String[] o = buyOrder("1", "20");
		// Balance 25 together with a red packet of 5.
		Backend.setBalance(uid, 25);
		Intent back = pickPacket(Screens.start(Helptobuy_zhifu.class, payIntent(Helptobuy_zhifu.class, o, "1")), 5);
		assertEquals("11", back.getStringExtra("order_type"));
		// The packet's value comes back formatted with two decimals.
		assertEquals("5.00", back.getStringExtra("hongbao_money"));
		Activity pay = Screens.launch(back);
		// The payment record below reads 余额:23.00,红包:5.00, so 28 in all. The balance pays 23 of
		// it, and 25 − 23 leaves the 2.00 that money() reads.
		Screens.until(() -> Screens.texts(pay).contains("余额支付：23元"));
		click(pay, R.id.rl_config);
		Intent wait = Screens.waitIntent();
		assertEquals(HelpToBuyDingDanAct.class.getName(), wait.getComponent().getClassName());
		// firsttimetype 1 marks the first visit to the waiting screen. Its order_id carries the
		// order's id, o[1].
		assertEquals("1", wait.getStringExtra("firsttimetype"));
		assertEquals(o[1], wait.getStringExtra("order_id"));
		assertEquals("1", Backend.order(o[0]).get("order_status"));
		assertEquals("2.00", money());
		// The newest consume record on page 1 is this payment; its id fetches the description.
		String rec = Screens.post("consume.php?action=select", "user_id", uid, "page", "1").getJSONArray("data").getJSONObject(0).getString("id");
		assertEquals("余额:23.00,红包:5.00", Screens.post("consume.php?action=find", "id", rec).getJSONObject("data").getString("change_desc"));
	}

	@Test
	public void thirdPartyPartUnpaidUnlessPaid() {
		String[] o = buyOrder("1", "20");
		Backend.setBalance(uid, 10);
		Activity pay = Screens.start(Helptobuy_zhifu.class, payIntent(Helptobuy_zhifu.class, o, "1"));
		// A balance of 10 against the same 28 leaves 18 for the third-party part.
		Screens.until(() -> Screens.texts(pay).contains("还需支付：18元"));
		click(pay, R.id.rl_config);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// The failed third-party part leaves the order unpaid at status 2. The same click succeeds
		// once setPaid(true) is in force.
		assertEquals("2", Backend.order(o[0]).get("order_status"));
		ThirdPartyPay.setPaid(true);
		click(pay, R.id.rl_config);
		Screens.waitIntent();
		assertEquals("1", Backend.order(o[0]).get("order_status"));
	}

	@Test
	public void buyWaitingScreenCountsRaisesAndShowsDetails() {
		// paid() gives a balance of 100 and pays through pay.php, so the waiting screen shows a
		// paid order.
		String[] o = paid(buyOrder("1", "20"));
		Activity w = waiting(HelpToBuyDingDanAct.class, o, "1");
		counts(w, 5);
		// ll_qiu2 raises buy_money to 9.60; ll_qiu3 right after it is refused.
		raiseThenTooSoon(w, R.id.ll_qiu2, R.id.ll_qiu3, o[0], "buy_money", "9.60");

		click(w, R.id.tv_order_number_cancle);
		Activity info = Screens.next();
		assertEquals(o[1], info.getIntent().getStringExtra("order_id"));
		Screens.until(() -> Screens.text(info, R.id.tv_fahuo_name_right).equals("牛奶"));
		// Backend.overHttp must report none of the waiting screen's query, raise or update
		// requests.
		assertFalse(Backend.overHttp("buy_order.php?action=selete") || Backend.overHttp("send_order.php?action=yijia") || Backend.overHttp("buy_order.php?action=update"));
		click(w, R.id.iv_house);
		assertEquals(MainActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
	}

	@Test
	public void raiseFiveMinutesAfterTheLastRaise() {
		String[] o = paid(buyOrder("1", "20"));
		click(waiting(HelpToBuyDingDanAct.class, o, "2"), R.id.ll_qiu2);
		Screens.yes();
		Screens.until(() -> "9.60".equals(Backend.order(o[0]).get("buy_money")));

		// Epoch seconds, the unit shipping_time is posted in.
		long now = System.currentTimeMillis() / 1000;
		// The last raise is set to 120 s ago. The refusal then says 3 minutes remain: 5 minutes
		// less the 2 that have passed.
		Screens.post("buy_order.php?action=update", "order_sn", o[0], "buy_money", "9.6", "shipping_time", "" + (now - 120));
		// Each attempt reopens the waiting screen, so it reads the updated shipping_time.
		click(waiting(HelpToBuyDingDanAct.class, o, "2"), R.id.ll_qiu3);
		assertEquals("亲，溢价时间间隔不得少于5分钟，您还有3分钟后可以溢价", ShadowToast.getTextOfLatestToast());

		// 360 s ago is past the 5-minute gap, so ll_qiu3 is accepted and buy_money becomes 12.00.
		Screens.post("buy_order.php?action=update", "order_sn", o[0], "buy_money", "9.6", "shipping_time", "" + (now - 360));
		click(waiting(HelpToBuyDingDanAct.class, o, "2"), R.id.ll_qiu3);
		Screens.yes();
		Screens.until(() -> "12.00".equals(Backend.order(o[0]).get("buy_money")));
	}

	@Test
	public void raiseTappedBeforeTheDetailsCome() {
		// One paid buy order and one paid send order, each checked with its own fee key.
		String[] o = paid(buyOrder("1", "20")), s = paid(sendOrder());
		earlyRaise(HelpToBuyDingDanAct.class, o, "buy_money");
		earlyRaise(HelpToGetDingDanAct.class, s, "send_money");
	}

	@Test
	public void cancelBuyOrderByStatusAndPrice() {
		String[] o2 = paid(buyOrder("1", "20"));
		// A paid order with a known price is cancelled outright: status 0, and Backend.overHttp
		// reports no delete request.
		click(waiting(HelpToBuyDingDanAct.class, o2, "1"), R.id.top_back_cha);
		Screens.yes();
		Screens.toast("您的订单已经取消");
		assertEquals("0", Backend.order(o2[0]).get("order_status"));
		assertFalse(Backend.overHttp("buy_order.php?action=delete"));
		assertEquals(MainActivity.class.getName(), Screens.waitIntent().getComponent().getClassName());

		// A price of null posts an unknown-price order. Its cancel dials 4000000000 instead, and
		// the order stays at status 1.
		String[] o3 = paid(buyOrder("2", null));
		click(waiting(HelpToBuyDingDanAct.class, o3, "1"), R.id.top_back_cha);
		Screens.yes();
		assertEquals("tel:4000000000", Screens.nextIntent().getDataString());
		assertEquals("1", Backend.order(o3[0]).get("order_status"));
	}

	@Test
	public void acceptedBuyOrderFinishesWithCourierChat() {
		String[] o = paid(buyOrder("1", "20"));
		waiting(HelpToBuyDingDanAct.class, o, "1");
		// Without an unpaid raise, acceptance leads to ZhiFuFinishAct.
		Activity done = accept(o[0]);
		assertTrue(done instanceof ZhiFuFinishAct);
		click(done, R.id.tv_nextorder);
		// For a buy order, the next-order link sends type 2_2; a send order sends 1_1.
		assertEquals("2_2", Screens.nextIntent().getStringExtra("type"));
		click(done, R.id.tv_seeloction);
		Intent chat = Screens.waitIntent();
		assertTrue(chat.getDataString().startsWith("rong://com.zalnono.kuaikuaipaobei/conversation1/private?targetId="));
		assertEquals(ConversationAct1.class.getName(), app().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
	}

	@Test
	public void raisedBuyFeeIsPaidAfterAcceptance() throws Exception {
		String[] o = paid(buyOrder("1", "20"));
		Backend.setBalance(uid, 5);
		// The raise to 9.6 is still unpaid when the courier accepts. Acceptance therefore opens
		// Helptobuy_zhifu2 for the 1.6 difference, and 5 − 1.6 leaves 3.40.
		Screens.post("buy_order.php?action=update", "order_sn", o[0], "buy_money", "9.6", "shipping_time", "0");
		waiting(HelpToBuyDingDanAct.class, o, "1");
		Activity pay = accept(o[0]);
		assertTrue(pay instanceof Helptobuy_zhifu2);
		Screens.until(() -> Screens.texts(pay).contains("余额支付：1.6元"));
		click(pay, R.id.rl_config);
		assertEquals(ZhiFuFinishAct.class.getName(), Screens.waitIntent().getComponent().getClassName());
		// Paying the raise sets money_flag to 2.
		assertEquals("2", Backend.order(o[0]).get("money_flag"));
		assertEquals("3.40", money());
	}

	@Test
	public void publishSendOrder() {
		Activity form = form(HelptogetAct.class, "1");
		click(form, R.id.rl_shouhuo_time);
		// Day item 1, hour item 5 and minute item 2 give 明天9时45分. The order stores this as
		// tomorrow 09:45 local time in epoch seconds.
		pick(form, R.id.day_pv, 1);
		pick(form, R.id.hour_pv, 5);
		pick(form, R.id.minute_pv, 2);
		click(form, R.id.xuanzetime_yes, R.id.fabu_message);
		assertEquals("9", Screens.nextIntent().getStringExtra("type"));
		// The send address is picked by search and the receive address by dragging the map. Each
		// confirm returns to the form.
		click(form, R.id.rl_fahuo_address);
		click(Screens.next(), R.id.rl_search_address);
		Activity map = Screens.launch(pickPlace("紫荆山"));
		Screens.until(() -> Screens.text(map, R.id.tv_search_address).equals("紫荆山公园"));
		click(map, R.id.btn_queding);
		click(Screens.next(), R.id.rl_shouhuo_address);
		Activity map2 = Screens.next();
		moveMap(map2, 34.7450, 113.6580, "郑州火车站");
		click(map2, R.id.btn_queding);
		Activity form2 = Screens.next();
		assertEquals("明天9时45分", Screens.text(form2, R.id.tv_quhuo_time));
		setText(form2, R.id.et_shouhuo_dianhua, "13900000002");
		click(form2, R.id.btn_fabu);
		// The phone and both addresses alone are refused; the goods name is still missing.
		assertEquals("亲，所填选项不能为空", ShadowToast.getTextOfLatestToast());
		click(form2, R.id.rl_wupin_name, R.id.wupin_yes);
		setText(form2, R.id.et_wupin_name, "生日蛋糕");
		click(form2, R.id.btn_fabu);
		assertOrder(published(Helptoget_zhifu.class, "2"), "order_type", "2", "send_shop_address", "紫荆山公园",
				"receive_shop_address", "郑州火车站", "goods_type", "0", "receive_time",
				"" + LocalDate.now().plusDays(1).atTime(9, 45).atZone(ZoneId.systemDefault()).toEpochSecond());
	}

	@Test
	public void paySendOrderWithRedPacket() {
		String[] o = sendOrder();
		Backend.setBalance(uid, 10);
		// Balance 10 with a packet of 3: the balance pays 5, so the send order comes to 8 in all.
		Intent back = pickPacket(Screens.start(Helptoget_zhifu.class, payIntent(Helptoget_zhifu.class, o, "2")), 3);
		assertEquals(Helptoget_zhifu.class.getName(), back.getComponent().getClassName());
		// The packet screen returns to Helptoget_zhifu with order_type 22, where a buy order gets
		// 11.
		assertEquals("22", back.getStringExtra("order_type"));
		Activity pay = Screens.launch(back);
		Screens.until(() -> Screens.texts(pay).contains("余额支付：5元"));
		click(pay, R.id.rl_config);
		Intent wait = Screens.waitIntent();
		assertEquals(HelpToGetDingDanAct.class.getName(), wait.getComponent().getClassName());
		assertEquals("1", wait.getStringExtra("firsttimetype"));
		assertEquals("1", Backend.order(o[0]).get("order_status"));
	}

	@Test
	public void sendWaitingScreenRaisesCancelsAndShowsDetails() {
		String[] o = paid(sendOrder());
		Activity w = waiting(HelpToGetDingDanAct.class, o, "1");
		counts(w, 3);
		// The waiting screen shows the fee of 8.0 already paid and no raise yet.
		assertTrue(Screens.texts(w).contains("已付跑腿费 | 8.0元 | 加价费用 | 无"));
		// For a send order, ll_qiu4 raises send_money to 16.00; ll_qiu2 right after it is refused.
		raiseThenTooSoon(w, R.id.ll_qiu4, R.id.ll_qiu2, o[0], "send_money", "16.00");

		click(w, R.id.tv_order_number_cancle);
		Activity info = Screens.next();
		Screens.until(() -> Screens.text(info, R.id.huowu_name_right).equals("生日蛋糕"));
		click(w, R.id.iv_house);
		assertEquals(MainActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());

		click(w, R.id.top_back_cha);
		Screens.yes();
		Screens.toast("订单取消成功");
		assertEquals("0", Backend.order(o[0]).get("order_status"));
	}

	@Test
	public void destroyedSendWaitingScreenStopsPolling() {
		String[] o = paid(sendOrder());
		ActivityController<HelpToGetDingDanAct> w = Robolectric.buildActivity(HelpToGetDingDanAct.class,
				new Intent(app(), HelpToGetDingDanAct.class).putExtra("order_sn", o[0]).putExtra("order_id", o[1]).putExtra("firsttimetype", "1")).setup();
		Screens.until(() -> Screens.text(w.get(), R.id.tv_time).endsWith("秒"));
		// Destroyed through the whole lifecycle, as a user closing the screen would.
		w.pause().stop().destroy();
		Screens.pause(500);
		Backend.reset();
		// After the reset, the looper is moved 10 s ahead, with pauses on both sides, so a
		// leftover timer would have fired. Backend.overHttp must then report no selete request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Screens.pause(500);
		assertFalse(Backend.overHttp("buy_order.php?action=selete"));
	}

	@Test
	public void acceptedSendOrderPaysRaiseThenFinishes() {
		String[] o = paid(sendOrder());
		// The raise is recorded before the courier accepts, so acceptance opens Helptoget_zhifu2.
		Screens.post("send_order.php?action=update", "order_sn", o[0], "send_money", "9.6", "shipping_time", "0");
		waiting(HelpToGetDingDanAct.class, o, "1");
		Activity pay = accept(o[0]);
		assertTrue(pay instanceof Helptoget_zhifu2);
		Screens.until(() -> Screens.texts(pay).contains("余额支付：1.6元"));
		click(pay, R.id.rl_config);
		Activity done = Screens.next();
		assertTrue(done instanceof ZhiFuFinishAct);
		assertEquals("2", Backend.order(o[0]).get("money_flag"));
		click(done, R.id.tv_nextorder);
		assertEquals("1_1", Screens.nextIntent().getStringExtra("type"));

		String[] o2 = paid(sendOrder());
		waiting(HelpToGetDingDanAct.class, o2, "1");
		// Without a raise, a send order's acceptance opens a screen with type 2.
		assertEquals("2", accept(o2[0]).getIntent().getStringExtra("type"));
	}

	/** The phone's contacts: one person with one number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Answers only from whether the path contains "phones". Projection, selection and sort
			// arguments are ignored.
			boolean phones = uri.getPath().contains("phones");
			MatrixCursor c = new MatrixCursor(phones ? new String[] { "data1" } : new String[] { "_id", "display_name" });
			// The phone table gives 13900000002 in data1. Any other query gives contact _id 7,
			// named 李四.
			c.addRow(phones ? new Object[] { "13900000002" } : new Object[] { 7, "李四" });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static Activity form(Class<? extends Activity> c, String type) {
		// The start point passed in matches the stored location and the first seeded place.
		return Screens.start(c, new Intent(app(), c).putExtra("type", type).putExtra("centerlalting", "34.7536,113.6654").putExtra("dizhi", "二七广场"));
	}

	/** Drags the time picker id from its first item to item k. */
	private static void pick(Activity a, int id, int k) {
		View pv = a.findViewById(id);
		// Gives the view real bounds for the touches. The drag then moves 100 px up per item, so k
		// = 5 ends at y = −500.
		pv.layout(0, 0, 100, 500);
		pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 0, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, -100 * k, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, -100 * k, 0));
	}

	private static void moveMap(Activity map, double lat, double lng, String shows) {
		((MapView) map.findViewById(R.id.mapview)).getMap()
				.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(14).build()));
		// The map centre moves at zoom 14; the wait lasts until the label names the expected
		// place.
		Screens.until(() -> Screens.text(map, R.id.tv_search_address).equals(shows));
	}

	/** Types a keyword on the open TieXieAddressAct and picks the one place found. */
	private static Intent pickPlace(String keyword) {
		Activity search = Screens.next();
		setText(search, R.id.tianxie_address, keyword);
		ListView list = search.findViewById(R.id.lv_tianxie);
		// Exactly one row must appear, so the keyword must match one seeded place; the pick then
		// returns the intent it sends.
		Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		return Screens.nextIntent();
	}

	private static Map<String, String> published(Class<?> pay, String type) {
		// Publishing sends the pay screen's intent; its order_sn finds the stored order.
		Intent i = Screens.waitIntent();
		assertEquals(pay.getName(), i.getComponent().getClassName());
		assertEquals(type, i.getStringExtra("order_type"));
		return Backend.order(i.getStringExtra("order_sn"));
	}

	private static void assertOrder(Map<String, String> o, String... kv) {
		// kv alternates keys and expected values. The key is also the failure message, and an odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			assertEquals(kv[i], kv[i + 1], o.get(kv[i]));
		}
	}

	/** Gives the user a red packet, picks it on XuanzeHongBaoAct and returns where its confirm goes. */
	private Intent pickPacket(Activity pay, double packet) {
		Backend.giveBonus(uid, "新人红包", packet, 0, 2000000000L);
		// Asks the backend, as the app does, to hand out bonuses for this user before the list
		// opens.
		Screens.post("bonus.php?action=add", "user_id", uid);
		click(pay, R.id.rl_xuanze_hongbao);
		Activity packets = Screens.next();
		ListView list = packets.findViewById(R.id.myhongbao_lv_act);
		// The list must show two rows before the pull-down; row 1 is the one picked.
		Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		((PullToRefreshListView) list).pullDown();
		assertEquals(2, list.getAdapter().getCount()); // the packet stays listed until the refresh's answer
		list.getAdapter().getView(1, null, list).findViewById(R.id.rl_zong).performClick();
		Screens.until(() -> true);
		click(packets, R.id.btn_config);
		return Screens.nextIntent();
	}

	private static void counts(Activity w, int s) {
		// The timer text reads minutes 分 and seconds 秒. After s seconds of looper time it must
		// have grown by exactly s, so it counts up once a second.
		Screens.until(() -> Screens.text(w, R.id.tv_time).endsWith("秒"));
		int t = seconds(Screens.text(w, R.id.tv_time));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
		assertEquals(t + s, seconds(Screens.text(w, R.id.tv_time)));
	}

	/** Raises the fee with a confirm, then tries another raise at once: refused, raises are five minutes apart. */
	private static void raiseThenTooSoon(Activity w, int tier, int next, String sn, String key, String fee) {
		click(w, tier);
		Screens.yes();
		Screens.toast("订单修改成功");
		// The raise is confirmed in both the toast and the backend.
		assertEquals(fee, Backend.order(sn).get(key));
		click(w, next);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("亲，溢价时间间隔不得少于5分钟"));
		// The refused raise leaves the fee where the first raise put it.
		assertEquals(fee, Backend.order(sn).get(key));
	}

	/** Taps a raise on a reopened order's waiting screen before its details have been handled: nothing yet; once they have, it raises. */
	private static void earlyRaise(Class<? extends Activity> c, String[] o, String key) {
		// firsttimetype 2 is the reopened case. The first tap lands after create() but before
		// start(), ahead of any answer.
		ActivityController<? extends Activity> created = Robolectric.buildActivity(c, new Intent(app(), c).putExtra("order_sn", o[0]).putExtra("order_id", o[1]).putExtra("firsttimetype", "2")).create();
		click(created.get(), R.id.ll_qiu2);
		Activity w = created.start().postCreate(null).resume().visible().get();
		// tv_qiu1 showing 8.0 marks the details as handled; only after that can a tap raise the
		// fee.
		Screens.until(() -> Screens.text(w, R.id.tv_qiu1).equals("8.0"));
		click(w, R.id.ll_qiu2);
		Screens.yes();
		Screens.until(() -> "9.60".equals(Backend.order(o[0]).get(key)));
	}

	/** A courier accepts; confirms the waiting screen's notice and returns the screen it opens. */
	private static Activity accept(String sn) {
		// The waiting screen learns of the acceptance by polling and shows a dialog titled 单号为
		// plus the order number. Once it is confirmed, Screens.next returns ZhiFuFinishAct, or a
		// *_zhifu2 screen if a raise is unpaid.
		Backend.acceptOrder(sn, "13700000003", "张师傅", 34.75, 113.66);
		Screens.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			TextView t = d == null ? null : d.findViewById(R.id.dialog_title);
			return t != null && t.getText().toString().startsWith("单号为" + sn);
		});
		Screens.yes();
		return Screens.next();
	}

	private static <T extends Activity> T waiting(Class<T> c, String[] o, String first) {
		// o is {order_sn, id}, so order_sn gets o[0] and order_id gets o[1].
		T w = Screens.start(c, new Intent(app(), c).putExtra("order_sn", o[0]).putExtra("order_id", o[1]).putExtra("firsttimetype", first));
		Screens.until(() -> Screens.text(w, R.id.tv_qiu1).equals("8.0"));
		return w;
	}

	/** Orders placed through the backend: {order_sn, id}; price null = unknown. */
	private String[] buyOrder(String known, String price) {
		// Index 0 is order_sn here, the reverse of CourierTest.order.
		return ids(Screens.post("buy_order.php?action=add", "user_id", uid, "goods_name", "牛奶", "buy_shop_address", "二七广场", "receive_shop_address",
				"紫荆山公园", "receive_mobile", "13900000002", "is_show_money", known, "goods_moeny", price, "receive_time", "1", "distance", "2000"));
	}

	private String[] sendOrder() {
		return ids(Screens.post("send_order.php?action=add", "user_id", uid, "goods_name", "生日蛋糕", "goods_type", "2", "send_shop_address", "二七广场",
				"receive_shop_address", "紫荆山公园", "receive_mobile", "13900000002", "receive_time", "1", "distance", "2000"));
	}

	private static String[] ids(JSONObject r) {
		try {
			// Any failure to read data ends in an AssertionError carrying the whole reply, so a
			// rejected add shows what the backend answered.
			return new String[] { r.getJSONObject("data").getString("order_sn"), r.getJSONObject("data").getString("id") };
		} catch (Exception e) {
			throw new AssertionError(r);
		}
	}

	private String[] paid(String[] o) {
		// Callers that need a different balance set it after this call.
		Backend.setBalance(uid, 100);
		Screens.post("pay.php?action=pay", "user_id", uid, "order_sn", o[0]);
		return o;
	}

	private String money() throws Exception {
		// The balance as the backend formats it, for example "2.00".
		return Screens.post("user.php?action=find", "user_id", uid).getJSONObject("data").getString("user_money");
	}

	private static Intent payIntent(Class<?> c, String[] o, String type) {
		// Extras for a first payment with no raise pending.
		return new Intent(app(), c).putExtra("order_sn", o[0]).putExtra("order_id", o[1]).putExtra("order_type", type)
				.putExtra("isfirstyijiatype", "1").putExtra("isYiJia", "0");
	}

	private static int seconds(String t) {
		// For example, "3分07秒" gives 3·60 + 7 = 187. Without both 分 and 秒, indexOf returns −1 and
		// substring throws.
		return Integer.parseInt(t.substring(0, t.indexOf('分'))) * 60 + Integer.parseInt(t.substring(t.indexOf('分') + 1, t.indexOf('秒')));
	}

	private static void click(Activity a, int... ids) {
		for (int id : ids) {
			// Clicks follow the given order; an id missing from the screen throws
			// NullPointerException.
			a.findViewById(id).performClick();
		}
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void setText(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
