/*
 * Shows a list of ActBean red packets in rows of tianjianghongbao_list_item, each with a title, a
 * start-to-end date range and an amount. getView reuses a ViewHolder cached in the row's tag.
 * timesOne turns each seconds-since-epoch string into a yyyy-MM-dd date in the device's default
 * time zone.
 */
package com.zalnono.kuaikuaipaobei.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.bean.ActBean;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class TianJangHongBaoAdapter extends BaseAdapter {

	private LayoutInflater minflater;
	private List<ActBean> items;
	private Handler handler;
	private Context context;

	public TianJangHongBaoAdapter(Handler handler, Context context,
			List<ActBean> items) {
		this.items = items;
		this.context = context;
		this.minflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();

			view = minflater.inflate(R.layout.tianjianghongbao_list_item, null);
			holder.tv_tianjiang_bounds_money = (TextView) view
					.findViewById(R.id.tv_tianjiang_bounds_money);
			holder.tv_tianjianbounds_phone = (TextView) view
					.findViewById(R.id.tv_tianjianbounds_phone);
			holder.tv_tianjianbounds_date = (TextView) view
					.findViewById(R.id.tv_tianjianbounds_date);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The title goes into the field named tv_tianjianbounds_phone.
		holder.tv_tianjianbounds_phone.setText(items.get(position).getTianjianghongbao_title());
		// Both times must be numeric second counts that fit in an int, or timesOne throws
		// NumberFormatException and the row fails to bind.
		String starttime=items.get(position).getTianjianhongbao_starttime();
		String endtime=items.get(position).getTianjianhongbao_endtime();
		
		holder.tv_tianjianbounds_date.setText(timesOne(starttime)+"至"+timesOne(endtime));
		holder.tv_tianjiang_bounds_money.setText(items.get(position).getTianjianhongbao_money());

		return view;
	}

	/**
	 * 时间戳转换成需要的日期
	 */
	public String timesOne(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
		@SuppressWarnings("unused")
		long lcc = Long.valueOf(time);
		int i = Integer.parseInt(time);
		// java.sql.Date is a subclass of java.util.Date, so the formatter treats it the same way.
		// The 1000L literal keeps the millisecond product in a long, so "1500000000" gives
		// 1500000000000 milliseconds.
		String times = sdr.format(new Date(i * 1000L));
		return times;

	}

	class ViewHolder {
		TextView tv_tianjiang_bounds_money, tv_tianjianbounds_phone,
				tv_tianjianbounds_date;
	}

}
