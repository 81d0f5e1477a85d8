/*
 * Lets the user type an order number, asks the server for that order's courier location, and on
 * success opens KuaiDiYuanAct with the number. Tapping the confirm button or the map icon reads
 * the text, hides the keyboard and calls postdata. postdata posts the order number, plus the
 * stored push id when there is one, asynchronously. The callback wraps the raw response in a
 * what=1 message for handler, so parsing and navigation run on the thread that created the
 * handler. ordersingn_str is shared state: onClick writes it and handler reads it later.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 订单号获取位置页面
 */
public class WeizhiChaXunAct extends BaseAct implements View.OnClickListener{
    protected static final String TAG = "WeizhiChaXunAct";
    private RelativeLayout rl_ordersingn;
    private Button btn_config;
    private EditText et_ordersingn;
    private String ordersingn_str;
    private ImageView iv_mapsearch;

	@Override
    protected int setContent() {
		return R.layout.act_kuaidiyuan_first;
	}

	@Override
    protected String setTitle() {
		return "位置查询";
	}

	@Override
    protected boolean isBack() {
		return true;
	}

	@Override
    protected void initView() {
    	rl_ordersingn =(RelativeLayout) findViewById(R.id.rl_ordersingn);
    	// The order-number row is made visible explicitly, so this screen always shows it whatever
    	// the layout's default.
    	rl_ordersingn.setVisibility(View.VISIBLE);
    	btn_config = (Button) findViewById(R.id.btn_config);
    	btn_config.setOnClickListener(this);
    	et_ordersingn = (EditText) findViewById(R.id.et_ordersingn);
    	iv_mapsearch = (ImageView) findViewById(R.id.iv_mapsearch);
    	iv_mapsearch.setOnClickListener(this);
		}
	
	/**
	 * Created as a field initializer, so it binds to the looper of the thread that constructs the
	 * activity and processes results there.
	 */
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case 1:
                String loctiondateResult  = msg.getData().getString("loctiondateResult");
                MyLog.e("快递员位置坐标结果"+loctiondateResult+"=================1");
                // A null response is treated as a network failure, and it is only logged; the user
                // sees no message.
                if(loctiondateResult == null){
                    Log.e(TAG, "网络连接失败，请检查网络");
                }else{
                    try {
                        JSONObject json =new JSONObject(loctiondateResult);
                        String code = json.getString("code");
                        // Only code "200" opens the courier screen; any other code shows the
                        // server's "message" field. Malformed JSON or a missing key is caught and
                        // printed.
                        if(code.equals("200")){
                            Intent intent = new Intent(act, KuaiDiYuanAct.class);
                            // Sends the order number captured at click time; a second click before
                            // the first response arrives overwrites it.
                            intent.putExtra("ordersingn_str", ordersingn_str);
                            startActivity(intent);
                        }else{
                            tShort(json.getString("message"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    };

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		// Both views fall through to the same lookup.
		case R.id.iv_mapsearch:
		case R.id.btn_config:
			ordersingn_str = et_ordersingn.getText().toString();
            InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken() , 0);      
            postdata(ordersingn_str);
			break;
		}
	}
	
    // 获取接口位置坐标
    private void postdata(String orderSn) {
        HashMap<String, Object> map = new HashMap<>();
        // Only an exactly empty string is rejected; input of spaces alone is still posted.
        if(orderSn.equals("")){
            tShort("亲，订单编号不正确");
        }else{
            if(!ShareUtil.getInstance(act).getJiGuangId().equals("")){
                map.put("token", ShareUtil.getInstance(act).getJiGuangId());
            }
            map.put("order_sn", orderSn);
            try {
                HttpUtils.doPostAsyn("http://www.courier-app.example/api/location.php?action=find", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        // obtainMessage takes a pooled message already targeted at handler, and
                        // sendToTarget queues it there.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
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
    }
}
