/*
 * Shows one order's details and lets the user cancel it, with the layout chosen by the
 * "order_type" intent extra. initView reads the extras and switches labels and rows between the
 * type "1" form and the other form. Tapping the info tab posts an asynchronous query, and tapping
 * the button posts a cancel request. Each network callback packs its raw reply into a Message, and
 * the shared handler uses the what code (1–4) to decide which Bundle key to read and which views
 * to fill. addShield disables the cancel button at the end of initView and again after a
 * successful cancel.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The three overrides below return the layout, the title text and a back flag for BaseAct;
 * initView then looks up the views and reads the intent extras.
 */
public class OrderState_InfoAct0 extends BaseAct implements View.OnClickListener{

	@Override
	protected int setContent() {
		return R.layout.act_order_state0;
	}

	@Override
	protected String setTitle() {
		return "订单详情";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	private ImageView iv_order_state;
	private ImageView iv_order_info;

	private LinearLayout ll_order_state;
	private LinearLayout ll_zongde_orderinfo;
	
	private LinearLayout ll_dingdan_state;
	private LinearLayout ll_dingdan_info;
	
	private TextView tv_fukuan_style;
	private TextView tv_peisong_fee_right;
	private TextView tv_huowu_name_right;
	private TextView tv_spname_or_fhname_right;
	private TextView tv_tobuy_address_right;
	
	
	private TextView shouhuo_name;
	private TextView shouhuo_address_right;
	
	private RelativeLayout rl_tobuy_address;
	private RelativeLayout rl_peisong_fee;
	private RelativeLayout rl_huowu_name;
	
	private TextView tv_spname_or_fhname;
	private TextView tv_spprice_or_fhprice;
	
	
	
	private TextView tv_price;
	private View view;
	protected static final String TAG = "OrderState_InfoAct0";
	private Button bt_lijipingji1;
	private TextView tv_order_hao1;
	private TextView tv_cancle_time;
	
	/**
	 * The four order values below are copied from intent extras in initView. order_type picks both
	 * the layout and the request path, the queries send order_id, and the cancel requests send
	 * order_sn.
	 */
	private String cancletme;
	private String order_id;
	private String order_sn;
	private String order_type;
	@Override
	protected void initView() {
		
		rl_peisong_fee = (RelativeLayout)findViewById(R.id.rl_peisong_fee);
		
		tv_peisong_fee_right = (TextView)findViewById(R.id.tv_peisong_fee_right); 
		tv_huowu_name_right = (TextView)findViewById(R.id.tv_huowu_name_right);  
		tv_spname_or_fhname_right = (TextView)findViewById(R.id.tv_spname_or_fhname_right); 
		tv_tobuy_address_right = (TextView)findViewById(R.id.tv_tobuy_address_right); 
		shouhuo_address_right = (TextView)findViewById(R.id.shouhuo_address_right);  

		
		shouhuo_name = (TextView)findViewById(R.id.shouhuo_name);
		
		rl_huowu_name = (RelativeLayout)findViewById(R.id.rl_huowu_name);
		
		tv_fukuan_style = (TextView)findViewById(R.id.tv_fukuan_style);
		
		view = (View)findViewById(R.id.view);
		
		tv_price = (TextView)findViewById(R.id.tv_price);
		
		tv_spprice_or_fhprice = (TextView)findViewById(R.id.tv_spprice_or_fhprice);
		
		tv_spname_or_fhname = (TextView)findViewById(R.id.tv_spname_or_fhname);
		
		rl_tobuy_address = (RelativeLayout)findViewById(R.id.rl_tobuy_address);
		
		
		// The caller must pass an "order_type" extra, because a missing one gives null and equals
		// throws here. Type "1" shows the buy address, fee and payment style rows with product
		// labels; any other value hides those and shows the goods name row with sender labels.
		order_type = getIntent().getStringExtra("order_type");
		if(order_type.equals("1")){
			view.setVisibility(view.VISIBLE);
			rl_tobuy_address.setVisibility( RelativeLayout.VISIBLE);
			rl_peisong_fee.setVisibility(RelativeLayout.VISIBLE);
			tv_spname_or_fhname.setText("商品名称");
			tv_spprice_or_fhprice.setText("商品价格");
			tv_fukuan_style.setVisibility(View.VISIBLE);
			rl_huowu_name.setVisibility(RelativeLayout.GONE);
		}else{
			view.setVisibility(View.GONE);
			rl_tobuy_address.setVisibility(View.GONE);
			tv_spname_or_fhname.setText("发货人");
			tv_spprice_or_fhprice.setText("发货地址");
			tv_fukuan_style.setVisibility(View.GONE);
			rl_huowu_name.setVisibility(RelativeLayout.VISIBLE);
		}
		order_id = getIntent().getStringExtra("order_id");
		cancletme = getIntent().getStringExtra("cancle_time");
		order_sn = getIntent().getStringExtra("order_sn");

		tv_order_hao1 = (TextView)findViewById(R.id.tv_order_hao1);
		tv_order_hao1.setText(order_sn);
		
		tv_cancle_time = (TextView)findViewById(R.id.tv_cancle_time);
		tv_cancle_time.setText(cancletme);
		bt_lijipingji1 = (Button)findViewById(R.id.bt_lijipingji1);
		bt_lijipingji1.setOnClickListener(this);
		
		
		// The info panel starts hidden, so the state tab shows first, and order details are
		// fetched only when the info tab is tapped.
		ll_zongde_orderinfo = (LinearLayout)findViewById(R.id.ll_zongde_orderinfo);
		ll_zongde_orderinfo.setVisibility(View.GONE);
		
		ll_dingdan_state = (LinearLayout)findViewById(R.id.ll_dingdan_state);
		ll_dingdan_state.setOnClickListener(this);
		ll_dingdan_info = (LinearLayout)findViewById(R.id.ll_dingdan_info);
		ll_dingdan_info.setOnClickListener(this);
		
		ll_order_state = (LinearLayout)findViewById(R.id.ll_order_state);
		
		iv_order_state = (ImageView)findViewById(R.id.iv_order_state);
		iv_order_info = (ImageView)findViewById(R.id.iv_order_info);
		
		// setOnClickListener makes a view clickable, so addShield must run after it for its
		// setClickable(false) to take effect.
		addShield();
	}

	@Override
	public void onClick(View v) {
		// The two tabs toggle complementary pairs: one panel and its indicator image are made
		// visible and the other pair gone. Every info tap sends a fresh request with no caching,
		// and each reply overwrites the same views.
		switch (v.getId()) {
		case R.id.ll_dingdan_state:
			
			ll_order_state.setVisibility(View.VISIBLE);
			ll_zongde_orderinfo.setVisibility(View.GONE);
			iv_order_state.setVisibility(View.VISIBLE);
			iv_order_info.setVisibility(View.GONE);
			
			break;
		case R.id.ll_dingdan_info:
			
			
			ll_order_state.setVisibility(View.GONE);
			ll_zongde_orderinfo.setVisibility(View.VISIBLE);
			iv_order_state.setVisibility(View.GONE);
			iv_order_info.setVisibility(View.VISIBLE);
			
			
			if(order_type.equals("1")){
			getdatainfo1();
			}else{
			getdatainfo2();
			}
			break;
		case R.id.bt_lijipingji1:
			MyLog.e("=====================================================1");
			
			// Type "1" cancels through the buy_order endpoint (reply as what 3); any other type
			// cancels through send_order (reply as what 4).
			if(order_type.equals("1")){
			getcancledata();
			
			MyLog.e("=====================================================1");
			}else{
				
			getcancledata2();
				}

			break;
		}	
	}

	
	//取消订单
	private void getcancledata() {
		
		// The body holds order_sn, plus a token only when the stored ID is non-empty, so the
		// server gets no token key at all rather than an empty one.
		HashMap<String, Object> map=new HashMap<String,Object>();
		map.put("order_sn", order_sn);
		if(!ShareUtil.getInstance(act).getJiGuangId().equals("")){
		map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		try {
			// The callback may run off the main thread, so the reply is handed to handler, which
			// was created on the activity's thread and can touch views. The handler treats a null
			// result as a network failure.
			HttpUtils.doPostAsyn("https://www.server.example/api/buy_order.php?action=delete", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				
				@Override
				public void onRequestComplete(String result) {
					
					Message msg=handler.obtainMessage();
					msg.what = 3;
					Bundle data=new Bundle();
					data.putString("cancledateResult", result);
					msg.setData(data);
					msg.sendToTarget();
				}
			});
			} catch (Exception e) {
			e.printStackTrace();
			} 
		
		
	}
	/**
	 * Same as getcancledata except for the send_order endpoint, the what code 4 and the Bundle key
	 * "cancledateResult2".
	 */
	private void getcancledata2() {
		
		HashMap<String, Object> map=new HashMap<String,Object>();
		map.put("order_sn", order_sn);
		if(!ShareUtil.getInstance(act).getJiGuangId().equals("")){
		map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		try {
			HttpUtils.doPostAsyn("https://www.server.example/api/send_order.php?action=delete", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				
				@Override
				public void onRequestComplete(String result) {
					
					Message msg=handler.obtainMessage();
					msg.what = 4;
					Bundle data=new Bundle();
					data.putString("cancledateResult2", result);
					msg.setData(data);
					msg.sendToTarget();
				}
			});
			} catch (Exception e) {
			e.printStackTrace();
			} 
		
		
	}
	
	//发货订单详情
	private void getdatainfo2() {
		// Posts to the same buy_order "selete" endpoint as getdatainfo1. Only the order_type sent
		// and the reply's what code (2) and key differ.
		HashMap<String, Object> map=new HashMap<String,Object>();
		map.put("id", order_id);
		if(!ShareUtil.getInstance(act).getJiGuangId().equals("")){
		map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		map.put("order_type", order_type);
		try {
			HttpUtils.doPostAsyn("https://www.server.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					
					Message msg=handler.obtainMessage();
					msg.what = 2;
					Bundle data=new Bundle();
					data.putString("chaxunorderdateResult2", result);
					msg.setData(data);
					msg.sendToTarget();
				}
			});
			} catch (Exception e) {
			e.printStackTrace();
			} 
	}

