/*
 * Shows the user's bonus list for an order and passes the chosen bonus on to a payment screen.
 * initView reads the order extras and calls gethongbaodata, whose POST result comes back to
 * handler as message 1 and is parsed into items, the list that backs HongBaoadapter. Message 5
 * marks one entry as chosen and stores its id and money through ShareUtil. onClick later reads
 * those two values back and picks one of four payment activities from order_type and isYiJia.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.adapter.HongBaoadapter;
import com.zalnono.kuaikuaipaobei.bean.ActBean;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XuanzeHongBaoAct extends BaseAct implements View.OnClickListener{
	protected static final String TAG = "XuanzeHongBaoAct";
	/**
	 * The single list given to HongBaoadapter; it is cleared and refilled in place so
	 * notifyDataSetChanged sees the new contents.
	 */
	private List<ActBean> items;
	private PullToRefreshListView myhongbao_lv_act;
	private HongBaoadapter hongbaoadapter;
	private Button btn_config;
	/**
	 * Together with order_type this picks the target screen in onClick; only "0" and "1" lead
	 * anywhere.
	 */
	private String isYiJia;
	private String isfirstyijiatype;
	private String order_sn;
	private String order_id;
	private String order_type;
	private TextView tv_hongbao_geshu;

	@Override
	protected int setContent() {
		return R.layout.act_xuanze_hongbao;
	}

	@Override
	protected String setTitle() {
		return "红包";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		
		// All five extras are forwarded unchanged to the payment screen except order_type, which
		// only chooses the branch.
		isYiJia = getIntent().getStringExtra("isYiJia");
		isfirstyijiatype = getIntent().getStringExtra("isfirstyijiatype");
		order_sn = getIntent().getStringExtra("order_sn");
		order_id = getIntent().getStringExtra("order_id");
		order_type = getIntent().getStringExtra("order_type");//代码 是2 取东西， 是1 买东西
		
		tv_hongbao_geshu = (TextView) findViewById(R.id.tv_hongbao_geshu);
		btn_config = (Button) findViewById(R.id.btn_config);
			btn_config.setOnClickListener(this);
		items = new ArrayList<ActBean>();
		myhongbao_lv_act = (PullToRefreshListView) findViewById(R.id.myhongbao_lv_act);
		// Both pull directions run the same full reload; there is no paging, so pulling up fetches
		// the whole list again.
		myhongbao_lv_act.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				gethongbaodata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				gethongbaodata();
			}
			
		});
		gethongbaodata();
		
	}
	/**
	 * 获取红包的信息
	 */
	protected void gethongbaodata() {
		HashMap<String, Object> hongbaomap = new HashMap<String, Object>();
		hongbaomap.put("user_id", ShareUtil.getInstance(c).getUserIndex());
		// The token is sent only when ShareUtil returns a non-empty push id.
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			hongbaomap.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		try {
			HttpUtils.doPostAsyn("http://www.errand.example/api/bonus.php?action=list", HttpUtils.mapToStr(hongbaomap), new HttpUtils.CallBack() {
				
				@Override
				public void onRequestComplete(String result) {
					// The callback does not touch views; it packs the raw result, which may be
					// null, into message 1 for handleMessage.
					Message msg =handler.obtainMessage();
					msg.what = 1;
					Bundle b = new Bundle();
					b.putString("hongbaoInfoResult", result);
					msg.setData(b);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			// In this case no message is posted, so handler never receives message 1 or 10 for
			// this request.
			e.printStackTrace();
		}
	}
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:// 停止刷新
				myhongbao_lv_act.onRefreshComplete();
				break;
			case 1:
				// Queued before parsing, so the refresh indicator stops whether parsing succeeds
				// or fails; it runs after this message is finished.
				handler.sendEmptyMessage(10);
				String hongbaoInfoResult = msg.getData().getString("hongbaoInfoResult");
				MyLog.e("获取红包="+hongbaoInfoResult+"=================1");
				// A null result counts as a network failure: it is only logged and the current
				// list stays.
				if (hongbaoInfoResult == null) {
					Log.e(TAG,"网络连接失败，请检查网络");
				}else{
					try {
						JSONObject json = new JSONObject(hongbaoInfoResult);
						// Any code other than "200" leaves items and the count text unchanged.
						if (json.getString("code").equals("200")) {
							// Cleared before refilling; if a later entry fails to parse, the catch
							// skips the adapter update and items holds only the entries read so
							// far.
							items.clear();
							JSONArray jsonArray = json.getJSONArray("data");
							// Shows the total returned, e.g. 3 entries give "有3个红包即将到期".
							tv_hongbao_geshu.setText("有"+jsonArray.length()+"个红包即将到期");
							for (int i = 0; i < jsonArray.length(); i++) {
								ActBean actbean = new ActBean();
								JSONObject hongbao = jsonArray.getJSONObject(i);
								actbean.setHongbaoid(hongbao.getString("bonus_id"));
								actbean.setHongbaoname(hongbao.getString("type_name"));
								actbean.setHongbaomoney(hongbao.getString("type_money"));
								actbean.setHongbaostart_time(timesOne(hongbao.getString("use_start_date")));
								actbean.setHongbao_end_time(timesOne(hongbao.getString("use_end_date")));
								// Every entry starts unselected as "0"; message 5 sets the chosen
								// one to "1".
								actbean.setHongbaotype("0");
								items.add(actbean);
							}
							// The adapter is built once over items; later refreshes only notify it
							// because the list object stays the same.
							if (hongbaoadapter == null) {
								hongbaoadapter = new HongBaoadapter(handler,act,items);
								myhongbao_lv_act.setAdapter(hongbaoadapter);
							}else{
								hongbaoadapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 5:
				// arg0 must be a valid index into items, since items.get(arg0) below throws
				// otherwise.
				int arg0 = msg.getData().getInt("arg0");
				// Exactly one entry ends up "1", e.g. arg0 = 2 with four entries gives 0, 0, 1, 0.
				for (int i = 0; i < items.size(); i++) {
					if (i == arg0) {
						items.get(i).setHongbaotype("1");
					}else{
						items.get(i).setHongbaotype("0");
					}
				}
				// A new adapter is set instead of notifying, and it replaces hongbaoadapter so
				// later refreshes notify this one.
				hongbaoadapter = new HongBaoadapter(handler,act,items);
				myhongbao_lv_act.setAdapter(hongbaoadapter);
				// These stored values are what onClick forwards as hongbao_id and hongbao_money.
				ShareUtil.getInstance(c).setXuanZhongHongBaoId(items.get(arg0).getHongbaoid());
				ShareUtil.getInstance(c).setXuanZhongHongMoney(items.get(arg0).getHongbaomoney());
				break;
			}
		};
	};
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_config:
			// isYiJia "0" leads to Helptobuy_zhifu or Helptoget_zhifu, "1" to the matching screens
			// ending in 2; any other combination does nothing.
			if (order_type.equals("1") && isYiJia.equals("0")) {
				Intent intent = new Intent(XuanzeHongBaoAct.this,Helptobuy_zhifu.class);
				intent.putExtra("hongbao_id", ShareUtil.getInstance(c).getXuanZhongHongBaoId());
				intent.putExtra("hongbao_money", ShareUtil.getInstance(c).getXuanZhongHongMoney());
				// Buy branches forward order_type as "11" and get branches as "22", not the value
				// received.
				intent.putExtra("order_type", "11");
				intent.putExtra("order_id", order_id);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("isYiJia", isYiJia);
				intent.putExtra("isfirstyijiatype", isfirstyijiatype);
				startActivity(intent);
				
			}else if (order_type.equals("2") && isYiJia.equals("0")) {
				Intent intent = new Intent(XuanzeHongBaoAct.this,Helptoget_zhifu.class);
				intent.putExtra("hongbao_id", ShareUtil.getInstance(c).getXuanZhongHongBaoId());
				intent.putExtra("order_type", "22");
				intent.putExtra("isfirstyijiatype", isfirstyijiatype);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("isYiJia", isYiJia);
				intent.putExtra("hongbao_money", ShareUtil.getInstance(c).getXuanZhongHongMoney());
				intent.putExtra("order_id", order_id);
				startActivity(intent);
				
			}else if (order_type.equals("1") && isYiJia.equals("1")) {
				Intent intent = new Intent(XuanzeHongBaoAct.this,Helptobuy_zhifu2.class);
				intent.putExtra("hongbao_id", ShareUtil.getInstance(c).getXuanZhongHongBaoId());
				intent.putExtra("hongbao_money", ShareUtil.getInstance(c).getXuanZhongHongMoney());
				intent.putExtra("order_type", "11");
				intent.putExtra("order_id", order_id);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("isYiJia", isYiJia);
				intent.putExtra("isfirstyijiatype", isfirstyijiatype);
				startActivity(intent);
				
			}else if (order_type.equals("2") && isYiJia.equals("1")) {
				Intent intent = new Intent(XuanzeHongBaoAct.this,Helptoget_zhifu2.class);
				intent.putExtra("hongbao_id", ShareUtil.getInstance(c).getXuanZhongHongBaoId());
				intent.putExtra("order_type", "22");
				intent.putExtra("isfirstyijiatype", isfirstyijiatype);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("isYiJia", isYiJia);
				intent.putExtra("hongbao_money", ShareUtil.getInstance(c).getXuanZhongHongMoney());
				intent.putExtra("order_id", order_id);
				startActivity(intent);
			}
			break;
		}
	}
	//时间戳转换时间
		 public String timesOne(String times){
			 SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");  
			String times2 = times; 
		    long lcc = Long.valueOf(times2);  
		    int i = Integer.parseInt(times2);  
		    // The 1000L factor makes the product a long, so seconds beyond about 24 days do not
		    // overflow int arithmetic.
		    String times3 = sdr.format(new Date(i*1000L));  
		    return times3;

		 }
}
