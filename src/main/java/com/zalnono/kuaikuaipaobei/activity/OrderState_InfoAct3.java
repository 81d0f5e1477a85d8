/*
 * Shows one order's details and lets the user open a chat with the courier. initView reads the
 * order fields from the launching Intent, saves order_sn, order_type and order_id to ShareUtil,
 * relabels shared widgets by order type and starts loading the current user. Every network request
 * posts its raw reply to the single handler with its own what code (0 courier, 1 same-city order,
 * 2 other order, 3 current user) and bundle key, so parsing and view updates run on the handler's
 * thread. The details tab queries the order, and the courier button loads the courier, registers a
 * RongIM user-info provider over userIdList and opens a private conversation.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.zalnono.kuaikuaipaobei.bean.Friend;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单详情界面
 *
 */
public class OrderState_InfoAct3 extends BaseAct implements View.OnClickListener {


	/**
	 * Log tag for the network-failure lines the handler writes when a reply is null.
	 */
	protected static final String TAG = OrderState_InfoAct3.class.getSimpleName();
    private ImageView iv_order_info , iv_order_state;
    /**
     * ll_zongde_orderinfo and ll_order_state are the two content panes; ll_dingdan_state and
     * ll_dingdan_info are the tabs that swap them, and iv_order_state / iv_order_info mark the
     * active tab.
     */
    private LinearLayout ll_zongde_orderinfo , ll_order_state , ll_dingdan_info , ll_dingdan_state;  //订单详情、订单状态的切换区域
    /**
     * Set only in initView from Intent extras; order_type "1" selects the same-city layout and the
     * what-1 reply path, any other value the what-2 path.
     */
    private String add_time , accept_time , pay_time , order_id , order_sn , order_type;    //添加时间 ，接单时间，支付时间
    private TextView tv_xiadan_time , tv_dingdanhao , tv_xiadan_time1 ,tv_jiedan_time , tv_fukuan_time; //订单号，下单时间，接单时间，付款时间
    /**
     * tv_spname_or_fhname and tv_spprice_or_fhprice are labels that initView switches between
     * goods name/price and sender/sender address, so their value views tv_spname_or_fhname_right
     * and tv_price carry different fields per order type.
     */
    private TextView tv_spname_or_fhname , tv_spprice_or_fhprice , tv_peisong_fee_right , shouhuo_address_right , tv_tobuy_address_right; //商品名称 ，商品价格，配送费，收货地址，购买地点
    private TextView tv_huowu_name_right , tv_price , tv_spname_or_fhname_right , shouhuo_name , tv_fukuan_style; //货物名称，货物价格，发货人，收货人，付款方式
    private View view;
    private RelativeLayout rl_tobuy_address , rl_peisong_fee , rl_huowu_name;
	private Button bt_kuaidiyuan_loction;   //快递员实时地址
	/**
	 * Entries the RongIM provider in inituser resolves ids from: case 3 adds the current user and
	 * case 0 adds the courier on every successful button press, so repeated entries can build up.
	 */
	private List<Friend> userIdList;

    @Override
    protected int setContent() {
        return R.layout.act_order_state3;
    }

