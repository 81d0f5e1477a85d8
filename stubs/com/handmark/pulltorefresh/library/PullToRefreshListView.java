// Stand-in for the PullToRefresh library's PullToRefreshListView: a ListView with one header row; pullDown()/pullUp() drive it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {
	private OnRefreshListener2<ListView> listener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderView(new View(context), null, false);
	}

	public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
		this.listener = listener;
	}

	public void setMode(Mode mode) {
	}

	/**
	 * Empty here; the library hides its refreshing indicator here.
	 */
	public void onRefreshComplete() {
	}

	public void pullDown() { listener.onPullDownToRefresh(this); }

	public void pullUp() { listener.onPullUpToRefresh(this); }
}
