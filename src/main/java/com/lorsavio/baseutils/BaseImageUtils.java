/*
 * Loads a remote image into an ImageView through the shared ImageLoader.
 */
package com.lorsavio.baseutils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseImageUtils {
	/**
	 * ImageLoader must be initialised first (the application does it).
	 */
	public static void setImage(String url, ImageView v, int defaultRes) {
		// One placeholder covers loading, failure and a null or empty url, so the view always
		// shows something. Decoded bitmaps are kept in memory for reuse.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageOnFail(defaultRes).showImageForEmptyUri(defaultRes).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(url, v, options);
	}
}
