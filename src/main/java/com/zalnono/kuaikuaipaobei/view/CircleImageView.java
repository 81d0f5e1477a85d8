/*
 * Clips the image to the largest circle that fits the view and strokes a border_color ring around
 * it.
 */
package com.zalnono.kuaikuaipaobei.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalnono.kuaikuaipaobei.R;

/**
 * 圆形头像: the image clipped to a circle, with an optional border.
 */
public class CircleImageView extends ImageView {

	private Path mPath = new Path();
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// The default width of 0 draws no ring and clips to the full circle.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		mPath.reset();
		// Clipping at r minus the border keeps the image inside the ring. Save and restore stop
		// the clip from affecting the ring drawn afterwards.
		mPath.addCircle(cx, cy, r - mBorderWidth, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// A stroke is centred on its circle, so radius r - w/2 fills r - w to r. A 100x80 view
			// with border 4 clips at 36 and strokes at 38.
			canvas.drawCircle(cx, cy, r - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
