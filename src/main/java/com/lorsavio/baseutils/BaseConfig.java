/*
 * Camera photos are cached in this external-storage folder, and the trailing slash lets callers
 * append a file name directly.
 */
package com.lorsavio.baseutils;

import android.os.Environment;

public class BaseConfig {
	public static final String BASE_IMG_CACHE = Environment.getExternalStorageDirectory() + "/kuaikuaipaobei/img/";
}
