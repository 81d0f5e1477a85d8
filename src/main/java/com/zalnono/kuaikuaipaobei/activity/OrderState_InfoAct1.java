/*
 * Shows one order's details, and the order_type extra decides which of two layouts is used: "1"
 * shows the buy-style rows, and any other value shows the pickup-style rows. initView reads the
 * launching intent, relabels the shared rows for that type and wires two tab headers plus a
 * button. Tapping the info tab posts the order id and type to the server. The reply is sent back
 * through the handler, whose case 1 or 2 fills the rows that the type uses. The button opens a
 * follow-up screen for the same order, again chosen by order_type.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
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

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 订单详情1
 */
public class OrderState_InfoAct1 extends BaseAct   implements View.OnClickListener {
    /**
     * Tag passed to Log.e when the handler receives a null response.
     */
    protected static final String TAG = "OrderState_InfoAct1";
    private TextView tv_order_hao1;
    private TextView tv_xiadan_time;
    private RelativeLayout rl_tobuy_address;
    private LinearLayout ll_order_state;
    private ImageView iv_order_state;
    private LinearLayout ll_dingdan_state;
    private LinearLayout ll_dingdan_info;
    private ImageView iv_order_info;
    private LinearLayout ll_zongde_orderinfo;

    private TextView tv_peisong_fee_right;
    private RelativeLayout rl_peisong_fee;
    private TextView tv_huowu_name_right;
    private TextView tv_spname_or_fhname_right;
    private TextView tv_tobuy_address_right;
    private TextView shouhuo_address_right;
    private TextView shouhuo_name;
    private RelativeLayout rl_huowu_name;
    private TextView tv_fukuan_style;
    private View view;
    private TextView tv_price;
    private TextView tv_spname_or_fhname;
    private TextView tv_spprice_or_fhprice;
    /**
     * order_id, add_time and order_sn are copied from the launching intent in initView. order_id
     * is also sent with every detail request and passed on by the button.
     */
    private String order_id;
    private String add_time;
    private String order_sn;
    private Button bt_lijipingji1;
    /**
     * Read once in initView and compared with "1" in three places: relabelling, choosing the
     * request, and choosing the next screen. The three must agree, so it is never reassigned after
     * initView.
     */
    private String order_type;




    @Override
    protected int setContent() {
        // Layout that holds every view id looked up in initView.
        return R.layout.act_order_state1;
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
        // These rows are filled only later, by the handler, once a detail response with code 204
        // arrives.
        tv_peisong_fee_right = (TextView) findViewById(R.id.tv_peisong_fee_right);
        rl_peisong_fee = (RelativeLayout) findViewById(R.id.rl_peisong_fee);
        tv_huowu_name_right = (TextView) findViewById(R.id.tv_huowu_name_right);
        tv_spname_or_fhname_right = (TextView) findViewById(R.id.tv_spname_or_fhname_right);
        tv_tobuy_address_right = (TextView) findViewById(R.id.tv_tobuy_address_right);
        shouhuo_address_right = (TextView) findViewById(R.id.shouhuo_address_right);
        shouhuo_name = (TextView) findViewById(R.id.shouhuo_name);
        rl_huowu_name = (RelativeLayout) findViewById(R.id.rl_huowu_name);
        tv_fukuan_style = (TextView) findViewById(R.id.tv_fukuan_style);
        view = findViewById(R.id.view);
        //商品价格
        tv_price = (TextView) findViewById(R.id.tv_price);
//商品名称发货人
        tv_spprice_or_fhprice = (TextView) findViewById(R.id.tv_spprice_or_fhprice);
        tv_spname_or_fhname = (TextView) findViewById(R.id.tv_spname_or_fhname);
//去购买的地方隐藏
        rl_tobuy_address = (RelativeLayout) findViewById(R.id.rl_tobuy_address);
        // The launching intent must carry order_type, because equals is called on it directly.
        // order_id, add_time and order_sn may be absent; they are simply shown or sent as null.
        Intent intent = getIntent();
        order_type = intent.getStringExtra("order_type");
        // The same TextViews serve both order types. Only their left-hand labels and the
        // visibility of the type-specific rows change here. The handler later puts different JSON
        // fields into the same right-hand views depending on the type.
        if (order_type.equals("1")) {
            //帮我买
            view.setVisibility(View.VISIBLE);
            rl_tobuy_address.setVisibility(View.VISIBLE);
            rl_peisong_fee.setVisibility(View.VISIBLE);
            tv_spname_or_fhname.setText("商品名称");
            tv_spprice_or_fhprice.setText("商品价格");
            tv_fukuan_style.setVisibility(View.VISIBLE);
            rl_huowu_name.setVisibility(View.GONE);
        } else {
            //帮我取件
            view.setVisibility(View.GONE);
            rl_tobuy_address.setVisibility(View.GONE);
            tv_spname_or_fhname.setText("发货人");
            tv_spprice_or_fhprice.setText("发货地址");
            tv_fukuan_style.setVisibility(View.GONE);
            rl_huowu_name.setVisibility(View.VISIBLE);
        }
        order_id = intent.getStringExtra("order_id");
        add_time = intent.getStringExtra("add_time");
        order_sn = intent.getStringExtra("order_sn");
//订单编号
        tv_order_hao1 = (TextView) findViewById(R.id.tv_order_hao1);
        // Order number and time come straight from the intent, so they show before any network
        // reply.
        tv_order_hao1.setText(order_sn);
//下单时间
        tv_xiadan_time = (TextView) findViewById(R.id.tv_xiadan_time);
        tv_xiadan_time.setText(add_time);
        bt_lijipingji1 = (Button) findViewById(R.id.bt_lijipingji1);
        bt_lijipingji1.setOnClickListener(this);
        // The info panel starts hidden. Nothing fills it until the first tap on ll_dingdan_info.
        ll_zongde_orderinfo = (LinearLayout) findViewById(R.id.ll_zongde_orderinfo);
        ll_zongde_orderinfo.setVisibility(View.GONE);
        ll_dingdan_state = (LinearLayout) findViewById(R.id.ll_dingdan_state);
        // Both tab headers and the button share this activity as listener, so onClick dispatches
        // on view id.
        ll_dingdan_state.setOnClickListener(this);
        ll_dingdan_info = (LinearLayout) findViewById(R.id.ll_dingdan_info);
        ll_dingdan_info.setOnClickListener(this);
        //订单状态-点击出现效果
        ll_order_state = (LinearLayout) findViewById(R.id.ll_order_state);
        //小横线(被选中的状态文字下方都有一个短小的横线,类似选卡)
        iv_order_state = (ImageView) findViewById(R.id.iv_order_state);
        iv_order_info = (ImageView) findViewById(R.id.iv_order_info);
    }


