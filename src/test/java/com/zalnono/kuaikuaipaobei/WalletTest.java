/*
 * Robolectric tests cover the wallet, red packets, transaction list, recharge, messages and reward
 * screens. Each test seeds the backend directly with a balance, packets, messages, orders or
 * recharges, then reads the app's lists and details. setUp resets the backend, marks ThirdPartyPay
 * as not paid, and registers a user whose id is kept in uid. The helpers flatten a list row into
 * its visible texts (row and collect), build MainActivity by hand (main), and fetch a WebView's
 * page (load). SettingsTest also uses main and load.
 */
package com.zalnono.kuaikuaipaobei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnono.kuaikuaipaobei.activity.MainActivity;
import com.zalnono.kuaikuaipaobei.activity.MyMoneyAct;
import com.zalnono.kuaikuaipaobei.activity.MyMsgListAct;
import com.zalnono.kuaikuaipaobei.activity.RewardAct;
import com.zalnono.kuaikuaipaobei.activity.RewardAct2;
import com.zalnono.kuaikuaipaobei.activity.RewardScanAct;
import com.zalnono.kuaikuaipaobei.activity.TransactionListAct;
import com.zalnono.kuaikuaipaobei.activity.XuanzeHongBaoAct2;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import thirdpay.ThirdPartyPay;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private String uid;

	@Before
	public void setUp() throws Exception {
		Screens.freshBackend();
		// Every test starts with payment unfinished; onlyAPaidRechargeAddsToTheBalance depends on
		// this for its first refused attempt.
		ThirdPartyPay.setPaid(false);
		uid = Screens.user("13800000001", "123456");
	}

	@Test
	public void walletShowsBalanceAndRedPackets() throws Exception {
		Backend.setBalance(uid, 50);
		long now = System.currentTimeMillis() / 1000;
		// The packet is valid from now to one day later and is claimed by the bonus.php?action=add
		// call below. Only claimed packets inside their dates count toward the 5.00元 shown.
		Backend.giveBonus(uid, "新人红包", 5, now, now + 86400);
		Screens.post("bonus.php?action=add", "user_id", uid);
		// The controller is kept so the test can pause and resume MyMoneyAct; after the balance
		// drops to 20, the resume must reload and show 20.00元.
		ActivityController<MyMoneyAct> c = Robolectric.buildActivity(MyMoneyAct.class).setup();
		Screens.until(() -> Screens.text(c.get(), R.id.my_money).equals("50.00元") && Screens.text(c.get(), R.id.my_bonus_money).equals("5.00元"));
		Backend.setBalance(uid, 20);
		c.pause().resume();
		Screens.until(() -> Screens.text(c.get(), R.id.my_money).equals("20.00元"));

		c.get().findViewById(R.id.rl_bounds_money).performClick();
		Activity packets = Screens.next();
		Screens.until(() -> Screens.text(packets, R.id.tv_hongbao_geshu).equals("有1个红包即将到期"));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now * 1000));
		// List counts run one above the number of items: one packet gives a count of 2, and the
		// first packet is at position 1. The row begins with amount, name and start day, followed
		// by "至" and the end day.
		assertTrue(row(list(packets, R.id.myhongbao_lv_act), 1).startsWith("5.00 新人红包 " + day + "至"));
		Backend.giveBonus(uid, "邀请红包", 3, now, now + 86400);
		Screens.post("bonus.php?action=add", "user_id", uid);
		PullToRefreshListView lv = (PullToRefreshListView) list(packets, R.id.myhongbao_lv_act);
		lv.pullDown();
		assertEquals(2, lv.getAdapter().getCount()); // the packet stays listed until the refresh's answer
		// After the refresh's answer, the count is 3 for two packets, and the header line counts
		// both as expiring.
		Screens.until(() -> lv.getAdapter().getCount() == 3 && Screens.text(packets, R.id.tv_hongbao_geshu).equals("有2个红包即将到期"));
	}

	@Test
	public void transactionsListedByMonthWithTheirPaidParts() throws Exception {
		Backend.setBalance(uid, 3);
		// Dates 0 to 2000000000 seconds keep the packet usable whenever the test runs.
		String bonus = Backend.giveBonus(uid, "红包", 2, 0, 2000000000);
		Screens.post("bonus.php?action=add", "user_id", uid);
		// A distance of 1000 m is within 3 km, so the fee is 8 + 2·max(0, ceil(−2)) = 8.00. With
		// is_show_money "2", no goods money is added to what is due.
		String sn = Screens.post("buy_order.php?action=add", "user_id", uid, "goods_name", "水果", "distance", "1000", "is_show_money", "2")
				.getJSONObject("data").getString("order_sn");
		// Due is 8: the 2-yuan packet leaves 6, the 3-yuan balance pays 3, and wx covers the last
		// 3. This is the split the detail screen shows later.
		Screens.post("pay.php?action=pay", "user_id", uid, "order_sn", sn, "bonus_id", bonus, "wx", "3");
		Activity a = Screens.start(TransactionListAct.class);
		ListView lv = list(a, R.id.lv);
		Screens.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		// The first row in a month shows the month before the item, then type, order number and
		// the full 8.00.
		assertTrue(row(lv, 1), row(lv, 1).startsWith(month + " ") && row(lv, 1).contains("帮买 订单号：" + sn + " 8.00"));

		Screens.post("consume.php?action=recharge", "user_id", uid, "money", "100", "pay_type", "alipay");
		((PullToRefreshListView) lv).pullDown();
		Screens.until(() -> lv.getAdapter().getCount() == 3);
		assertTrue(row(lv, 1).startsWith(month + " ") && row(lv, 1).contains("充值"));
		// The recharge is newer and takes position 1 with the month. The order moves to position
		// 2, which shows only its month and day since the month is already shown.
		assertTrue(row(lv, 2).startsWith(new SimpleDateFormat("MM-dd").format(new Date())));
		((PullToRefreshListView) lv).pullUp();
		Screens.toast("数值为空");
		// Pulling up with no further page gives the "数值为空" toast and leaves the list as it was.
		assertEquals(3, lv.getAdapter().getCount());

		// Position 2 is the paid order. Its detail must show 8.00 split as balance 3.00, packet
		// 2.00 and wx 3.00, with the alipay part hidden because nothing was paid that way.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		Activity d = Screens.next();
		Screens.until(() -> Screens.text(d, R.id.money).equals("8.00"));
		assertEquals("帮买 水果", Screens.text(d, R.id.order_type) + " " + Screens.text(d, R.id.goods_name));
		assertEquals("3.00 2.00 3.00", Screens.text(d, R.id.balance_money) + " " + Screens.text(d, R.id.bonus_money) + " " + Screens.text(d, R.id.wx_money));
		for (int id : new int[] {R.id.balance, R.id.bonus, R.id.wx}) assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.alipay).getVisibility());
	}

	@Test
	public void transactionsPageOnPullUp() {
		// Eleven recharges of 1 to 11 yuan. The first page shows the newest ten, 11 down to 2, so
		// the count is 11. Pulling up adds the 1-yuan recharge, making 12.
		for (int k = 1; k <= 11; k++) Screens.post("consume.php?action=recharge", "user_id", uid, "money", "" + k, "pay_type", "alipay");
		ListView lv = list(Screens.start(TransactionListAct.class), R.id.lv);
		Screens.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 11);
		((PullToRefreshListView) lv).pullUp();
		Screens.until(() -> lv.getAdapter().getCount() == 12);
		assertTrue(row(lv, 1).contains("充值 订单号：") && row(lv, 1).endsWith(" 11.00") && row(lv, 11).endsWith(" 1.00"));
	}

	@Test
	public void onlyAPaidRechargeAddsToTheBalance() throws Exception {
		ActivityController<MyMoneyAct> c = Robolectric.buildActivity(MyMoneyAct.class).setup();
		c.get().findViewById(R.id.recharge).performClick();
		Activity r = Screens.next();
		r.findViewById(R.id.three_hundred_btn).performClick();
		// Checks a 300 recharge while payment is still unfinished: there is a toast, the balance
		// stays 0.00, and no record is written (code 401).
		r.findViewById(R.id.btn_next).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", Screens.post("user.php?action=find", "user_id", uid).getJSONObject("data").getString("user_money"));
		assertEquals("401", Screens.post("consume.php?action=select", "user_id", uid).getString("code"));

		ThirdPartyPay.setPaid(true);
		r.findViewById(R.id.btn_next).performClick();
		// Once the payment succeeds, the recharge screen closes itself.
		Screens.until(r::isFinishing);
		c.pause().resume();
		Screens.until(() -> Screens.text(c.get(), R.id.my_money).equals("300.00元"));
		JSONObject rec = Screens.post("consume.php?action=select", "user_id", uid).getJSONArray("data").getJSONObject(0);
		// The only record is of type "3" for 300.00, matching the balance now shown.
		assertEquals("3 300.00", rec.getString("order_type") + " " + rec.getString("user_money"));
	}

	@Test
	public void readingMessagesClearsTheRedDot() throws Exception {
		String notice = Backend.sendMessage(uid, "系统通知", "今天维护", "1", "");
		// Newest first: the type "5" message is at position 1 and opens XuanzeHongBaoAct2, while
		// the notice is at position 2.
		String packet = Backend.sendMessage(uid, "红包到账", "送你红包", "5", "");
		Activity main = main();
		// The red dot shows while the user has unread messages, and tapping it opens the message
		// list.
		Screens.until(() -> main.findViewById(R.id.top_msg_hong).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.top_msg_hong).performClick();
		Activity msgs = Screens.next();
		ListView lv = list(msgs, R.id.lv);
		Screens.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		lv.performItemClick(null, 1, 1);
		Intent i = Screens.nextIntent();
		assertEquals(XuanzeHongBaoAct2.class.getName(), i.getComponent().getClassName());
		// The intent carries the message id and its unread flag "0".
		assertEquals(packet + " 0", i.getStringExtra("id") + " " + i.getStringExtra("readed"));
		// Loading the detail page the launched screen was given is what reads the message on the
		// backend. After the refresh, the row loses its read point and shows the "(点击查看详情)" text.
		load(Screens.launch(i), R.id.webview);
		((PullToRefreshListView) lv).pullDown();
		Screens.until(() -> "送你红包(点击查看详情)".equals(text(lv.getAdapter().getView(1, null, lv), R.id.tv_message_content))
				&& ((ImageView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_read_point)).getDrawable() == null);
		lv.performItemClick(null, 2, 2);
		Activity page = Screens.next();
		assertEquals(notice, page.getIntent().getStringExtra("id"));
		load(page, R.id.webview);

		msgs.onBackPressed();
		assertEquals(MainActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		Activity main2 = main();
		Screens.until(() -> Screens.text(main2, R.id.phonenumeber).length() > 0);
		// The phone number shows that the main screen has loaded. The extra half second lets a
		// late message check turn the dot on, which must not happen.
		Screens.pause(500);
		assertEquals(View.GONE, main2.findViewById(R.id.top_msg_hong).getVisibility());
	}

	@Test
	public void messagesPageOnPullUp() {
		for (int k = 1; k <= 11; k++) Backend.sendMessage(uid, "通知" + k, "内容", "1", "");
		ListView lv = list(Screens.start(MyMsgListAct.class), R.id.lv);
		Screens.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 11);
		((PullToRefreshListView) lv).pullUp();
		Screens.until(() -> lv.getAdapter().getCount() == 12);
		// The paged list runs newest first: "通知11" at position 1 and "通知1", from the second page,
		// at position 11.
		assertEquals("通知11 通知1", text(lv.getAdapter().getView(1, null, lv), R.id.tv_message_title) + " "
				+ text(lv.getAdapter().getView(11, null, lv), R.id.tv_message_title));
	}

	@Test
	public void rewardScreensOpenTheirPages() {
		Activity a = Screens.start(RewardAct.class);
		assertTrue(Screens.texts(a).contains("发布首单，奖励5元到账户余额"));
		a.findViewById(R.id.qr_code).performClick();
		Activity scan = Screens.next();
		assertTrue(scan instanceof RewardScanAct && Screens.texts(scan).contains("请好友扫码下载并注册"));
		Screens.start(RewardAct2.class).findViewById(R.id.qr_code).performClick();
		Activity web = Screens.next();
		assertEquals("扫描注册", Screens.text(web, R.id.top_center));
		// The scan page's URL must end with this user's uid, so the invite is tied to the
		// signed-in account.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.web_about)).getLastLoadedUrl().endsWith("a=androidindex&uid=" + uid));
	}

	/** The main screen; Robolectric answers getCurrentFocus() only with a view a test gives it. */
	static MainActivity main() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		// Focus is given between create and start, once the layout exists and before the later
		// lifecycle steps that ask for it.
		shadowOf(c.get()).setCurrentFocus(c.get().findViewById(R.id.et_myloction));
		return c.start().postCreate(null).resume().visible().get();
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The texts a row of the list shows, joined by spaces. */
	private static String row(ListView lv, int pos) {
		// A null convertView makes the adapter build a fresh row, which the test can read without
		// attaching it to the list.
		View v = lv.getAdapter().getView(pos, null, lv);
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not VISIBLE is skipped along with all its children, so hidden parts never
		// reach the text.
		if (v.getVisibility() != View.VISIBLE) return;
		// Each text is followed by one space; row trims the last one.
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
		if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), sb);
	}

	/** Robolectric's WebView loads nothing: fetch the page it was given, as the device would. */
	static String load(Activity a, int webView) throws Exception {
		String url = shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
		// The page is read from the last URL the WebView was given and decoded as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
