/*
 * Binds past orders from a list of ActBean to rows of act_history_order_item, like a current-order
 * row but with a seventh text field for an end time. getView reuses a ViewHolder cached in the
 * row's tag and refills it on each call. Status "0" (cancelled) or "4" (completed) picks the red
 * label and decides which timestamp, cancel or confirm, goes through times into that time field.
 * times turns a seconds-since-epoch string into a Chinese-style date and time in the device's
 * default time zone.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryOrderAdapter extends BaseAdapter {

	private LayoutInflater minflater;
	private List<ActBean> items;
	private Context context;

	public HistoryOrderAdapter(Handler handler, Context context,
			List<ActBean> items) {
		this.items = items;
		this.minflater = LayoutInflater.from(context);
		this.context = context;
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

			view = minflater.inflate(R.layout.act_history_order_item, null);
			holder.tv_buy_or_song = (TextView) view
					.findViewById(R.id.tv_buy_or_song);
			holder.tv_daifu_or_peisongzhong = (TextView) view
					.findViewById(R.id.tv_daifu_or_peisongzhong);
			holder.tv_dingdanhao = (TextView) view
					.findViewById(R.id.tv_dingdanhao);
			holder.dingdan_price = (TextView) view
					.findViewById(R.id.dingdan_price);
			holder.tv_goumai_address = (TextView) view
					.findViewById(R.id.tv_goumai_address);
			holder.tv_shouhuo_address = (TextView) view
					.findViewById(R.id.tv_shouhuo_address);
			holder.tv_finish_or_cancle = (TextView) view
					.findViewById(R.id.tv_finish_or_cancle);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		String status = items.get(position).getOrder_status();
		String type = items.get(position).getOrder_type();

		// Only "0" and "4" set the label and the time line. In either case the order's cancel_time
		// or confirm_time must be a numeric string, or times throws.
		if (status.equals("0")) {
			holder.tv_daifu_or_peisongzhong.setText("【已取消】");
			holder.tv_daifu_or_peisongzhong.setTextColor(context.getResources()
					.getColor(R.color.red_));
			holder.tv_finish_or_cancle.setText("取消时间："
					+ times(items.get(position).getCancel_time()));

		} else if (status.equals("4")) {
			holder.tv_daifu_or_peisongzhong.setText("【已完成】");
			holder.tv_daifu_or_peisongzhong.setTextColor(context.getResources()
					.getColor(R.color.red_));
			holder.tv_finish_or_cancle.setText("完成时间："
					+ times(items.get(position).getConfirm_time()));
		}
		if (type.equals("1")) {
			holder.tv_buy_or_song
					.setBackgroundResource(R.drawable.iv_help_buy);
		} else if (type.equals("2")) {
			holder.tv_buy_or_song
					.setBackgroundResource(R.drawable.iv_help_song);
		}
		holder.tv_dingdanhao.setText("订单号   " + items.get(position).getOrder_sn());
		holder.dingdan_price.setText(items.get(position).getSend_money() + "元");
		holder.tv_goumai_address.setText(items.get(position)
				.getBuy_shop_address());
		holder.tv_shouhuo_address.setText(items.get(position)
				.getReceive_shop_address());

		return view;
	}

	/**
	 * 时间戳转换成需要的时间格式
	 */
	public String times(String time) {
		// A new formatter is built on each call. It uses the default locale and time zone, so the
		// same timestamp can print differently on devices set to other zones.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		@SuppressWarnings("unused")
		long lcc = Long.valueOf(time);
		// parseInt throws NumberFormatException for an empty or non-numeric string, or for a value
		// beyond the int range, so timestamps must fit in an int.
		int i = Integer.parseInt(time);
		// The long literal 1000L makes the product a long, so it cannot overflow int. For example,
		// "1500000000" becomes 1500000000000 milliseconds.
		String times = sdr.format(new Date(i * 1000L));
		return times;

	}

	class ViewHolder {
		TextView tv_buy_or_song, tv_daifu_or_peisongzhong, tv_dingdanhao,
				dingdan_price, tv_goumai_address, tv_shouhuo_address,
				tv_finish_or_cancle;
	}

}
