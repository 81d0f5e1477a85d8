/*
 * Robolectric tests drive the settings screens against the in-process Backend and check both what
 * the screens show and what the backend then stores. setUp resets the backend and the app's store.
 * It then registers PHONE/PWD through Screens.user and puts the phone back into ShareUtil, so
 * every test starts signed in as that user with id uid. Each test taps a row of SettingAct,
 * follows the activity or intent started next, and checks the result on screen. It also checks the
 * result through a backend call: login with the new password, Backend.userId for the new phone, or
 * user_avatar from user.php?action=find.
 */
package com.zalnono.kuaikuaipaobei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zalnono.kuaikuaipaobei.activity.AboutAct;
import com.zalnono.kuaikuaipaobei.activity.BeforeWelcomeActivity;
import com.zalnono.kuaikuaipaobei.activity.ForPsdAct;
import com.zalnono.kuaikuaipaobei.activity.MyMoneyAct;
import com.zalnono.kuaikuaipaobei.activity.SettingAct;
import com.zalnono.kuaikuaipaobei.activity.WelcomAct;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The password test later logs in with "new123" and fails with "wrong1", so PWD must differ
	 * from both.
	 */
	private static final String PHONE = "13900000001", PWD = "abc123";
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Set by setUp from Screens.user. It is sent as user_id to the backend and compared with
	 * Backend.userId after the phone changes.
	 */
	private String uid;

	@Before
	public void setUp() throws Exception {
		Screens.freshBackend();
		// The store is cleared before the user is made, and setPhone runs after it. The phone
		// shown in tv_phone_number therefore comes only from this line.
		ShareUtil.getInstance(ctx).clearAll();
		uid = Screens.user(PHONE, PWD);
		ShareUtil.getInstance(ctx).setPhone(PHONE);
	}

	@Test
	public void settingsShowAccountServicesHotlineAndAbout() throws Exception {
		// The enabled GPS provider and a running service named PushService are what make the
		// location and notification rows read "已开启" in the assertion below.
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityManager.RunningServiceInfo push = new ActivityManager.RunningServiceInfo();
		push.service = new ComponentName(ctx, "cn.jpush.android.service.PushService");
		shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(push));
		Activity s = Screens.start(SettingAct.class);
		// The four texts are joined by single spaces: the phone, the placeholder shown while no
		// nickname is set, then the two status texts.
		assertEquals(PHONE + " 请设置账户昵称 已开启 已开启", Screens.text(s, R.id.tv_phone_number) + " " + Screens.text(s, R.id.tv_nickname) + " "
				+ Screens.text(s, R.id.tv_loction_iskaiqi) + " " + Screens.text(s, R.id.tv_is_kaiqi_notifiny));

		s.findViewById(R.id.rl_boda_phone).performClick();
		// The hotline row opens a confirm dialog first; only after Screens.yes may the call intent
		// to tel:4000000000 be started.
		Screens.yes();
		Intent call = Screens.nextIntent();
		assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getData());

		s.findViewById(R.id.rl_about).performClick();
		Activity about = Screens.next();
		assertTrue(about instanceof AboutAct);
		assertEquals("关于", Screens.text(about, R.id.top_center));
		// The about page is fetched from the URL its WebView was given and must hold the heading
		// the backend serves for it.
		assertTrue(WalletTest.load(about, R.id.web_about).contains("关于我们"));
	}

	@Test
	public void newAvatarIsUploadedSavedAndShown() throws Exception {
		Activity s = Screens.start(SettingAct.class);
		s.findViewById(R.id.usermine_setlogo_setting).performClick();
		// Item 1 of the avatar dialog must lead to a pick started for a result, which the next
		// line takes from the shadow.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity sa = shadowOf(s);
		Intent pick = sa.getNextStartedActivityForResult().intent;
		// The picked image's content URI is answered back, and the app must start a crop on that
		// same URI.
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP content://media/external/images/media/7", crop.getAction() + " " + crop.getData());
		// The crop answer carries a 320×320 bitmap under "data"; that bitmap is what the app
		// uploads.
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		// A one-element array lets the lambda keep the last polled avatar URL. The condition holds
		// once user.php?action=find returns a non-empty user_avatar.
		String[] url = new String[1];
		Screens.until(() -> !(url[0] = avatar()).isEmpty());
		// The upload stores the picture as p<number>.jpg under the uploads path of the backend's
		// host.
		assertTrue(url[0].matches("http://www\\.app\\.example/uploads/p\\d+\\.jpg"));
		assertShows(s, R.id.usermine_setlogo_setting, url[0]);
		// The same URL must also show on a freshly built main screen, so the new avatar is read
		// back from the backend and not only from the settings screen.
		assertShows(WalletTest.main(), R.id.usermine_setlogo, url[0]);
	}

	@Test
	public void nicknameIsChangedAndEmptyRefused() {
		Activity s = Screens.start(SettingAct.class);
		s.findViewById(R.id.nickname_rl).performClick();
		Activity r = Screens.next();
		// With the nickname field still empty, the tap gives only a toast, and no screen is
		// started.
		r.findViewById(R.id.btn_finish).performClick();
		assertEquals("新昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.nextIntent());
		((TextView) r.findViewById(R.id.new_nickname)).setText("小王");
		r.findViewById(R.id.btn_finish).performClick();
		// The screen started after a valid nickname must show it in tv_nickname.
		assertEquals("小王", Screens.text(Screens.next(), R.id.tv_nickname));
	}

	@Test
	public void passwordChangeRefusalsAndForgot() throws Exception {
		Activity s = Screens.start(SettingAct.class);
		s.findViewById(R.id.revise_pwd_rl).performClick();
		Activity r = Screens.next();
		// Each {old, new} pair is refused locally with the toast at the same index in why: empty
		// old, empty new, then new equal to old.
		String[][] refused = {{"", "x1"}, {PWD, ""}, {PWD, PWD}};
		String[] why = {"原密码不能为空", "新密码不能为空", "新旧密码不能相同"};
		for (int i = 0; i < 3; i++) {
			pwd(r, refused[i][0], refused[i][1]);
			assertEquals(why[i], ShadowToast.getTextOfLatestToast());
		}
		// A wrong old password passes the local checks but is refused by the server, so the toast
		// comes from the backend answer and no screen opens.
		pwd(r, "wrong1", "new123");
		Screens.toast("原密码错误");
		assertNull(Screens.nextIntent());
		r.findViewById(R.id.forget_pwd).performClick();
		assertEquals(ForPsdAct.class.getName(), Screens.nextIntent().getComponent().getClassName());

		// After a successful change, login with "new123" must give code 200. The change must also
		// never have been sent as user.php?action=updatePass over plain http.
		pwd(r, PWD, "new123");
		assertTrue(Screens.next() instanceof SettingAct);
		assertEquals("200", Screens.post("login.php", "user_mobile", PHONE, "user_pwd", "new123").getString("code"));
		assertFalse(Backend.overHttp("user.php?action=updatePass"));
	}

	@Test
	public void phoneIsChangedWithTheCodeAndAWrongCodeRefused() {
		Activity s = Screens.start(SettingAct.class);
		s.findViewById(R.id.phone_rl).performClick();
		Activity r = Screens.next();
		((TextView) r.findViewById(R.id.et_origin_phone)).setText(PHONE);
		// The backend's answer carries the code, yet et_code must stay empty; the user has to type
		// it.
		r.findViewById(R.id.btn_get_yanzhengcode).performClick();
		Screens.toast("验证码发送成功！");
		assertEquals("", Screens.text(r, R.id.et_code));
		String code = Backend.smsCode(PHONE);
		((TextView) r.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
		((TextView) r.findViewById(R.id.et_new_phone)).setText("13900000002");
		r.findViewById(R.id.btn_finish).performClick();
		Screens.toast("验证码不正确");
		assertNull(Screens.nextIntent());
		((TextView) r.findViewById(R.id.et_code)).setText(code);
		r.findViewById(R.id.btn_finish).performClick();
		assertEquals("13900000002", Screens.text(Screens.next(), R.id.tv_phone_number));
		// The new number must map to the same uid, which shows the account changed its phone and
		// was not replaced.
		assertEquals(uid, Backend.userId("13900000002"));
	}

	@Test
	public void logOutClosesEveryScreenAndTheNextStartWelcomes() throws Exception {
		String imei = "860000000000001";
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		// Logging in with the device's imei makes the backend know this device. The final
		// assertion, WelcomAct rather than main, shows log out removed that.
		Screens.post("login.php", "user_mobile", PHONE, "user_pwd", PWD, "imei", imei, "user_flag", "1");
		// MyMoneyAct is opened first so the test can check that log out finishes screens other
		// than settings too.
		Activity other = Screens.start(MyMoneyAct.class);
		Activity s = Screens.start(SettingAct.class);
		s.findViewById(R.id.tv_exit).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定注销登录吗？", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
		d.findViewById(R.id.tv_yes).performClick();
		Screens.until(s::isFinishing);
		assertTrue(other.isFinishing() && JPushInterface.isPushStopped(s));
		// An empty user index in the store is what leaves the next start without a signed-in user.
		assertEquals("", ShareUtil.getInstance(ctx).getUserIndex());
		Screens.start(BeforeWelcomeActivity.class);
		assertEquals(WelcomAct.class.getName(), Screens.waitIntent().getComponent().getClassName());
	}

	/** The image view shows the picture downloaded from url. */
	static void assertShows(Activity a, int id, String url) {
		// Both parts must hold: the view shows a BitmapDrawable, and its bitmap is one that
		// ImageLoader's memory cache holds for url. This proves the picture came from that URL and
		// not from a placeholder.
		ImageView iv = (ImageView) a.findViewById(id);
		Screens.until(() -> iv.getDrawable() instanceof BitmapDrawable
				&& MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
						.contains(((BitmapDrawable) iv.getDrawable()).getBitmap()));
	}

	/**
	 * Any failure of the call or of reading data.user_avatar becomes an unchecked AssertionError,
	 * so the lambda in the avatar test declares no checked exception.
	 */
	private String avatar() {
		try {
			return Screens.post("user.php?action=find", "user_id", uid).getJSONObject("data").getString("user_avatar");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Fills both password fields and taps finish; it waits for nothing, so callers check the toast
	 * or the next screen themselves.
	 */
	private static void pwd(Activity r, String old, String neu) {
		((TextView) r.findViewById(R.id.origin_pwd)).setText(old);
		((TextView) r.findViewById(R.id.new_pwd)).setText(neu);
		r.findViewById(R.id.btn_finish).performClick();
	}
}
