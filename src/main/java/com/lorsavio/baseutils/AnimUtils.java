/*
 * Swaps the pending activity transition for the rightint/leftout animations, so call it right
 * after startActivity or finish.
 */
package com.lorsavio.baseutils;

import android.app.Activity;

import com.lorsavio.R;

public class AnimUtils {
	public static void setRtoL(Activity act) {
		act.overridePendingTransition(R.anim.rightint, R.anim.leftout);
	}
}
