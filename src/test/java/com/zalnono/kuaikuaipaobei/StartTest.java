/*
 * Robolectric tests follow the start path from BeforeWelcomeActivity: the version check, sign-in
 * by device ID, and the update dialog with its download. Each test first shapes the backend with
 * publishVersion, failCalls or a registered device. It then starts the screen and checks the next
 * intent, dialog, toast or progress text. setUp gives every test a fresh backend and an emptied
 * store, so no user is remembered unless a test makes one.
 */
package com.zalnono.kuaikuaipaobei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.zalnono.kuaikuaipaobei.activity.BeforeWelcomeActivity;
import com.zalnono.kuaikuaipaobei.activity.LoginAct;
import com.zalnono.kuaikuaipaobei.activity.MainActivity;
import com.zalnono.kuaikuaipaobei.activity.RegisterActivity;
import com.zalnono.kuaikuaipaobei.activity.WelcomAct;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Screens.freshBackend();
		AccountTest.clearStore();
	}

	@Test
	public void noUpdateUnknownDeviceGoesToWelcome() {
		Screens.start(BeforeWelcomeActivity.class);
		Activity w = Screens.next();
		assertEquals(WelcomAct.class, w.getClass());
		w.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginAct.class.getName(), Screens.nextIntent().getComponent().getClassName());
		w.findViewById(R.id.btn_register).performClick();
		assertEquals(RegisterActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
	}

	@Test
	public void knownDeviceLogsInToMain() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is set before logIn, so the login can bind this device to the new user in
		// the backend.
		shadowOf(tm).setDeviceId("860000000000001");
		AccountTest.register("13800000001", "123456");
		AccountTest.logIn("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		// The store is cleared again after logging in, so the only way back to the user on the
		// next start is the device ID.
		AccountTest.clearStore();
		Screens.start(BeforeWelcomeActivity.class);
		// The start signs in asynchronously; the user index appears in the store only once the
		// backend recognised the device.
		Screens.until(() -> !ShareUtil.getInstance(RuntimeEnvironment.getApplication()).getUserIndex().isEmpty());
		assertEquals(MainActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		assertEquals(Backend.userId("13800000001"), ShareUtil.getInstance(RuntimeEnvironment.getApplication()).getUserIndex());
	}

	@Test
	public void networkFailureAtStartGoesToLogIn() {
		// If only the device lookup fails, the start goes to LoginAct with the network toast.
		Backend.failCalls("user.php?action=imei");
		Screens.start(BeforeWelcomeActivity.class);
		assertEquals(LoginAct.class.getName(), Screens.waitIntent().getComponent().getClassName());
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// Now the version check fails too. The start still goes to LoginAct and must not start
		// anything after it.
		Backend.failCalls("init.php?");
		Screens.start(BeforeWelcomeActivity.class);
		assertEquals(LoginAct.class.getName(), Screens.waitIntent().getComponent().getClassName());
		assertNull(Screens.nextIntent());
	}

	@Test
	public void updateOfferedCanBePostponed() {
		// Version "99" is above the app's, so an update is offered. Type "1" gives a dialog with a
		// cancel button, while type "2" in forcedUpdateDownloads gives none.
		Backend.publishVersion("99", "http://www.app.example/api/shops.php", "1", "修复了若干问题");
		Screens.start(BeforeWelcomeActivity.class);
		Dialog d = update();
		assertEquals("修复了若干问题", ((TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString());
		d.findViewById(R.id.tv_dialog_cancle).performClick();
		// Cancelling must dismiss the dialog and let the start continue to WelcomAct.
		assertFalse(d.isShowing());
		assertEquals(WelcomAct.class, Screens.next().getClass());
		// The welcome screen offers the update again in a dialog of its own; cancelling that one
		// must start nothing.
		Screens.until(() -> ShadowDialog.getLatestDialog() != d);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancle).performClick();
		assertNull(Screens.nextIntent());
	}

	@Test
	public void forcedUpdateDownloads() {
		// The apk URL points at a page that answers HTML, so the download completes to 100% but
		// the file fails the install check.
		Backend.publishVersion("99", "http://www.app.example/api/shops.php", "2", "必须更新");
		Activity a = Screens.start(BeforeWelcomeActivity.class);
		Dialog d = update();
		assertNull(d.findViewById(R.id.tv_dialog_cancle));
		d.findViewById(R.id.tv_dialog_update).performClick();
		Screens.toast("安装包校验失败");
		assertEquals("下载进度:100%", Screens.text(a, R.id.tv_splash_progress));
		// A forced update has no way to continue after the failed check, so no screen is started.
		assertNull(Screens.nextIntent());
	}

	@Test
	public void failedDownloadOffersTheUpdateAgain() {
		// No upload is named none.apk, so the backend answers 404 and the download fails.
		Backend.publishVersion("99", "http://www.app.example/uploads/none.apk", "1", "修复了若干问题");
		Dialog again = downloadFails(Screens.start(BeforeWelcomeActivity.class), update());
		again.findViewById(R.id.tv_dialog_cancle).performClick();
		Activity w = Screens.next();
		assertEquals(WelcomAct.class, w.getClass());
		Screens.until(() -> ShadowDialog.getLatestDialog() != again);
		// The update offered again on the welcome screen must fail the same way there.
		downloadFails(w, ShadowDialog.getLatestDialog());
	}

	/** Taps update on screen a's dialog d, the download failing; the dialog offered again. */
	private static Dialog downloadFails(Activity a, Dialog d) {
		d.findViewById(R.id.tv_dialog_update).performClick();
		// A new dialog replacing d is the sign that the failure was handled.
		Screens.until(() -> ShadowDialog.getLatestDialog() != d);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// The download progress area must be hidden again after the failure.
		assertEquals(View.GONE, a.findViewById(R.id.version_rl).getVisibility());
		return ShadowDialog.getLatestDialog();
	}

	private static Dialog update() {
		// Waits for the first dialog of the start; every update dialog must resist being cancelled
		// by back or an outside touch.
		Screens.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(d).isCancelable());
		return d;
	}
}
