/*
 * Starts the backend, opens the launcher screen and prints each screen's class and texts. It then
 * follows Screens.next() until that call throws an AssertionError.
 */
package com.zalnono.kuaikuaipaobei;

import android.app.Activity;

import com.zalnono.kuaikuaipaobei.activity.BeforeWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test): launches the manifest's launcher with the application class and the
 * backend replacement running, lets the app work and prints each screen it reaches.
 * Run: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		backend.Backend.start();
		Activity a = Screens.start(BeforeWelcomeActivity.class);
		while (true) {
			System.out.println("SCREEN " + a.getClass().getSimpleName() + ": " + Screens.texts(a));
			try {
				a = Screens.next();
			} catch (AssertionError noMoreScreens) {
				return;
			}
		}
	}
}
