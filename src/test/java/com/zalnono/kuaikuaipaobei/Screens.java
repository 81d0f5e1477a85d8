/*
 * Helpers shared by the screen tests. They start or launch activities with Robolectric, step the
 * paused main looper in 50 ms slices while real time passes so worker threads can finish, read the
 * intents and toasts the app produced, collect the visible text, and talk to the backend
 * replacement through the app's own HttpUtils. Nearly every wait goes through until, which bounds
 * it at 10 s of wall time and throws AssertionError, so a test fails instead of hanging.
 */
package com.zalnono.kuaikuaipaobei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Test helper: runs screens the way Android would, against the backend replacement. */
public final class Screens {

	/** The backend replacement, running and empty. */
	public static void freshBackend() {
		// The backend is started before it is reset, so reset always acts on a running instance.
		Backend.start();
		Backend.reset();
	}

	public static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	public static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup takes the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Lets the main looper and the app's worker threads run until cond holds (10 s at most). */
	public static void until(BooleanSupplier cond) {
		// The deadline is wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Moves the looper clock 50 ms forward and runs every task due by then, including
			// delayed posts; the condition is checked after each step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// A real pause, so that the app's worker threads and the backend get time to
				// answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until ms milliseconds have passed, the app running meanwhile. */
	public static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Each round moves the looper 50 ms forward while at least 20 ms of real time passes. The
		// app's clock can therefore run up to about 2.5 times ms; pause(1000) can show the app
		// roughly 2.5 s.
		until(() -> System.currentTimeMillis() > end);
	}

	/** Waits until the latest toast shows text. */
	public static void toast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Lets the main looper run 10 s on; whether a task is still set for later then (a poll that posts itself again). */
	public static boolean pollsOn() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// A last scheduled time later than the looper's current time means a task is still
		// pending.
		return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis();
	}

	/** The next activity the app started, or null. */
	public static Intent nextIntent() {
		// Each call removes the intent it returns, so the next call gives the following one or
		// null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity; its intent. */
	public static Intent waitIntent() {
		Intent[] i = new Intent[1];
		// The one-element array lets the lambda hand out the intent it took.
		until(() -> (i[0] = nextIntent()) != null);
		return i[0];
	}

	/** Waits for the app to start an activity, then launches it as Android would route the intent. */
	public static Activity next() {
		return launch(waitIntent());
	}

	@SuppressWarnings("unchecked")
	public static Activity launch(Intent i) {
		// An explicit component is used as is; an implicit intent is resolved through the package
		// manager.
		String name = i.getComponent() != null ? i.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0);
			name = r.activityInfo.name;
		}
		try {
			// The same intent is passed on, so its extras reach the started activity.
			return start((Class<? extends Activity>) Class.forName(name), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the screen's TextView id. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Confirms the app's open dialog. */
	public static void yes() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
	}

	/** Posts a form (key, value, ...; null values left out) to the backend replacement as the app does; its JSON answer. */
	public static JSONObject post(String api, String... kv) {
		Map<String, Object> form = new HashMap<>();
		// kv holds key/value pairs and must have an even length; a pair whose value is null is
		// left out.
		for (int k = 0; k < kv.length; k += 2) {
			if (kv[k + 1] != null) {
				form.put(kv[k], kv[k + 1]);
			}
		}
		CompletableFuture<String> r = new CompletableFuture<>();
		// The callback completes the future with the raw response body.
		HttpUtils.doPostAsyn("http://www.errand.example/api/" + api, HttpUtils.mapToStr(form), r::complete);
		// Runs the looper while waiting, in case the answer is delivered on the main thread.
		until(r::isDone);
		try {
			return new JSONObject(r.join());
		} catch (JSONException e) {
			// The raw body becomes the failure message, so a non-JSON answer shows in the test
			// output.
			throw new AssertionError(r.join(), e);
		}
	}

	/** Registers a user through the backend's calls and stores the id as the app's logged-in user; the id. */
	public static String user(String phone, String pwd) throws JSONException {
		// The session id from getcode, together with the backend's SMS code, completes
		// registration.
		String sid = post("register.php?action=getcode", "user_mobile", phone).getJSONObject("data").getString("session_id");
		String id = post("register.php", "user_mobile", phone, "user_pwd", pwd, "vcode", Backend.smsCode(phone), "session_id", sid)
				.getJSONObject("data").getString("id");
		// Storing the id makes the screens act as this user.
		ShareUtil.getInstance(RuntimeEnvironment.getApplication()).setUserIndex(id);
		return id;
	}

	/** The texts a person sees on the screen. */
	public static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		// Texts are joined with " | "; trim removes only the final space.
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not visible hides its whole subtree, including its children's text.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				collect(((ViewGroup) v).getChildAt(k), sb);
			}
		}
	}
}
