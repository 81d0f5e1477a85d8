/*
 * Tests the order list, the detail screen for each order status, and the push notices. Orders are
 * made through backend calls: order posts an add for kind "1" (buy) or "2" (send) and may pay it
 * from the balance set in setUp, and accept, deliver and cancel then move it on. list waits until
 * the adapter holds the expected rows plus one header row, then measures and lays out the list at
 * 480×8000 so that row views exist for touches. tap offsets every row index by that header.
 * assertInOrder checks that strings appear in a given order in the visible text collected by
 * Screens.texts.
 */
package com.zalnono.kuaikuaipaobei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnono.kuaikuaipaobei.activity.ConversationAct1;
import com.zalnono.kuaikuaipaobei.activity.EvaluateAct;
import com.zalnono.kuaikuaipaobei.activity.HelpToGetDingDanAct;
import com.zalnono.kuaikuaipaobei.activity.Helptobuy_zhifu2;
import com.zalnono.kuaikuaipaobei.activity.Helptoget_zhifu2;
import com.zalnono.kuaikuaipaobei.activity.MyOrderAct;
import com.zalnono.kuaikuaipaobei.activity.OrderState_InfoAct0;
import com.zalnono.kuaikuaipaobei.activity.OrderState_InfoAct1;
import com.zalnono.kuaikuaipaobei.activity.OrderState_InfoAct2;
import com.zalnono.kuaikuaipaobei.activity.OrderState_InfoAct3;
import com.zalnono.kuaikuaipaobei.activity.OrderState_InfoAct4;
import com.zalnono.kuaikuaipaobei.activity.PushNoticeActivity;
import com.zalnono.kuaikuaipaobei.activity.ZhiFuFinishAct;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
	private String uid;

	@Before
	public void setUp() throws Exception {
		Screens.freshBackend();
		uid = Screens.user("13800000007", "123456");
		// A balance of 500 lets every paid order in these tests be paid in full.
		Backend.setBalance(uid, 500);
	}

	@Test
	public void myOrdersShowCurrentAndHistoryNewestFirst() throws Exception {
		// The five orders cover the statuses: paid and waiting, unpaid, accepted, delivered and
		// cancelled.
		String waiting = order("1", "牛奶", true), unpaid = order("2", "文件", false), moving = accept(order("1", "面包", true), false);
		String done = deliver(accept(order("1", "水果", true), false)), cancelled = cancel(order("2", "钥匙", true));
		MyOrderAct a = Screens.start(MyOrderAct.class);
		// Only the waiting, unpaid and moving orders belong on the current tab.
		list(a, 3);
		// Orders are listed newest first: moving was created after unpaid, and unpaid after
		// waiting.
		assertInOrder(Screens.texts(a), "【配送中】", moving, "【待付款】", unpaid, "【待接单】", "8.00元", waiting, "二七广场", "郑州大学");
		a.findViewById(R.id.ll_history_order).performClick();
		list(a, 2);
		// The cancelled order was created after the done one, so it comes first.
		assertInOrder(Screens.texts(a), "【已取消】", cancelled, "取消时间：", "【已完成】", done, "完成时间：");
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownReloadsPageOne() throws Exception {
		String first = order("1", "第一单", true), second = order("1", "第二单", true);
		// Twelve orders in all; page one holds the ten newest.
		for (int i = 0; i < 10; i++) order("1", "商品" + i, true);
		MyOrderAct a = Screens.start(MyOrderAct.class);
		PullToRefreshListView lv = list(a, 10);
		lv.pullUp();
		// pullUp appends page two, which holds the two oldest orders, second above first.
		list(a, 12);
		assertInOrder(Screens.texts(a), second, first);
		lv.pullDown();
		// pullDown replaces the list with page one alone, so the oldest order drops out.
		list(a, 10);
		assertFalse(Screens.texts(a).contains(first));
	}

	@Test
	public void acceptedOrderShowsItsInfoAndOpensTheCourierMap() throws Exception {
		String sn = accept(order("1", "面包", true), false);
		MyOrderAct a = Screens.start(MyOrderAct.class);
		// Row 0 is the first order; tap adds 1 for the header row.
		Activity d = tap(list(a, 1), 0, OrderState_InfoAct3.class);
		assertTrue(Screens.texts(d).contains(sn));
		d.findViewById(R.id.ll_dingdan_info).performClick();
		Screens.until(() -> Screens.text(d, R.id.tv_spname_or_fhname_right).equals("面包"));
		assertInOrder(Screens.texts(d), "二七广场", "面包", "8.00", "13700000000", "郑州大学", "线上支付");
		assertTrue(Screens.texts(d).contains("配送费"));
		d.findViewById(R.id.bt_kuaidiyuan_loction).performClick();
		// waitIntent, because the map intent is started only after an answer arrives.
		Intent map = Screens.waitIntent();
		assertFalse(Backend.overHttp("user.php?action=find") || Backend.overHttp("location.php?action=find") || Backend.overHttp("buy_order.php?action=selete"));
		assertTrue(Screens.launch(map) instanceof ConversationAct1);
		// The courier name passed to Backend.acceptOrder must have been stored.
		assertEquals("老王", ShareUtil.getInstance(d).getKuaiDiYuanName());
	}

	@Test
	public void eachStatusOpensItsDetailScreenAndItsNextStep() throws Exception {
		// Created in this order, the rows read newest first: 0 unpaid 水果, 1 accepted 牛奶, 2
		// accepted with a raised fee 面包, 3 paid send 文件, 4 paid buy 米.
		order("1", "米", true);
		order("2", "文件", true);
		accept(order("1", "面包", true), true);
		accept(order("1", "牛奶", true), false);
		order("1", "水果", false);
		MyOrderAct a = Screens.start(MyOrderAct.class);
		ListView lv = list(a, 5);
		// An unpaid order opens no detail screen.
		tap(lv, 0, null);
		tap(lv, 1, OrderState_InfoAct3.class);
		Activity r = tap(lv, 2, OrderState_InfoAct2.class);
		info(r, R.id.tv_spname_or_fhname_right, "面包");
		click(r, R.id.bt_lijifukuan, Helptobuy_zhifu2.class);
		info(tap(lv, 4, OrderState_InfoAct1.class), R.id.tv_spname_or_fhname_right, "米");
		Activity w = tap(lv, 3, OrderState_InfoAct1.class);
		w.findViewById(R.id.ll_dingdan_info).performClick();
		Screens.until(() -> Screens.text(w, R.id.tv_huowu_name_right).equals("文件"));
		assertInOrder(Screens.texts(w), "13800000007", "二七广场", "文件");
		// A send order's details show no delivery fee line.
		assertFalse(Screens.texts(w).contains("配送费"));
		click(w, R.id.bt_lijipingji1, HelpToGetDingDanAct.class);

		cancel(order("1", "鸡蛋", true));
		// In history, 香蕉 (done) is newer than 鸡蛋 (cancelled), so it is row 0; lv is the same list
		// view, now showing the history tab.
		deliver(accept(order("1", "香蕉", true), false));
		a.findViewById(R.id.ll_history_order).performClick();
		list(a, 2);
		click(tap(lv, 0, OrderState_InfoAct4.class), R.id.evaluate, EvaluateAct.class);
		Activity c = tap(lv, 1, OrderState_InfoAct0.class);
		// The cancel time is shown as hours and minutes only.
		assertTrue(Screens.text(c, R.id.tv_cancle_time).matches("\\d\\d:\\d\\d"));
		info(c, R.id.tv_spname_or_fhname_right, "鸡蛋");
		assertFalse(Backend.overHttp("buy_order.php?action=selete"));
	}

	@Test
	public void aTabShowsOnlyItsOwnOrdersWhenTheOtherTabsAnswerComesLate() throws Exception {
		String waiting = order("1", "牛奶", true);
		cancel(order("1", "鸡蛋", true));
		MyOrderAct a = Screens.start(MyOrderAct.class);
		PullToRefreshListView lv = list(a, 1);
		// The y coordinate of the first order row; child 0 is the header.
		int row = lv.getChildAt(1).getTop() + 1;
		synchronized (Backend.class) { // the backend answers once the block is left
			a.findViewById(R.id.ll_history_order).performClick();
			// This touch lands while the history answer is held back, at the place where the
			// current order's row was.
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, row, 0)); // a touch where the order row was
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Waits (10 s at most) until the history answer has been posted to the main looper and is
		// waiting there.
		for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end;) {
			Thread.sleep(10); // until the history answer waits in the main looper
		}
		// The backend is blocked again, so the late history answer is the only one the looper can
		// handle while the current tab is chosen.
		synchronized (Backend.class) {
			a.findViewById(R.id.ll_dangqian_order).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The late history answer must not fill the current tab.
			assertEquals(1, lv.getAdapter().getCount()); // the header row alone: no cancelled order on the current tab
		}
		// Once the block is left, the current tab's own answer arrives with the waiting order.
		list(a, 1);
		assertTrue(Screens.texts(a).contains(waiting));
	}

	@Test
	public void pushNoticeOfAnAcceptedOrderOpensThePayScreenForARaisedFee() throws Exception {
		// With the fee raised to 12, the notice for an accepted order must lead to paying the
		// difference.
		String sn = accept(order("2", "文件", true), true);
		Activity n = push(sn, "2");
		assertTrue(Screens.texts(n).contains("单号为" + sn + "的订单已接单，请立即前往支付！"));
		n.findViewById(R.id.sure).performClick();
		Activity pay = Screens.next();
		assertTrue(pay instanceof Helptoget_zhifu2);
		// The difference, 4, is the raised 12 less the 8.00 the list shows for these orders.
		Screens.until(() -> Screens.texts(pay).contains("加价：4元"));
	}

	@Test
	public void pushNoticeLeadsOnByStatus() throws Exception {
		// Status "2" without a raised fee leads to the finished-payment screen, "4" (done) to
		// evaluation, and "0" (cancelled) to the order list.
		click(push(accept(order("1", "牛奶", true), false), "2"), R.id.sure, ZhiFuFinishAct.class);
		String done = deliver(accept(order("1", "水果", true), false));
		Activity n = push(done, "4");
		assertTrue(Screens.texts(n).contains("单号为" + done + "的订单已完成，请立即前往评价！"));
		click(n, R.id.sure, EvaluateAct.class);
		click(push(cancel(order("1", "鸡蛋", true)), "0"), R.id.sure, MyOrderAct.class);
	}

	/** Delivers the courier side's push and returns the notice it opened (for "2" once the prices are in). */
	private Activity push(String sn, String status) throws Exception {
		// order_type, id and confirm_time are copied from the backend's record, so the push
		// matches a real order.
		Map<String, String> o = Backend.order(sn);
		JPushInterface.deliver(RuntimeEnvironment.getApplication(), "订单状态更新", new JSONObject().put("order_sn", sn)
				.put("order_type", o.get("order_type")).put("status", status).put("order_id", o.get("id"))
				.put("confirm_time", o.get("confirm_time")).toString());
		Activity n = Screens.next();
		assertTrue(n instanceof PushNoticeActivity);
		Screens.until(() -> !status.equals("2") || Screens.texts(n).contains("已接单"));
		return n;
	}

	/** Opens the detail screen's order info tab and waits until the field id shows the goods. */
	private static void info(Activity d, int id, String goods) {
		d.findViewById(R.id.ll_dingdan_info).performClick();
		Screens.until(() -> Screens.text(d, id).equals(goods));
	}

	private static PullToRefreshListView list(MyOrderAct a, int rows) {
		PullToRefreshListView lv = a.findViewById(R.id.myorder_lv_act);
		// The adapter count includes the header row, hence rows + 1.
		Screens.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows + 1);
		// Laying the list out lets getChildAt and touch coordinates refer to real row views.
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 8000);
		return lv;
	}

	/** Taps a row; opens: the detail screen it must open, or null for none. */
	private static Activity tap(ListView lv, int row, Class<?> opens) {
		// The position passed is row + 1 because of the header.
		lv.performItemClick(null, row + 1, 0);
		if (opens == null) {
			assertNull(Screens.nextIntent());
			return null;
		}
		Activity d = Screens.next();
		assertTrue(opens.isInstance(d));
		return d;
	}

	private static void click(Activity a, int id, Class<?> opens) {
		a.findViewById(id).performClick();
		assertEquals(opens.getName(), Screens.nextIntent().getComponent().getClassName());
	}

	private static void assertInOrder(String texts, String... parts) {
		// Each search starts at the previous match, not after it, so two equal parts in a row can
		// match the same occurrence. A part found only before the previous one fails; for example,
		// texts "a | b" with parts ("b", "a") fails.
		int at = 0;
		for (String p : parts) {
			at = texts.indexOf(p, at);
			assertTrue(p + " in " + texts, at >= 0);
		}
	}

	/** An order placed through the backend's own call (kind "1" buy, "2" send), paid from the balance when paid. */
	private String order(String kind, String goods, boolean paid) throws Exception {
		// The kind picks both the endpoint prefix and the name of the pickup-address field; any
		// kind other than "1" is sent as a send order.
		String sn = Screens.post((kind.equals("1") ? "buy" : "send") + "_order.php?action=add", "user_id", uid, "goods_name", goods,
				kind.equals("1") ? "buy_shop_address" : "send_shop_address", "二七广场", "receive_shop_address", "郑州大学",
				"receive_mobile", "13700000000", "is_show_money", "1", "distance", "1000").getJSONObject("data").getString("order_sn");
		if (paid) {
			Screens.post("pay.php?action=pay", "user_id", uid, "order_sn", sn);
		}
		return sn;
	}

	/** The courier accepts; raised: the fee was raised before, so the difference is still to pay. */
	private static String accept(String sn, boolean raised) throws Exception {
		// The fee is raised through the buy_order update whatever the order's kind.
		if (raised) {
			Screens.post("buy_order.php?action=update", "order_sn", sn, "buy_money", "12");
		}
		Backend.acceptOrder(sn, "13900000000", "老王", 34.75, 113.62);
		return sn;
	}

	private static String deliver(String sn) {
		Backend.deliverOrder(sn);
		return sn;
	}

	private static String cancel(String sn) throws Exception {
		// Cancelling always goes through the buy_order endpoint, whatever the kind.
		Screens.post("buy_order.php?action=delete", "order_sn", sn);
		return sn;
	}
}
