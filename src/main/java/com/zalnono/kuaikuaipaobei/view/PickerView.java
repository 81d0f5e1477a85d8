/*
 * Draws every entry in a vertical wheel around the selected one, fading and shrinking with
 * distance. The selection moves whenever a drag crosses half a row.
 */
package com.zalnono.kuaikuaipaobei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * 滚动选择器: drag vertically to change the selection; the listener hears it on release.
 */
public class PickerView extends View {

	private List<String> mDataList;
	private int mCurrentSelected;
	/**
	 * Pixel offset of the current drag that has not yet become a selection change.
	 */
	private float mMoveLen;
	private float mLastY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		setSelected(0);
	}

	/**
	 * Does not call the listener.
	 */
	public void setSelected(int selected) {
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	// The list may change in place, so the selection is clamped whenever it is read.
	private int size() {
		int size = mDataList == null ? 0 : mDataList.size();
		// With no data, size - 1 is -1, and the outer max brings the selection back to 0.
		mCurrentSelected = Math.max(0, Math.min(mCurrentSelected, size - 1));
		return size;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = size();
		float itemH = getHeight() / 5f;
		float half = getHeight() / 2f;
		for (int i = 0; i < size; i++) {
			float y = half + (i - mCurrentSelected) * itemH + mMoveLen;
			// Example: a height of 500 gives rows of 100. The row below the selection sits at y
			// 350, so scale is 0.6, alpha is 177 and the text size is 58.
			float scale = Math.max(0f, 1f - Math.abs(y - half) / half);
			mPaint.setColor(0xFF333333);
			mPaint.setAlpha((int) (60 + 195 * scale));
			mPaint.setTextSize(itemH * (0.4f + 0.3f * scale));
			// Shifting by half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int size = size();
		float itemH = getHeight() / 5f;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastY;
			mLastY = event.getY();
			// Crossing half a row moves the selection by one and shifts the offset by a full row,
			// so an offset of 130 with rows of 100 becomes 30. The loops stop at either end.
			while (mMoveLen > itemH / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= itemH;
			}
			while (mMoveLen < -itemH / 2 && mCurrentSelected < size - 1) {
				mCurrentSelected++;
				mMoveLen += itemH;
			}
			invalidate();
			break;
		default:
			// A release or cancel snaps back to the row. Only a release with data reports the
			// choice.
			mMoveLen = 0;
			invalidate();
			if (event.getActionMasked() == MotionEvent.ACTION_UP && size > 0 && mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
		}
		return true;
	}
}