    @Override
    public void onClick(View view) {
        // The two tab cases swap the visibility of the state panel and the info panel, and also of
        // the matching underline images. This keeps exactly one panel and one underline visible.
        switch (view.getId()) {
            case R.id.ll_dingdan_state:
//                订单状态-点击出现效果
                ll_order_state.setVisibility(View.VISIBLE);
                ll_zongde_orderinfo.setVisibility(View.GONE);
//              小横线(被选中的状态文字下方都有一个短小的横线,类似选卡)
                iv_order_state.setVisibility(View.VISIBLE);
                iv_order_info.setVisibility(View.GONE);
                break;

            case R.id.ll_dingdan_info:
                ll_order_state.setVisibility(View.GONE);
                ll_zongde_orderinfo.setVisibility(View.VISIBLE);
                iv_order_state.setVisibility(View.GONE);
                iv_order_info.setVisibility(View.VISIBLE);
                // Every tap on the info tab sends a fresh request, since nothing caches the
                // result. Repeated taps can each refill the rows when their replies arrive.
                if (order_type.equals("1")){
                    //帮我买
                    getdatainfo1();
                }else {
                    //帮我取件
                    getdatainfo2();
                }


                break;
            case R.id.bt_lijipingji1:
                if (order_type.equals("1")){
                    //帮我买订单成功的页面去评价
                    Intent intent1 = new Intent(act, HelpToBuyDingDanAct.class);
                    intent1.putExtra("order_id", order_id);
                    intent1.putExtra("firsttimetype", "2");
                    intent1.putExtra("order_sn", order_sn);
                    startActivity(intent1);
                }else {
                    //帮我取件订单成功的页面去评价
                    Intent intent1 = new Intent(act, HelpToGetDingDanAct.class);
                    intent1.putExtra("order_id", order_id);
                    intent1.putExtra("firsttimetype", "2");
                    intent1.putExtra("order_sn", order_sn);
                    startActivity(intent1);
                }

                break;
        }

    }
    /**
     * Created as a field, so it binds to the Looper of the thread that builds the activity. The
     * network callbacks post here, so the view updates run on that thread, not on whichever thread
     * delivers the reply. what 1 holds a buy-type reply and what 2 holds a pickup-type reply, each
     * under its own bundle key.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String result;
            JSONObject jsonObject;
            switch (msg.what) {
                case 1:
                    result = msg.getData().getString("chaxunorderdateResult1");
                    MyLog.e("查询订单1====" + result + "=================" + 1);
                    // A null result is only logged; the rows keep whatever they showed before.
                    if (result != null) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // Only code "204" updates the views, and any other code is silently
                            // ignored. A missing key throws JSONException into the catch, so the
                            // rows already set before that key stay updated and the later ones do
                            // not.
                            if (json.getString("code").equals("204")) {
                                jsonObject = json.getJSONObject("data");
                                shouhuo_name.setText(jsonObject.getJSONObject("result").getString("receive_mobile"));
                                tv_peisong_fee_right.setText(jsonObject.getJSONObject("result").getString("buy_money"));
                                shouhuo_address_right.setText(jsonObject.getJSONObject("result").getString("receive_shop_address"));
                                tv_tobuy_address_right.setText(jsonObject.getJSONObject("result").getString("buy_shop_address"));
                                tv_spname_or_fhname_right.setText(jsonObject.getJSONObject("result").getString("goods_name"));
                                tv_price.setText(jsonObject.getJSONObject("result").getString("goods_moeny"));
                                // is_show_money "1" and "2" pick the two payment texts. Any other
                                // value leaves tv_fukuan_style as it was.
                                if (jsonObject.getJSONObject("result").getString("is_show_money").equals("1")) {
                                    tv_fukuan_style.setText("线上支付");//支付方式
                                } else if (jsonObject.getJSONObject("result").getString("is_show_money").equals("2")) {
                                    tv_fukuan_style.setText("线下支付");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        Log.e(TAG, "网络连接失败，请检查网络");
                    }
                    break;
                case 2:
                    // Same flow as case 1, but it reads different keys into the same views.
                    result = msg.getData().getString("chaxunorderdateResult2");
                    MyLog.e("查询订单2====" + result + "=================" + 1);
                    if (result != null) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.getString("code").equals("204")) {
                                jsonObject = json.getJSONObject("data");
                                shouhuo_name.setText(jsonObject.getJSONObject("result").getString("receive_mobile"));
                                shouhuo_address_right.setText(jsonObject.getJSONObject("result").getString("receive_shop_address"));
                                // For non-"1" orders, initView relabelled these two rows. So
                                // tv_spname_or_fhname_right receives send_mobile and tv_price
                                // receives send_shop_address here.
                                tv_spname_or_fhname_right.setText(jsonObject.getJSONObject("result").getString("send_mobile"));
                                tv_price.setText(jsonObject.getJSONObject("result").getString("send_shop_address"));
                                tv_huowu_name_right.setText(jsonObject.getJSONObject("result").getString("goods_name"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        Log.e(TAG, "网络连接失败，请检查网络");
                    }
                    break;
            }
        }
    };

    /**
     * 添加屏蔽
     */
    private void addShield() {
        // Makes bt_lijipingji1 ignore taps and gives it the disabled background drawable.
        bt_lijipingji1.setClickable(false);
        bt_lijipingji1.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
    }
    //帮我取件
    private void getdatainfo2() {
        // Builds the same form fields as getdatainfo1: id, optional token and order_type. They are
        // posted to the same endpoint.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        // token is added only when the stored value from ShareUtil is non-empty; otherwise the
        // request goes without it.
        String jiGuangId = ShareUtil.getInstance(act).getJiGuangId();
        if (!jiGuangId.equals("")) {
            map.put("token", ShareUtil.getInstance(act).getJiGuangId());
        }
        map.put("order_type", order_type);
        try {
            // The call returns at once, and the reply arrives later in onRequestComplete.
            // Exceptions thrown while starting the request are printed and swallowed, so the rows
            // simply stay empty.
            HttpUtils.doPostAsyn("https://www.errand-service.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    // obtainMessage already targets handler, so sendToTarget delivers it there.
                    // what 2 and the key chaxunorderdateResult2 must match case 2 in
                    // handleMessage.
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



    //帮我买请求后台查询
    private void getdatainfo1() {
        // The only differences from getdatainfo2 are the message code 1 and the bundle key
        // chaxunorderdateResult1. These route the reply to the case that reads the buy-type
        // fields.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        String jiGuangId = ShareUtil.getInstance(act).getJiGuangId();
        if (!jiGuangId.equals("")) {
            map.put("token", ShareUtil.getInstance(act).getJiGuangId());
        }
        map.put("order_type", order_type);
        try {
            HttpUtils.doPostAsyn("https://www.errand-service.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    // The what value and bundle key here must stay paired with case 1 of the
                    // handler, or the result string read there will be null.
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
}