    @Override
    protected String setTitle() {
        return "订单详情";
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        // getStringExtra gives null for a missing extra; order_type is dereferenced below, so the
        // caller must pass it.
        order_id = getIntent().getStringExtra("order_id");
        add_time = getIntent().getStringExtra("add_time");
        accept_time = getIntent().getStringExtra("accept_time");
        pay_time = getIntent().getStringExtra("pay_time");
        order_sn = getIntent().getStringExtra("order_sn");
        order_type = getIntent().getStringExtra("order_type");
		// Persisted so that later requests can read the order back; getKuaidiyuanid takes order_sn
		// from here rather than from the field.
		ShareUtil.getInstance(c).setRongYun_Ordersign(order_sn);
        ShareUtil.getInstance(c).setRongYun_Orderordertype(order_type);
		ShareUtil.getInstance(c).setRongYun_Orderorderid(order_id);
		userIdList = new ArrayList<>();
		// Fired before any view is bound; its reply comes back through handler case 3, which
		// appends to userIdList, so the list must be created first as on the line above.
		getUserInfoData(ShareUtil.getInstance(act).getUserIndex());
        tv_peisong_fee_right = (TextView) findViewById(R.id.tv_peisong_fee_right);
        rl_peisong_fee = (RelativeLayout) findViewById(R.id.rl_peisong_fee);
        tv_huowu_name_right = (TextView) findViewById(R.id.tv_huowu_name_right);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_spname_or_fhname_right = (TextView) findViewById(R.id.tv_spname_or_fhname_right);
        tv_tobuy_address_right = (TextView) findViewById(R.id.tv_tobuy_address_right);
        shouhuo_address_right = (TextView) findViewById(R.id.shouhuo_address_right);
        shouhuo_name = (TextView) findViewById(R.id.shouhuo_name);
        rl_huowu_name = (RelativeLayout) findViewById(R.id.rl_huowu_name);
        tv_fukuan_style = (TextView) findViewById(R.id.tv_fukuan_style);
        tv_spprice_or_fhprice = (TextView) findViewById(R.id.tv_spprice_or_fhprice);
        tv_spname_or_fhname = (TextView) findViewById(R.id.tv_spname_or_fhname);
        rl_tobuy_address = (RelativeLayout) findViewById(R.id.rl_tobuy_address);
        view = (View) findViewById(R.id.view);
        iv_order_info = (ImageView) findViewById(R.id.iv_order_info);
        iv_order_state = (ImageView) findViewById(R.id.iv_order_state);
        ll_zongde_orderinfo = (LinearLayout) findViewById(R.id.ll_zongde_orderinfo);
        // The details pane starts hidden; its data is only requested when the details tab is
        // tapped.
        ll_zongde_orderinfo.setVisibility(View.GONE);
        ll_order_state = (LinearLayout) findViewById(R.id.ll_order_state);
        ll_dingdan_state = (LinearLayout) findViewById(R.id.ll_dingdan_state);
        ll_dingdan_state.setOnClickListener(this);
        ll_dingdan_info = (LinearLayout) findViewById(R.id.ll_dingdan_info);
        ll_dingdan_info.setOnClickListener(this);
		bt_kuaidiyuan_loction = (Button) findViewById(R.id.bt_kuaidiyuan_loction);
		bt_kuaidiyuan_loction.setOnClickListener(this);

        // 如果是同城
        if (order_type.equals("1")){
            // Same-city orders show the purchase address, delivery fee and payment method and hide
            // the goods-name row; other orders reuse the name and price rows for the sender's
            // phone and address.
            view.setVisibility(View.VISIBLE);
            rl_tobuy_address.setVisibility(View.VISIBLE);
            rl_peisong_fee.setVisibility(View.VISIBLE);
            tv_spname_or_fhname.setText("商品名称");  //商品名称
            tv_spprice_or_fhprice.setText("商品价格"); //商品价格
            tv_fukuan_style.setVisibility(View.VISIBLE);
            rl_huowu_name.setVisibility(View.GONE);
        }else {
            // rl_peisong_fee is not touched in this branch, so its visibility here is whatever the
            // layout declares.
            view.setVisibility(View.GONE);
            rl_tobuy_address.setVisibility(View.GONE);
            tv_spname_or_fhname.setText("发货人");  //发货人
            tv_spprice_or_fhprice.setText("发货地址"); //发货地址
            tv_fukuan_style.setVisibility(View.GONE);
            rl_huowu_name.setVisibility(View.VISIBLE);
        }

        tv_dingdanhao = (TextView) findViewById(R.id.tv_dingdanhao);
        tv_dingdanhao.setText(order_sn);
        tv_xiadan_time = (TextView) findViewById(R.id.tv_xiadan_time);
        tv_xiadan_time1 = (TextView) findViewById(R.id.tv_xiadan_time1);
        tv_xiadan_time.setText(add_time);
        tv_xiadan_time1.setText(add_time);
        tv_jiedan_time = (TextView) findViewById(R.id.tv_jiedan_time);
        tv_jiedan_time.setText(accept_time);
        tv_fukuan_time = (TextView) findViewById(R.id.tv_fukuan_time);
        tv_fukuan_time.setText(pay_time);
    }

