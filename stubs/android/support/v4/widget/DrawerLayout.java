// Stand-in for support-v4's DrawerLayout (absent from r7): the child with layout_gravity left/start is the drawer, hidden while closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	private DrawerListener listener;

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (isDrawer(getChildAt(i))) getChildAt(i).setVisibility(GONE);
		}
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike support-v4, which throws IllegalArgumentException when no drawer has that gravity and
	 * animates the slide, this stub returns silently. It only toggles visibility, firing
	 * onDrawerOpened but never onDrawerSlide or onDrawerStateChanged.
	 */
	public void openDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer == null || drawer.getVisibility() == VISIBLE) return;
		drawer.setVisibility(VISIBLE);
		if (listener != null) listener.onDrawerOpened(drawer);
	}

	public void closeDrawers() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawer(child) && child.getVisibility() == VISIBLE) {
				child.setVisibility(GONE);
				if (listener != null) listener.onDrawerClosed(child);
			}
		}
	}

	private View findDrawer(int gravity) {
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawer(child) && side == horizontal(child)) return child;
		}
		return null;
	}

	private boolean isDrawer(View child) {
		int side = horizontal(child);
		return side == Gravity.LEFT || side == Gravity.RIGHT;
	}

	private int horizontal(View child) {
		int g = ((LayoutParams) child.getLayoutParams()).gravity;
		return Gravity.getAbsoluteGravity(g, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
	}
}
