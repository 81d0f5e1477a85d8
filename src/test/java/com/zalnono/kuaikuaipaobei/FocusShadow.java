/*
 * Shadows Activity.getCurrentFocus so it answers from the real window's focus. It takes effect
 * only where Robolectric is set up to use this shadow.
 */
package com.zalnono.kuaikuaipaobei;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Robolectric's ShadowActivity answers getCurrentFocus() from a field only tests set; Android answers the window's focused view. */
@Implements(Activity.class)
public class FocusShadow extends ShadowActivity {

	@Implementation
	protected View getCurrentFocus() {
		return realActivity.getWindow().getCurrentFocus();
	}
}