	//获取自己的userinfo
	private void getUserInfoData(String id) {
		// The token is added only when the stored JiGuang id is non-empty; otherwise the body
		// carries just user_id.
		HashMap<String, Object> map = new HashMap<>();
		map.put("user_id",id);
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")){
			map.put("token",ShareUtil.getInstance(act).getJiGuangId());
		}
		try {
			// The callback never touches views; it wraps the raw result into a what-3 message so
			// parsing runs on the handler's thread.
			HttpUtils.doPostAsyn("https://www.errand-service.example/api/user.php?action=find", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					Bundle bundle = new Bundle();
					bundle.putString("getUserInfoResult",result);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			// If starting the request throws, no message is posted and the current user never
			// joins userIdList.
			e.printStackTrace();
		}
	}

	@Override
    public void onClick(View v) {
        // The details tab requests the order again on every tap, so repeated taps send repeated
        // queries and each reply overwrites the same views.
        switch (v.getId()){
            case R.id.ll_dingdan_state:    //点击订单状态
                ll_order_state.setVisibility(View.VISIBLE);
                ll_zongde_orderinfo.setVisibility(View.GONE);
                iv_order_state.setVisibility(View.VISIBLE);
                iv_order_info.setVisibility(View.GONE);
                break;
            case R.id.ll_dingdan_info:  //点击订单详情
                ll_order_state.setVisibility(View.GONE);
                ll_zongde_orderinfo.setVisibility(View.VISIBLE);
                iv_order_state.setVisibility(View.GONE);
                iv_order_info.setVisibility(View.VISIBLE);
                if (order_type.equals("1")){  //如果是同城的界面
                    getdatainfo1();
                }else {   //非同城界面
                    getdatainfo2();
                }
                break;
            case R.id.bt_kuaidiyuan_loction:   //实时定位的按钮
				getKuaidiyuanid();
				break;
        }
    }

