package com.zalnono.kuaikuaipaobei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Test helper: runs screens the way Android would, against the backend replacement. */
public final class Screens {

	/** The backend replacement, running and empty. */
	public static void freshBackend() {
		Backend.start();
		Backend.reset();
	}

	public static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	public static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Lets the main looper and the app's worker threads run until cond holds (10 s at most). */
	public static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity the app started, or null. */
	public static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity, then launches it as Android would route the intent. */
	public static Activity next() {
		Intent[] i = new Intent[1];
		until(() -> (i[0] = nextIntent()) != null);
		return launch(i[0]);
	}

	@SuppressWarnings("unchecked")
	public static Activity launch(Intent i) {
		String name = i.getComponent() != null ? i.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0);
			name = r.activityInfo.name;
		}
		try {
			return start((Class<? extends Activity>) Class.forName(name), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts a person sees on the screen. */
	public static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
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