	//代买详情
	private void getdatainfo1() {
		
		// The body holds the order id, the optional token and order_type. The reply comes back as
		// what 1 under "chaxunorderdateResult1".
		HashMap<String, Object> map=new HashMap<String,Object>();
		map.put("id", order_id);
		if(!ShareUtil.getInstance(act).getJiGuangId().equals("")){
		map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		map.put("order_type", order_type);
		try {
		HttpUtils.doPostAsyn("https://www.server.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
			
			@Override
			public void onRequestComplete(String result) {
				
				Message msg=handler.obtainMessage();
				msg.what = 1;
				Bundle data=new Bundle();
				data.putString("chaxunorderdateResult1", result);
				msg.setData(data);
				msg.sendToTarget();
			}
		});
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
	/**
	 * Each what code has its own Bundle key: 1 and 2 carry query replies, and 3 and 4 carry cancel
	 * replies. Queries succeed on code "204" and cancels on "202". A null reply is only logged.
	 * Parse errors are printed for queries and silently dropped for cancels.
	 */
	private Handler handler=new Handler(){
		
		
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//查询订单代买
				String chaxunorderdateResult1=msg.getData().getString("chaxunorderdateResult1");
				MyLog.e("查询订单1===="+chaxunorderdateResult1+"=================1");
				if(chaxunorderdateResult1==null){
				Log.e(TAG, "网络连接失败，请检查网络");
				}else{
				try {
				JSONObject json=new JSONObject(chaxunorderdateResult1);
				String code=json.getString("code");
				if(code.equals("204")){
					JSONObject jsonObject = json.getJSONObject("data");
					// Every value is read from data.result. A missing key makes getString throw,
					// which stops the remaining fills while leaving the texts already set.
					shouhuo_name.setText(jsonObject.getJSONObject("result").getString("receive_mobile"));
					tv_peisong_fee_right.setText(jsonObject.getJSONObject("result").getString("buy_money"));
					shouhuo_address_right.setText(jsonObject.getJSONObject("result").getString("receive_shop_address"));
					tv_tobuy_address_right.setText(jsonObject.getJSONObject("result").getString("buy_shop_address"));
					tv_spname_or_fhname_right.setText(jsonObject.getJSONObject("result").getString("goods_name"));
					tv_price.setText(jsonObject.getJSONObject("result").getString("goods_moeny"));
					String is_show_money=jsonObject.getJSONObject("result").getString("is_show_money");
					// "1" shows online payment and "2" offline; any other value leaves
					// tv_fukuan_style showing whatever text it already had.
					if(is_show_money.equals("1")){
						
						tv_fukuan_style.setText("线上支付");
						
					}else if(is_show_money.equals("2")){
						tv_fukuan_style.setText("线下支付");
					}
					}
				} catch (Exception e) {
				e.printStackTrace();
				}
				}
				
				break;
			case 2:
				String chaxunorderdateResult2=msg.getData().getString("chaxunorderdateResult2");
				MyLog.e("查询订单2===="+chaxunorderdateResult2+"=================1");
				if(chaxunorderdateResult2==null){
				Log.e(TAG, "网络连接失败，请检查网络");
				}else{
				try {
				JSONObject json=new JSONObject(chaxunorderdateResult2);
				String code=json.getString("code");
				if(code.equals("204")){
					JSONObject jsonObject = json.getJSONObject("data");
					shouhuo_name.setText(jsonObject.getJSONObject("result").getString("receive_mobile"));
					
					shouhuo_address_right.setText(jsonObject.getJSONObject("result").getString("receive_shop_address"));
					
					// In the non-"1" layout these views are reused: tv_spname_or_fhname_right gets
					// send_mobile under the 发货人 label, and tv_price gets send_shop_address under
					// the 发货地址 label that initView set.
					tv_spname_or_fhname_right.setText(jsonObject.getJSONObject("result").getString("send_mobile"));
					
					tv_price.setText(jsonObject.getJSONObject("result").getString("send_shop_address"));
					
					tv_huowu_name_right.setText(jsonObject.getJSONObject("result").getString("goods_name"));
					
					}
				} catch (Exception e) {
				e.printStackTrace();
				}
				}
				
				break;
			case 3:
				String cancledateResult=msg.getData().getString("cancledateResult");
				MyLog.e("帮我买取消订单="+cancledateResult+"=================1");
				if(cancledateResult==null){
				Log.e(TAG, "网络连接失败，请检查网络");
				}else{
				try {
				JSONObject json=new JSONObject(cancledateResult);
				String code=json.getString("code");
				// A "202" success disables the button so the cancel cannot be sent twice.
				// Otherwise the server's "message" is shown; if that key is missing, getString
				// throws, the exception is swallowed and no toast appears.
				if(code.equals("202")){
					
					Toast.makeText(act, "订单取消成功", Toast.LENGTH_SHORT).show();
					MyLog.e("你好==========================1");

					addShield();
					
					}else{
					Toast.makeText(act, json.getString("message"), Toast.LENGTH_SHORT).show();
					
							}
				} catch (Exception e) {
				}
				}
				
				break;
			case 4:
				String cancledateResult2=msg.getData().getString("cancledateResult2");
				MyLog.e("帮我卖取消订单="+cancledateResult2+"=================1");
				if(cancledateResult2==null){
				Log.e(TAG, "网络连接失败，请检查网络");
				}else{
				try {
				JSONObject json=new JSONObject(cancledateResult2);
				String code=json.getString("code");
				// Mirrors case 3 for cancels sent through send_order.
				if(code.equals("202")){
					
					Toast.makeText(act, "订单取消成功", Toast.LENGTH_SHORT).show();
					MyLog.e("你好==========================1");

					addShield();
					
					}else{
					Toast.makeText(act, json.getString("message"), Toast.LENGTH_SHORT).show();
					
					
							}
				} catch (Exception e) {
				}
				}
				
				break;
			}
		};
	};
	/**
	 * 给取消订单按钮添加遮罩层
	 */
	private void addShield() {

		bt_lijipingji1.setClickable(false);
		bt_lijipingji1.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
	}
}
