/*
 * Backs a ListView with the ActBean list it is given. The list is read live, so changes appear
 * after notifyDataSetChanged.
 */
package com.zalnono.kuaikuaipaobei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.bean.ActBean;

import java.util.List;

/**
 * Lists place search results: the name and the district under it.
 */
public class EtSearchAdapter extends BaseAdapter {

	private LayoutInflater minflater;
	private List<ActBean> items;

	public EtSearchAdapter(Context context, List<ActBean> items) {
		this.items = items;
		this.minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Row views are recycled: a new one is inflated only when none is offered. Its two
		// TextViews are cached in the tag, so later binds skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = minflater.inflate(R.layout.etsearch_list_item, null);
			holder.tv_search_content = (TextView) view.findViewById(R.id.tv_search_content);
			holder.tv_search_content_infoqu = (TextView) view.findViewById(R.id.tv_search_content_infoqu);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_search_content.setText(items.get(position).getSearch_content());
		holder.tv_search_content_infoqu.setText(items.get(position).getSearch_content_infoqu());
		return view;
	}

	private class ViewHolder {
		private TextView tv_search_content;
		private TextView tv_search_content_infoqu;
	}
}
