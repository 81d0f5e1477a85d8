/*
 * Binds a list of ActBean orders to rows of act_dangqian_order_item, one row per list element, in
 * list order. getView inflates a row only when no recycled view is passed in. It caches the row's
 * six TextViews in a ViewHolder stored as the view's tag, and on every call refills them from the
 * order at that position. Status and type codes become a bracketed label with a color and a
 * background image. The adapter holds the caller's list itself, so its count and rows follow
 * changes to that list once the list view is refreshed.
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

import java.util.List;

public class DangQianOrderAdapter extends BaseAdapter {

	private LayoutInflater minflater;
	private List<ActBean> items;
	private Context context;

	public DangQianOrderAdapter(Handler handler, Context context,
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
		// The position doubles as the row id, so an id names the same order only while the list
		// order stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// With no recycled view, the row is inflated and its children are looked up once. The
		// holder kept as the tag lets later calls skip findViewById.
		if (view == null) {
			holder = new ViewHolder();

			view = minflater.inflate(R.layout.act_dangqian_order_item, null);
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

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Status and type must be non-null because equals is called on them. For example, status
		// "3" with type "2" gives the green 【配送中】 label and the send icon.
		String status = items.get(position).getOrder_status();
		String type = items.get(position).getOrder_type();

		if (status.equals("1")) {
			holder.tv_daifu_or_peisongzhong.setText("【待接单】");
			holder.tv_daifu_or_peisongzhong.setTextColor(context.getResources()
					.getColor(R.color.red_));
		} else if (status.equals("2")) {
			holder.tv_daifu_or_peisongzhong.setText("【待付款】");
			holder.tv_daifu_or_peisongzhong.setTextColor(context.getResources()
					.getColor(R.color.red_));
		} else if (status.equals("3")) {
			holder.tv_daifu_or_peisongzhong.setText("【配送中】");
			holder.tv_daifu_or_peisongzhong.setTextColor(context.getResources()
					.getColor(R.color.green));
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

	class ViewHolder {
		TextView tv_buy_or_song, tv_daifu_or_peisongzhong, tv_dingdanhao,
				dingdan_price, tv_goumai_address, tv_shouhuo_address;
	}

}
