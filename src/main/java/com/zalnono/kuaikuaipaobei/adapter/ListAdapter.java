/*
 * Lists messages from a list of MyMsgListBean in rows of my_msg_list_item, each with an unread
 * point, a type icon, a title, a time and the content. getView inflates a row only when no
 * recycled view is given and caches its five children in a private ViewHolder tag. It then sets
 * every one of them on each call, so no value from the row's previous message survives. The
 * adapter keeps the caller's list, so changes to that list show after the list view refreshes.
 */
package com.zalnono.kuaikuaipaobei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.bean.MyMsgListBean;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	private List<MyMsgListBean> items;
	private LayoutInflater minflater;

	public ListAdapter(Context context, List<MyMsgListBean> items) {
		this.items = items;
		minflater = LayoutInflater.from(context);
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
		// The position doubles as the row id, so ids stay tied to messages only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.my_msg_list_item, null);
			holder = new ViewHolder();
			holder.iv_read_point = (ImageView) convertView
					.findViewById(R.id.iv_read_point);
			holder.message_image = (TextView) convertView
					.findViewById(R.id.message_image);
			holder.tv_message_title = (TextView) convertView
					.findViewById(R.id.tv_message_title);
			holder.tv_message_time = (TextView) convertView
					.findViewById(R.id.tv_message_time);
			holder.tv_message_content = (TextView) convertView
					.findViewById(R.id.tv_message_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Readed must be non-null. "0" shows the red point. Resource 0 clears the image for any
		// other value, so a recycled row does not keep the point.
		if (items.get(position).getReaded().equals("0")) {
			holder.iv_read_point.setImageResource(R.drawable.icon_red_point);
		} else {
			holder.iv_read_point.setImageResource(0);
		}

		holder.tv_message_title.setText(items.get(position).getTexttitle());
		holder.tv_message_content.setText(items.get(position).getTextcontent());
		holder.tv_message_time.setText(items.get(position).getSend_time());
		// Messagetype must be non-null. Only "6", "5", "1" and "8" pick an icon; resource 0 clears
		// the background for any other type, so a recycled row does not keep another type's icon.
		if (items.get(position).getMessagetype().equals("6")) {
			holder.message_image
					.setBackgroundResource(R.drawable.iv_message_cancle);
		} else if (items.get(position).getMessagetype().equals("5")) {
			holder.message_image
					.setBackgroundResource(R.drawable.iv_message_hongbao);
		} else if (items.get(position).getMessagetype().equals("1")) {
			holder.message_image
					.setBackgroundResource(R.drawable.iv_message_systime);
		} else if (items.get(position).getMessagetype().equals("8")) {
			holder.message_image
					.setBackgroundResource(R.drawable.iv_lingdang);

		} else {
			holder.message_image.setBackgroundResource(0);
		}
		// This replaces the content set above with the same text plus a "(点击查看详情)" hint. A null
		// content shows as "null(点击查看详情)" through string concatenation.
		holder.tv_message_content
				.setText(items.get(position).getTextcontent() + "(点击查看详情)");

		return convertView;
	}

	/**
	 * message_image is a TextView used here only for its background icon. All five fields are
	 * found once per inflated row.
	 */
	private class ViewHolder {
		private ImageView iv_read_point;
		private TextView message_image;
		private TextView tv_message_title;
		private TextView tv_message_time;
		private TextView tv_message_content;
	}
}
