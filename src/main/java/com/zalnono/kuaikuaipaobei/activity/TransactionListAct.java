/*
 * Shows the user's transaction history as a paged pull-to-refresh list. getTransactionData posts
 * user_id, page and an optional token, and its callback forwards the reply to handler as message
 * 1, which parses the rows into TransactionListBean objects. page is the shared state: pulling
 * down resets it to 1, so the list is cleared before the new rows are added, while pulling up
 * increments it and appends. ListAdapter holds that same list, so after the first load it is only
 * notified, and tapping a row opens TransactionDetailAct with that row's id.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.bean.TransactionListBean;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
  * @文件名： TransactionListAct.java
  */
public class TransactionListAct extends BaseAct implements View.OnClickListener {

	protected static final String TAG = "TransactionListAct";
	private PullToRefreshListView lv;
	private ArrayList<TransactionListBean> mTransactionListBeans;
	/**
	 * Next page to request. It starts at 1 and is changed only by the refresh listeners, just
	 * before each fetch.
	 */
	private int page = 1;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Queued before parsing so the refresh indicator stops whatever the reply holds,
				// including a null or unparsable one.
				handler.sendEmptyMessage(10);
				String transactionResult = msg.getData().getString("transactionResult");
				MyLog.e("交易明细是=" + transactionResult + "=================1");
				if (transactionResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(transactionResult);

						ArrayList<TransactionListBean> transactions = new ArrayList<>();
						String code = json.getString("code");
						// Code 400 is the success case here; 401 and 403 show toasts, and other
						// codes leave the list unchanged.
						if (code.equals("400")) {
							JSONArray jsonArray = json.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								TransactionListBean transactionListBean = new TransactionListBean();
								transactionListBean.setId(obj.getString("id"));
								transactionListBean.setOrderSn("订单号：" + obj.getString("order_sn"));
								String orderType = obj.getString("order_type");
								// An unknown order_type leaves the bean's order type unset.
								if (orderType.equals("1")) {
									transactionListBean.setOrderType("帮买");
								} else if (orderType.equals("2")) {
									transactionListBean.setOrderType("帮送");
								} else if (orderType.equals("3")) {
									transactionListBean.setOrderType("充值");
								}
								transactionListBean.setMoney(obj.getString("user_money"));
								// change_time 以秒为单位
								String changeTime = obj.getString("change_time");
								// change_time is in seconds, so it is multiplied by 1000 for Date
								// (90 becomes 90000 ms). The three formats split that same instant
								// into the group header, the day label and the clock time, using
								// the device's default time zone.
								long time = Long.parseLong(changeTime);
								SimpleDateFormat dateYearMonth = new SimpleDateFormat("yyyy-MM");
								String yearMonth = dateYearMonth.format(new Date(time * 1000L));
								SimpleDateFormat dateMonthDay = new SimpleDateFormat("MM-dd");
								String monthDay = dateMonthDay.format(new Date(time * 1000L));
								SimpleDateFormat dateTime = new SimpleDateFormat("HH:mm");
								String changetime = dateTime.format(new Date(time * 1000L));
								transactionListBean.setYearMonth(yearMonth);
								transactionListBean.setMonthDay(monthDay);
								transactionListBean.setTime(changetime);
								transactions.add(transactionListBean);
							}

							// Page 1 replaces the list and later pages append to it, so an empty
							// data array on page 1 empties the list.
							if (page == 1) {
								mTransactionListBeans.clear();
							}
							mTransactionListBeans.addAll(transactions);
							// The adapter is created once with mTransactionListBeans itself, so
							// later loads only need a notify, because the adapter reads the same
							// list object.
							if (adapter == null) {
								setAdapter(mTransactionListBeans);
							} else {
								adapter.notifyDataSetChanged();
							}

						} else if (code.equals("401")) {
							Toast.makeText(act, "数值为空", Toast.LENGTH_SHORT).show();
						} else if (code.equals("403")) {
							Toast.makeText(act, "用户ID不能为空！", Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 10:// 刷新界面
				lv.onRefreshComplete();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected int setContent() {
		return R.layout.act_transaction_list;
	}

	@Override
	protected String setTitle() {
		return "交易明细";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		mTransactionListBeans = new ArrayList<>();
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		// The first page is requested before the listeners are attached; its reply arrives later
		// through handler.
		getTransactionData();
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				getTransactionData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				page = page + 1;
				getTransactionData();
			}

		});
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
		// page.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail id is read from the row's itemId text, which getView fills, rather
				// than looked up by position.
				TextView tv_itemId = (TextView) view.findViewById(R.id.itemId);
				String idString = tv_itemId.getText().toString();
				Intent intent = new Intent(TransactionListAct.this, TransactionDetailAct.class);
				intent.putExtra("id", idString);
				startActivity(intent);
			}
		});
	}

	/**
	  * 方法描述：获取交易明细的数据
	  */

	private void getTransactionData() {

		String userIndex = ShareUtil.getInstance(c).getUserIndex();
		HashMap<String, Object> map = new HashMap<>();
		map.put("user_id", userIndex);
		// page goes in as an Integer; the string that HttpUtils.mapToStr builds from the map is
		// what doPostAsyn posts.
		map.put("page", page);
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		try {
			String data = HttpUtils.mapToStr(map);
			HttpUtils.doPostAsyn("http://www.courier.example/api/consume.php?action=select", data, new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("transactionResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		}
	}

	/**
	 * A null list creates no adapter and leaves adapter null, so the next successful load tries
	 * again.
	 */
	private void setAdapter(List<TransactionListBean> list) {
		if (list != null) {
			adapter = new ListAdapter(this, list);
			lv.setAdapter(adapter);
		}
	}

	private BaseAdapter adapter;

	private class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private List<TransactionListBean> list = new ArrayList<TransactionListBean>();

		public ListAdapter(Context context, List<TransactionListBean> list) {
			super();
			inflater = LayoutInflater.from(context);
			// The list is kept by reference, not copied, which is what lets notifyDataSetChanged
			// pick up rows added to mTransactionListBeans.
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the position; item clicks use the itemId text instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled. A new row is inflated and its views cached in a ViewHolder tag;
			// otherwise the cached holder is reused, so every field must be set below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.transaction_list_item, null);
				holder = new ViewHolder();
				holder.id = (TextView) convertView.findViewById(R.id.itemId);
				holder.date_year_month = (TextView) convertView.findViewById(R.id.date_year_month);
				holder.date_month_day = (TextView) convertView.findViewById(R.id.date_month_day);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.order_type = (TextView) convertView.findViewById(R.id.order_type);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.order_sn = (TextView) convertView.findViewById(R.id.order_sn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.id.setText(list.get(position).getId());
			holder.date_month_day.setText(list.get(position).getMonthDay());
			holder.time.setText(list.get(position).getTime());
			holder.money.setText(list.get(position).getMoney());
			holder.order_type.setText(list.get(position).getOrderType());
			holder.order_sn.setText(list.get(position).getOrderSn());
			// 与上一条年月不同时才显示年月分组标题
			String dateYearMonth = list.get(position).getYearMonth();
			String previewStr;
			// Position 0 compares against " ", which never matches a formatted year-month, so the
			// first row always shows its header. For example, year-months X, X, Y show headers on
			// rows 0 and 2.
			if ((position - 1) >= 0) {
				previewStr = list.get(position - 1).getYearMonth();
			} else {
				previewStr = " ";
			}

			if (!previewStr.equals(dateYearMonth)) {
				holder.date_year_month.setVisibility(View.VISIBLE);
				holder.date_year_month.setText(dateYearMonth);
			} else {
				// Hiding the header explicitly matters because a recycled row may still show a
				// header from its previous use.
				holder.date_year_month.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {

			TextView id;
			TextView order_sn;
			TextView date_year_month;
			TextView date_month_day;
			TextView order_type;
			TextView time;
			TextView money;

		}
	}
}
