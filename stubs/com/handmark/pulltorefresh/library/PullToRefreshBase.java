// Stand-in for the PullToRefresh library's PullToRefreshBase: the refresh listener and mode types.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {
	enum Mode {
		BOTH
	}

	interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
