package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import org.json.JSONObject;

public class ConversationAct2 extends ConversationActivity implements View.OnClickListener{

	private static final String TAG = "ConversationAct2";
	/**
	 * Message code for the courier lookup reply, which is stored in the bundle under
	 * loctiondateResult.
	 */
	private static final int LOCATION_DATA = 0;
	private ImageView top_back;
	private TextView top_center;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.conversation2);
		initView();
	}
	private void initView() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("实时通讯");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// This only sends the request; finish() follows at once and the handler acts on the
			// reply later.
			getKuaidiyuanid();
			finish();
			break;
		default:
			break;
		}
	}

	/*
	 * 获取快递员的id，并跳转到当前聊天页面
	 */
	private void getKuaidiyuanid() {
		// Sends the JPush registration id as token only when one is stored, plus the order number
		// kept as the RongYun order sign.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (!ShareUtil.getInstance(getApplicationContext()).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(getApplicationContext()).getJiGuangId());
		}

		map.put("order_sn", ShareUtil.getInstance(getApplicationContext()).getRongYun_Ordersign());
		try {
			HttpUtils.doPostAsyn("http://www.errand-app.example/api/location.php?action=find", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {

				@Override
				public void onRequestComplete(String result) {
					Message msg=handler.obtainMessage();
					msg.what=LOCATION_DATA;
					Bundle returnbundle = new Bundle();
					returnbundle.putString("loctiondateResult", result);
					msg.setData(returnbundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOCATION_DATA:
					String loctiondateResult=msg.getData().getString("loctiondateResult");
					MyLog.e("快递员位置坐标结果" + loctiondateResult + "=================1");
					// A null reply is only logged, so nothing opens.
					if (loctiondateResult == null) {
						Log.e(TAG, "网络连接失败，请检查网络");
					} else {
						try {
							JSONObject json=new JSONObject(loctiondateResult);
							if(json.getString("code").equals("200")){
								JSONObject obj=json.getJSONObject("data");
								ShareUtil.getInstance(getApplicationContext()).setKuaiDiYuanId(obj.getString("id"));
								MyLog.e("快递员id==================================conver2" + obj.getString("id"));

								Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
										.appendPath("conversation1")
										.appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
										.appendQueryParameter("targetId", obj.getString("id"))
										.appendQueryParameter("title", "564")
										.build();
								startActivity(new Intent(Intent.ACTION_VIEW, uri));
							}else {
								Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				break;

				default:
					break;
			}
		}
	};
}
