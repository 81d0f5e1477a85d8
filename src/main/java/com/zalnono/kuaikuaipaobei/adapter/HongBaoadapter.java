/*
 * Shows red packets from a list of ActBean in rows of act_xuanzehongbao, with amount, name,
 * validity range and a check mark, and reports taps to the Handler given at construction. getView
 * reuses a ViewHolder cached in the row's tag and refills it from the element at that position. It
 * also attaches a fresh click listener to the row container on each call. The receiving handler
 * gets message code 5 with the tapped position in its data bundle.
 */
package com.zalnono.kuaikuaipaobei.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.bean.ActBean;

import java.util.List;

public class HongBaoadapter extends BaseAdapter {

	private LayoutInflater minflater;
	private List<ActBean> items;
	private Handler handler;

	public HongBaoadapter(Handler handler, Context context,
			List<ActBean> items) {
		this.items = items;
		this.minflater = LayoutInflater.from(context);
		this.handler = handler;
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
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = minflater.inflate(R.layout.act_xuanzehongbao, null);
			holder.tv_hongbao_money = (TextView) view
					.findViewById(R.id.tv_hongbao_money);
			holder.tv_hongbao_name = (TextView) view
					.findViewById(R.id.tv_hongbao_name);
			holder.tv_hongbao_date = (TextView) view
					.findViewById(R.id.tv_hongbao_date);
			holder.iv_istrue = (ImageView) view.findViewById(R.id.iv_istrue);

			holder.rl_zong = (RelativeLayout) view.findViewById(R.id.rl_zong);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Hongbaotype must be non-null. "1" shows the check mark and every other value hides it,
		// so a recycled row never keeps a stale mark.
		if (items.get(position).getHongbaotype().equals("1")) {
			holder.iv_istrue.setVisibility(View.VISIBLE);
		} else {
			holder.iv_istrue.setVisibility(View.GONE);
		}
		holder.tv_hongbao_money.setText(items.get(position).getHongbaomoney());
		holder.tv_hongbao_name.setText(items.get(position).getHongbaoname());
		// The range reads start至end: start "A" and end "B" show "A至B". Both strings are shown as
		// given, without parsing.
		holder.tv_hongbao_date.setText(items.get(position)
				.getHongbaostart_time()
				+ "至" + items.get(position).getHongbao_end_time());
		// tapping a row sends its position to the handler
		holder.rl_zong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is final so the listener can capture it. Setting a new listener on
				// every call replaces the one left from the row's previous position.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// The receiver must read the position under key "arg0" from getData, not from
				// msg.arg1. The what value 5 marks this message as a row tap.
				bundle.putInt("arg0", position);
				msg.setData(bundle);
				msg.what = 5;
				handler.sendMessage(msg);

			}
		});

		return view;
	}

	class ViewHolder {
		ImageView iv_istrue;
		TextView tv_hongbao_date, tv_hongbao_name, tv_hongbao_money;
		RelativeLayout rl_zong;
	}
}
