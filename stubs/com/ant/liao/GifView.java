// Stand-in for the GifView library's GifView: an ImageView that shows the given drawable (no animation).
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a still image, whereas GifView animates.
 */
public class GifView extends ImageView {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
	}
}