	//获取快递员信息，并打开与快递员的聊天
	private void getKuaidiyuanid() {
		// Replies arrive in handler case 0; order_sn is read from ShareUtil, where initView stored
		// it.
		HashMap<String, Object> map = new HashMap<>();
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		map.put("order_sn", ShareUtil.getInstance(getApplicationContext()).getRongYun_Ordersign());
		try {
			HttpUtils.doPostAsyn("https://www.errand-service.example/api/location.php?action=find", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("loctiondateResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//获取非同城订单信息
    private void getdatainfo2() {
        // Same request body and endpoint as getdatainfo1; only the what code 2 and bundle key
        // differ, and they route the reply to the non-same-city parsing case.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",order_id);
        if (!ShareUtil.getInstance(act).getJiGuangId().equals("")){
            map.put("token",ShareUtil.getInstance(act).getJiGuangId());
        }
        map.put("order_type",order_type);
        try {
            HttpUtils.doPostAsyn("https://www.errand-service.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("chaxunorderdateResult2", result);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	//获取同城订单信息
    private void getdatainfo1() {
        // Reply goes to case 1, which fills the same-city rows including delivery fee, purchase
        // address and payment method.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",order_id);
        if (!ShareUtil.getInstance(act).getJiGuangId().equals("")){
            map.put("token",ShareUtil.getInstance(act).getJiGuangId());
        }
        map.put("order_type",order_type);
        try {
            HttpUtils.doPostAsyn("https://www.errand-service.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("chaxunorderdateResult1", result);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	//处理网络请求的结果

	private Handler handler = new Handler(){
		// Each case reads only its own bundle key. Case 0 accepts code "200" while cases 1 to 3
		// accept "204"; a JSON or missing-field exception ends the case via break, leaving the
		// views unchanged.
		@Override
		public void handleMessage(Message msg){
			// Only case 0 assigns and uses this.
			Uri uri ;
			switch (msg.what){
				case 0:   //快递员信息
					Bundle bundle = msg.getData();
					String loctiondateResult = bundle.getString("loctiondateResult");
					MyLog.e("快递员位置坐标结果"+loctiondateResult+"=================1");
					// Returning here has the same effect as break, since nothing follows the
					// switch.
					if (loctiondateResult == null){
						Log.e(TAG,"网络连接失败，请检查网络");
						return;
					}else{
						try {
							JSONObject json = new JSONObject(loctiondateResult);
							if (json.getString("code").equals("200")){
								JSONObject obj = json.getJSONObject("data");
								ShareUtil.getInstance(act).setKuaiDiYuanId(obj.getString("id"));
								ShareUtil.getInstance(act).setKuaiDiYuanIamge(obj.getString("user_avatar"));
								// Display name falls back to user_name when nick_name is empty,
								// e.g. nick_name "" and user_name "X" stores "X"; the phone is
								// always user_name.
								if (obj.getString("nick_name").equals("")){
									ShareUtil.getInstance(act).setKuaiDiYuanName(obj.getString("user_name"));
								}else {
									ShareUtil.getInstance(act).setKuaiDiYuanName(obj.getString("nick_name"));
								}
								ShareUtil.getInstance(act).setKuaiDiYuanPhone(obj.getString("user_name"));
								// Unlike the cached display name, the Friend gets nick_name as it
								// arrives, even when empty.
								userIdList.add(new Friend(obj.getString("id"), obj.getString("nick_name"), obj.getString("user_avatar")));
								// The provider is registered before the conversation opens so
								// RongIM can resolve the courier's id, and the current user's if
								// case 3 already ran, from userIdList.
								inituser();
								uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
										.appendPath("conversation1").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
										.appendQueryParameter("targetId", obj.getString("id"))
										.appendQueryParameter("title", "123").build();
								startActivity(new Intent(Intent.ACTION_VIEW, uri));
							}else{
								// Any code other than "200" only shows the server's message.
								Toast.makeText(c,json.getString("message"),Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
					break;
				case 1:  //加载订单信息1
					Bundle bundle1 = msg.getData();
					String chaxunorderdateResult = bundle1.getString("chaxunorderdateResult1");
					MyLog.e("查询订单1===="+chaxunorderdateResult+"=================1");
					if (chaxunorderdateResult == null){
						Log.e(TAG,"网络连接失败，请检查网络");
						return;
					}else{
						try {
							JSONObject json = new JSONObject(chaxunorderdateResult);
							// Codes other than "204" are ignored with no message to the user.
							if (json.getString("code").equals("204")){
								JSONObject jsonObject = json.getJSONObject("data");
								shouhuo_name.setText(jsonObject.getJSONObject("result").getString("receive_mobile")); //收货人电话
								// buy_money is what fills the delivery-fee row.
								tv_peisong_fee_right.setText(jsonObject.getJSONObject("result").getString("buy_money"));   //返回配送费
								shouhuo_address_right.setText(jsonObject.getJSONObject("result").getString("receive_shop_address")); //返回收货人的地址
								tv_tobuy_address_right.setText(jsonObject.getJSONObject("result").getString("buy_shop_address")); //返回购买地址
								tv_spname_or_fhname_right.setText(jsonObject.getJSONObject("result").getString("goods_name"));  //返回商品的名称
								tv_price.setText(jsonObject.getJSONObject("result").getString("goods_moeny"));   //返回商品的价格
								// Any is_show_money other than "1" or "2" leaves tv_fukuan_style
								// with its previous text.
								if (jsonObject.getJSONObject("result").getString("is_show_money").equals("1")){   //1代表线上支付
									tv_fukuan_style.setText("线上支付");
								}else if(jsonObject.getJSONObject("result").getString("is_show_money").equals("2")){   //2代表线下支付
									tv_fukuan_style.setText("线下支付");
								}
							}
						} catch (Exception e) {
							break;
						}
					}
					break;
				case 2:   //非同城加载订单信息2
					Bundle bundle2 = msg.getData();
					String chaxunorderdateResult2 = bundle2.getString("chaxunorderdateResult2");
					MyLog.e("查询订单2===="+chaxunorderdateResult2+"=================1");
					if (chaxunorderdateResult2 == null){
						Log.e(TAG,"网络连接失败，请检查网络");
						break;
					}else{
						try {
							JSONObject json = new JSONObject(chaxunorderdateResult2);
							if (json.getString("code").equals("204")){
								JSONObject jsonObject = json.getJSONObject("data");
								shouhuo_name.setText(jsonObject.getJSONObject("result").getString("receive_mobile")); //收货人电话
								shouhuo_address_right.setText(jsonObject.getJSONObject("result").getString("receive_shop_address"));//收货人的地址
								// Sender phone and address go into the name and price value views
								// that initView relabelled as sender and sender address.
								tv_spname_or_fhname_right.setText(jsonObject.getJSONObject("result").getString("send_mobile"));   //发货人电话
								tv_price.setText(jsonObject.getJSONObject("result").getString("send_shop_address"));  //发货人的地址
								tv_huowu_name_right.setText(jsonObject.getJSONObject("result").getString("goods_name"));  //货物的名称
							}
						} catch (Exception e) {
							break;
						}
					}
					break;
				case 3:   //加载个人信息
					Bundle bundle3 = msg.getData();
					String getUserInfoResult = bundle3.getString("getUserInfoResult");
					MyLog.e("加载头像是="+getUserInfoResult+"=================1");
					if (getUserInfoResult == null){
						Log.e(TAG,"网络连接失败，请检查网络");
						break;
					}else{
						try {
							JSONObject json = new JSONObject(getUserInfoResult);
							String code = json.getString("code");
							// Code "205" shows the server's message; any other code does nothing.
							if (code.equals("204")){  //成功获取
								// Reading data with getString and parsing it again accepts it
								// whether the server sends an object or a JSON-encoded string.
								JSONObject obj = new JSONObject(json.getString("data"));
								ShareUtil.getInstance(act).setUsername(obj.getString("user_name"));  //设置用户名
								if (obj.getString("real_name").equals("")){
									ShareUtil.getInstance(act).setUserNickName(obj.getString("user_name"));
								}else {
									ShareUtil.getInstance(act).setUserNickName(obj.getString("real_name"));
								}
								ShareUtil.getInstance(act).setImage(obj.getString("user_avatar"));//用户头像
								// The Friend id is the locally stored user index, so the provider
								// only matches when RongIM asks for that same id.
								userIdList.add(new Friend(ShareUtil.getInstance(c).getUserIndex(), obj.getString("user_name"), obj.getString("user_avatar")));
							}else if (code.equals("205")){
								Toast.makeText(act, json.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							break;
						}
					}
					break;
			}
		}

	};

	//缓存userinfo信息
	protected void inituser(){
		// Replaces whatever provider was set before; the true flag asks RongIM to cache the
		// UserInfo it returns.
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

			@Override
			public UserInfo getUserInfo(String userId) {
				// Unknown ids yield null; the scan returns the first matching Friend, so when an
				// id was added twice the earliest entry wins.
				UserInfo userInfo = null;
				for (Friend friend : userIdList) {
					if (friend.getUserId().equals(userId)) {
						Log.e(TAG, friend.getPortraitUri());
						userInfo = new UserInfo(friend.getUserId(), friend.getUserName(), Uri.parse(friend.getPortraitUri()));
						return userInfo;
					}
				}
				return userInfo;
			}
		}, true);
	}

}
