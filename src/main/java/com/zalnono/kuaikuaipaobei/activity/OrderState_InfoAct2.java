/*
 * Shows one order's details in two panels, a status panel and an info panel, starting from the
 * order id, number, type and times passed in the launching Intent. initView reads those extras
 * first, because order_type "1" selects a purchase layout and any other value selects a delivery
 * layout. The same value later decides which request runs and which payment screen opens. Tapping
 * the info tab posts the order id, order type and an optional token in the background. The
 * callback passes the raw response to the handler, tagged what 1 or 2, which parses it on the main
 * thread and fills the text views bound in initView.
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

public class OrderState_InfoAct2 extends BaseAct implements View.OnClickListener {
    protected static final String TAG = "OrderState_InfoAct2";
    private TextView tv_huowu_name_right, tv_price,
            tv_spname_or_fhname_right, tv_tobuy_address_right,
            shouhuo_address_right, shouhuo_name;
    private RelativeLayout rl_huowu_name, rl_tobuy_address;
    private TextView tv_dingdanhao, tv_xiadan_time, tv_xiadan_time1,
            tv_jiedan_time;
    private Button bt_lijifukuan;
    private TextView tv_peisong_fee_right;
    private RelativeLayout rl_peisong_fee;
    private TextView tv_spprice_or_fhprice, tv_spname_or_fhname,
            tv_fukuan_style;
    /**
     * Read once from the Intent and compared with "1" in initView and onClick; it must be non-null
     * by then, since equals is called on it.
     */
    private String order_type;
    private ImageView iv_order_info, iv_order_state;
    private LinearLayout ll_zongde_orderinfo, ll_order_state,
            ll_dingdan_state, ll_dingdan_info;
    /**
     * The order number and both times are shown as passed in; the detail request never refreshes
     * them.
     */
    private String add_time;
    private String accept_time;
    private String order_id;
    /**
     * A separator that only the type "1" layout shows.
     */
    private View view;
    private String order_sn;
    // what 1: result of getdatainfo1 (order type 1), what 2: result of getdatainfo2
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created with no Looper argument while the activity is built, so it is
            // bound to the main thread and may touch views here; any what other than 1 or 2 is
            // ignored.
            switch (msg.what) {
                case 1:
                    // The key must match the one getdatainfo1's callback puts in the Bundle, or
                    // this reads null and is treated as a network failure.
                    String chaxunorderdateResult1 = msg.getData().getString(
                            "chaxunorderdateResult1");
                    MyLog.e("查询订单1" + "====" + chaxunorderdateResult1
                            + "=================1");
                    // A null result leaves every view as it was and only logs, so the user sees no
                    // message.
                    if (chaxunorderdateResult1 == null) {
                        Log.e(TAG, "网络连接失败，请检查网络");
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(chaxunorderdateResult1);
                        // Only code "204" is handled; any other code leaves the views untouched. A
                        // missing key throws inside the try, so fields set before that key keep
                        // their new text and the rest keep their old text.
                        if (json.getString("code").equals("204")) {
                            JSONObject jsonObject = json.getJSONObject("data");
                            // The receiver's mobile goes into the view named shouhuo_name, which
                            // is the receiver row of this layout.
                            shouhuo_name.setText(jsonObject.getJSONObject(
                                    "result").getString("receive_mobile"));
                            shouhuo_address_right.setText(jsonObject
                                    .getJSONObject("result").getString(
                                            "receive_shop_address"));
                            tv_tobuy_address_right.setText(jsonObject
                                    .getJSONObject("result").getString(
                                            "buy_shop_address"));
                            tv_spname_or_fhname_right.setText(jsonObject
                                    .getJSONObject("result").getString(
                                            "goods_name"));
                            tv_price.setText(jsonObject.getJSONObject("result")
                                    .getString("goods_moeny"));
                            // buy_money fills the delivery-fee row, which initView makes visible
                            // only for type "1".
                            tv_peisong_fee_right.setText(jsonObject
                                    .getJSONObject("result")
                                    .getString("buy_money"));
                            // "1" and "2" pick the online or offline payment label; any other
                            // value leaves tv_fukuan_style with its previous text.
                            if (jsonObject.getJSONObject("result")
                                    .getString("is_show_money").equals("1")) {
                                tv_fukuan_style.setText("线上支付");
                            } else if (jsonObject.getJSONObject("result")
                                    .getString("is_show_money").equals("2")) {
                                tv_fukuan_style.setText("线下支付");
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, so the panel can end up partly filled.
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    String chaxunorderdateResult2 = msg.getData().getString(
                            "chaxunorderdateResult2");
                    MyLog.e("查询订单2" + "====" + chaxunorderdateResult2
                            + "=================1");
                    if (chaxunorderdateResult2 == null) {
                        Log.e(TAG, "网络连接失败，请检查网络");
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(chaxunorderdateResult2);
                        // Same success check as case 1; the two cases differ only in which JSON
                        // keys go into which views.
                        if (json.getString("code").equals("204")) {
                            JSONObject jsonObject = json.getJSONObject("data");
                            shouhuo_name.setText(jsonObject.getJSONObject(
                                    "result").getString("receive_mobile"));
                            shouhuo_address_right.setText(jsonObject
                                    .getJSONObject("result").getString(
                                            "receive_shop_address"));
                            // For non-"1" orders initView relabels these rows as sender and sender
                            // address, so send_mobile and send_shop_address are written into the
                            // views used for goods name and price in purchase orders.
                            tv_spname_or_fhname_right.setText(jsonObject
                                    .getJSONObject("result").getString(
                                            "send_mobile"));
                            tv_price.setText(jsonObject.getJSONObject("result")
                                    .getString("send_shop_address"));
                            // goods_name goes to the rl_huowu_name row, which is visible only for
                            // non-"1" orders.
                            tv_huowu_name_right.setText(jsonObject
                                    .getJSONObject("result").getString(
                                            "goods_name"));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected int setContent() {
        // Both order types share one layout, and initView hides or relabels its rows.
        return R.layout.act_order_state2;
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
        // The extras are read before any view is set up, because the branch on order_type below
        // needs them.
        order_type = getIntent().getStringExtra("order_type");
        order_id = getIntent().getStringExtra("order_id");
        add_time = getIntent().getStringExtra("add_time");
        accept_time = getIntent().getStringExtra("accept_time");
        order_sn = getIntent().getStringExtra("order_sn");
        tv_peisong_fee_right = (TextView) findViewById(R.id.tv_peisong_fee_right);
        rl_peisong_fee = (RelativeLayout) findViewById(R.id.rl_peisong_fee);
        bt_lijifukuan = (Button) findViewById(R.id.bt_lijifukuan);
        // The payment button is wired here, but which screen it opens is decided at click time
        // from order_type.
        bt_lijifukuan.setOnClickListener(this);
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
        // The info panel starts hidden, and no request is sent until the info tab is tapped.
        ll_zongde_orderinfo.setVisibility(View.GONE);
        ll_order_state = (LinearLayout) findViewById(R.id.ll_order_state);
        ll_dingdan_state = (LinearLayout) findViewById(R.id.ll_dingdan_state);
        ll_dingdan_state.setOnClickListener(this);
        ll_dingdan_info = (LinearLayout) findViewById(R.id.ll_dingdan_info);
        ll_dingdan_info.setOnClickListener(this);
        // The else branch leaves rl_peisong_fee untouched, so for non-"1" orders that row keeps
        // whatever visibility the layout gives it.
        if (order_type.equals("1")) {
            view.setVisibility(View.VISIBLE);
            rl_tobuy_address.setVisibility(View.VISIBLE);
            rl_peisong_fee.setVisibility(View.VISIBLE);
            tv_spname_or_fhname.setText("商品名称");
            tv_spprice_or_fhprice.setText("商品价格");
            tv_fukuan_style.setVisibility(View.VISIBLE);
            rl_huowu_name.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
            rl_tobuy_address.setVisibility(View.GONE);
            tv_spname_or_fhname.setText("发货人");
            tv_spprice_or_fhprice.setText("发货地址");
            tv_fukuan_style.setVisibility(View.GONE);
            rl_huowu_name.setVisibility(View.VISIBLE);
        }
        tv_dingdanhao = (TextView) findViewById(R.id.tv_dingdanhao);
        tv_dingdanhao.setText(order_sn);
        tv_xiadan_time = (TextView) findViewById(R.id.tv_xiadan_time);
        tv_xiadan_time1 = (TextView) findViewById(R.id.tv_xiadan_time1);
        // The same add_time is shown in both the status and the info panel.
        tv_xiadan_time.setText(add_time);
        tv_xiadan_time1.setText(add_time);
        tv_jiedan_time = (TextView) findViewById(R.id.tv_jiedan_time);
        tv_jiedan_time.setText(accept_time);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dingdan_state:
                // The status tab only swaps panel visibility and the tab indicator images; it
                // sends no request.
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
                // The detail request is sent again on every tap of the info tab, and each response
                // overwrites the views.
                if (order_type.equals("1")) {
                    getdatainfo1();
                } else {
                    getdatainfo2();
                }
                break;
            case R.id.bt_lijifukuan:
                // Type "1" opens Helptobuy_zhifu2 with a literal "1" as order_type, which equals
                // the stored value on this path; other types open Helptoget_zhifu2 and pass
                // order_type unchanged.
                if (order_type.equals("1")) {
                    Intent intent = new Intent(OrderState_InfoAct2.this,
                            Helptobuy_zhifu2.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("order_type", "1");
                    intent.putExtra("order_sn", order_sn);// 订单编号
                    // isfirstyijiatype and isYiJia are passed with the same fixed values on both
                    // branches.
                    intent.putExtra("isfirstyijiatype", "2");
                    intent.putExtra("isYiJia", "1");
                    startActivity(intent);
                } else {
                    MyLog.e("订单号********************=========================" + order_sn);
                    Intent intent = new Intent(OrderState_InfoAct2.this,
                            Helptoget_zhifu2.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("order_type", order_type);
                    intent.putExtra("order_sn", order_sn);// 订单编号
                    intent.putExtra("isfirstyijiatype", "2");
                    intent.putExtra("isYiJia", "1");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same request as getdatainfo1; only the message what (2) and the Bundle key differ,
     * which is what sends the response to the delivery branch of the handler.
     */
    private void getdatainfo2() {
        // post 查询订单详情
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", order_id);
        // The token is sent only when the stored id is not empty; getInstance and getJiGuangId are
        // called twice, once for the check and once for the value.
        if (!ShareUtil.getInstance(act).getJiGuangId()
                .equals(""))
            map.put("token", ShareUtil.getInstance(act)
                    .getJiGuangId());
        map.put("order_type", order_type);
        // The catch covers only exceptions thrown while starting the request; the response arrives
        // later through the callback.
        try {
            HttpUtils.doPostAsyn("https://api.errands.example/api/buy_order.php?action=selete",
                    HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // obtainMessage takes a pooled Message already targeted at this
                            // handler, so sendToTarget delivers it to handleMessage on the main
                            // thread, whichever thread runs the callback.
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            Bundle bundle = new Bundle();
                            // The result is stored as-is, including null, and the handler decides
                            // how to treat it.
                            bundle.putString("chaxunorderdateResult2",
                                    result);
                            msg.setData(bundle);
                            msg.sendToTarget();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to getdatainfo2 except that it tags the message what 1 with key
     * chaxunorderdateResult1, so the purchase branch of the handler parses it.
     */
    private void getdatainfo1() {
        // post 查询订单详情
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", order_id);
        // Same optional token as in getdatainfo2; with no stored id the request carries only id
        // and order_type.
        if (!ShareUtil.getInstance(act).getJiGuangId()
                .equals(""))
            map.put("token", ShareUtil.getInstance(act)
                    .getJiGuangId());
        map.put("order_type", order_type);
        try {
            HttpUtils.doPostAsyn("https://api.errands.example/api/buy_order.php?action=selete",
                    HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            Message msg = handler.obtainMessage();
                            // The value 1 makes handleMessage use the purchase-order keys, such as
                            // buy_shop_address, goods_moeny and is_show_money.
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("chaxunorderdateResult1",
                                    result);
                            msg.setData(bundle);
                            // The Bundle must be attached before sending, because the handler
                            // reads the result only from getData.
                            msg.sendToTarget();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
