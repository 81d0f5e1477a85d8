/*
 * Robolectric tests that drive the registration, login and password-reset screens through their
 * views. They check toasts, the next started intent and the backend's user records. setUp gives
 * each test a fresh backend and empty app storage, so no account or user id carries over. register
 * and logIn leave their final intent unconsumed, so callers drain it with Screens.nextIntent
 * before checking the next one.
 */
package com.zalnono.kuaikuaipaobei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnono.kuaikuaipaobei.activity.ForPsdAct;
import com.zalnono.kuaikuaipaobei.activity.LoginAct;
import com.zalnono.kuaikuaipaobei.activity.MainActivity;
import com.zalnono.kuaikuaipaobei.activity.RegisterActivity;
import com.zalnono.kuaikuaipaobei.activity.WebViewAct;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static final String PHONE = "13912345678";

	@Before
	public void setUp() {
		Screens.freshBackend();
		// Runs after the backend reset, so nothing stored for an earlier test's user reaches this
		// one.
		clearStore();
	}

	@Test
	public void register() {
		Activity r = Screens.start(RegisterActivity.class);
		r.findViewById(R.id.tv_webview_xieyi).performClick();
		Activity w = Screens.next();
		assertEquals(WebViewAct.class, w.getClass());
		assertEquals("注册协议", Screens.text(w, R.id.top_center));
		assertTrue(shadowOf((WebView) w.findViewById(R.id.web_about)).getLastLoadedUrl().endsWith("a=userregister"));
		register(PHONE, "123456");
		assertEquals(LoginAct.class.getName(), Screens.nextIntent().getComponent().getClassName());
		assertTrue(Backend.userId(PHONE) != null);
		assertFalse(Backend.overHttp("register.php?"));
	}

	@Test
	public void registerRefusesBadInput() {
		Activity r = Screens.start(RegisterActivity.class);
		// A 5-digit number fails the local phone check before any code is requested, and the field
		// is emptied.
		fill(r, R.id.et_pwd_phone, "12345");
		r.findViewById(R.id.btn_get_yanzhengcode).performClick();
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		assertEquals("", Screens.text(r, R.id.et_pwd_phone));
		smsCode(r, R.id.et_pwd_phone, PHONE, R.id.btn_get_yanzhengcode);
		// Each press of btn_reg reveals the next failing check, in order: agreement not accepted,
		// passwords that differ, then the code with an extra digit.
		fill(r, R.id.et_yanzhengma, Backend.smsCode(PHONE) + "0", R.id.et_pwd_reg, "123456", R.id.et_pwd_regagain, "123465");
		r.findViewById(R.id.btn_reg).performClick();
		assertEquals("亲，您必须同意本应用注册协议", ShadowToast.getTextOfLatestToast());
		r.findViewById(R.id.ll_xieyi).performClick();
		r.findViewById(R.id.btn_reg).performClick();
		assertEquals("前后密码填写不一致", ShadowToast.getTextOfLatestToast());
		fill(r, R.id.et_pwd_reg, "123456", R.id.et_pwd_regagain, "123456");
		r.findViewById(R.id.btn_reg).performClick();
		// The code check is reached only after the local checks pass. No user is created and no
		// screen follows.
		Screens.toast("验证码错误");
		assertNull(Backend.userId(PHONE));
		assertNull(Screens.nextIntent());
	}

	@Test
	public void logIn() {
		register(PHONE, "123456");
		// Drains the LoginAct intent left by register, so the assertion below sees the intent to
		// MainActivity.
		Screens.nextIntent();
		Activity l = Screens.start(LoginAct.class);
		// Empty fields fail the phone check before any request is sent.
		l.findViewById(R.id.btn_login).performClick();
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		fill(l, R.id.et_phone, PHONE, R.id.et_pwd, "654321");
		l.findViewById(R.id.btn_login).performClick();
		Screens.toast("密码错误");
		// A wrong password keeps the user on the login screen.
		assertNull(Screens.nextIntent());
		logIn(PHONE, "123456");
		assertEquals(MainActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		assertEquals(Backend.userId(PHONE), ShareUtil.getInstance(l).getUserIndex());
		assertFalse(Backend.overHttp("login.php?"));
	}

	@Test
	public void resetPassword() {
		register(PHONE, "123456");
		Screens.nextIntent();
		Screens.start(LoginAct.class).findViewById(R.id.forget_psd).performClick();
		Activity f = Screens.next();
		assertEquals(ForPsdAct.class, f.getClass());
		smsCode(f, R.id.btn_get_phonenumber, PHONE, R.id.btn_get_yanzhengcode);
		fill(f, R.id.et_code, Backend.smsCode(PHONE), R.id.et_pwd_reg, "abcdef", R.id.et_pwd_regagain, "abcdeg");
		f.findViewById(R.id.btn_finish).performClick();
		assertEquals("前后密码填写不一致", ShadowToast.getTextOfLatestToast());
		// Matching passwords now reach the code check, which refuses the code with an extra digit.
		fill(f, R.id.et_code, Backend.smsCode(PHONE) + "0", R.id.et_pwd_reg, "abcdef", R.id.et_pwd_regagain, "abcdef");
		f.findViewById(R.id.btn_finish).performClick();
		Screens.toast("验证码错误");
		fill(f, R.id.et_code, Backend.smsCode(PHONE));
		f.findViewById(R.id.btn_finish).performClick();
		Screens.toast("密码修改成功");
		assertEquals(LoginAct.class.getName(), Screens.nextIntent().getComponent().getClassName());
		logIn(PHONE, "abcdef");
		assertFalse(Backend.overHttp("mima.php?act"));
	}

	/** Registers through RegisterActivity; its intent to LoginAct is left for the caller. */
	static void register(String phone, String pwd) {
		Activity r = Screens.start(RegisterActivity.class);
		smsCode(r, R.id.et_pwd_phone, phone, R.id.btn_get_yanzhengcode);
		fill(r, R.id.et_yanzhengma, Backend.smsCode(phone), R.id.et_pwd_reg, pwd, R.id.et_pwd_regagain, pwd);
		r.findViewById(R.id.ll_xieyi).performClick();
		r.findViewById(R.id.btn_reg).performClick();
		Screens.toast("注册成功");
	}

	/** Logs in through LoginAct; its intent to MainActivity is left for the caller. */
	static void logIn(String phone, String pwd) {
		Activity l = Screens.start(LoginAct.class);
		fill(l, R.id.et_phone, phone, R.id.et_pwd, pwd);
		l.findViewById(R.id.btn_login).performClick();
		// Login counts as done once ShareUtil holds a non-empty user index.
		Screens.until(() -> !ShareUtil.getInstance(l).getUserIndex().isEmpty());
	}

	/** Forgets what the app stored (ShareUtil keeps the preferences of the first context it saw). */
	static void clearStore() {
		try {
			// Clearing the static instance makes the next getInstance bind to this test's
			// application. Clearing the preferences file alone would leave the old instance in
			// use.
			Field f = ShareUtil.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			// If the field is not there, the test fails at once instead of running against stale
			// storage.
			throw new AssertionError(e);
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("senpupulai", 0).edit().clear().commit();
	}

	private static void smsCode(Activity a, int phoneId, String phone, int buttonId) {
		fill(a, phoneId, phone);
		a.findViewById(buttonId).performClick();
		// Waits until the backend has issued a code for this phone and a toast mentioning 验证码 has
		// shown.
		Screens.until(() -> Backend.smsCode(phone) != null && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码"));
	}

	private static void fill(Activity a, Object... idText) {
		// Arguments come in id, text pairs, e.g. fill(a, R.id.et_phone, PHONE, R.id.et_pwd,
		// "123456").
		for (int i = 0; i < idText.length; i += 2) {
			((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
	}
}
