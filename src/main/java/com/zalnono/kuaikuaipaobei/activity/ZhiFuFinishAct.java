/*
 * Shown after payment. It copies the order's sign, type and id from the launching intent into
 * ShareUtil and offers two actions. "Next order" reopens MainActivity with a type extra chosen
 * from this order's type. "See location" posts the stored order sign, plus a token when one is
 * stored, and handler reads the reply through a what=0 message. On code "200" it stores the
 * courier's id, avatar, name and phone, adds a Friend to userIdList, registers a RongIM user-info
 * provider over that list, and opens a private conversation by URI.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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

public class ZhiFuFinishAct extends BaseAct implements View.OnClickListener {

	private TextView top_center, tv_seeloction, tv_nextorder;

	private String type;

	protected static final  String TAG = "ZhiFuFinishAct";

	/**
	 * Friends served by the RongIM provider. An entry is appended on each successful lookup and
	 * the list is never cleared, so repeated taps add repeat entries and the provider returns the
	 * first match.
	 */
	private List<Friend> userIdList;
	

	/**
	 * Because this does not call super, the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected int setContent() {
		return R.layout.act_zhifu_finish;
	}

	@Override
	protected String setTitle() {
		return null;
	}

	@Override
	protected boolean isBack() {
		return false;
	}

	
	
	@Override
	protected void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setVisibility(View.GONE);
		
		tv_seeloction = (TextView) findViewById(R.id.tv_seeloction);
		tv_nextorder = (TextView) findViewById(R.id.tv_nextorder);

		tv_seeloction.setOnClickListener(this);
		tv_nextorder.setOnClickListener(this);

		// Only the values "1" and "2" lead anywhere when onClick handles the next-order button.
		type = getIntent().getStringExtra("type");
		//放的时候传入订单号，用于获取快递员位置坐标
		ShareUtil.getInstance(c).setRongYun_Ordersign(getIntent().getStringExtra("order_sn"));
		ShareUtil.getInstance(c).setRongYun_Orderordertype(getIntent().getStringExtra("type"));
		ShareUtil.getInstance(c).setRongYun_Orderorderid(getIntent().getStringExtra("order_id"));

		userIdList = new ArrayList<Friend>(); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_seeloction:// 查看快递员位置
			getKuaidiyuanid();
			break;
		case R.id.tv_nextorder:// 再下一单
			// Type "1" opens MainActivity with extra "2_2", and type "2" opens it with "1_1"; any
			// other type does nothing.
			if (type.equals("1")) {
				Intent intent2 = new Intent(c, MainActivity.class);
				intent2.putExtra("type", "2_2");
				startActivity(intent2);
			} else if (type.equals("2")) {
				Intent intent2 = new Intent(c, MainActivity.class);
				intent2.putExtra("type", "1_1");
				startActivity(intent2);
			}
			break;
		}
	}

	/**
	 * 接口:[api/location.php]
	 * 
	 * 参数:action find
	 * 
	 * 功能:已接单，查看快递员位置
	 */

	private void getKuaidiyuanid() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}

		// Reads back the order sign that initView stored from the intent's "order_sn".
		map.put("order_sn", ShareUtil.getInstance(act).getRongYun_Ordersign());
		
		try { 
			// 网络请求数据
			HttpUtils.doPostAsyn("http://www.app-host.example/api/location.php?action=find",
					HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(String result) {
							// As in the feedback screen, the raw reply is handed to handler, which
							// does all parsing and view work.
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

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String loctiondateResult = msg.getData().getString(
						"loctiondateResult");
				MyLog.e("快递员位置坐标结果" + loctiondateResult + "=================1");
				if (loctiondateResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(loctiondateResult);

					if (json.getString("code").equals("200")) {
						JSONObject kuaidiyuan = json.getJSONObject("data");
						
						ShareUtil.getInstance(act).setKuaiDiYuanId(kuaidiyuan.getString("id"));
						ShareUtil.getInstance(act).setKuaiDiYuanIamge(kuaidiyuan.getString("user_avatar"));
						// An empty nick_name falls back to user_name; user_name is also stored as
						// the courier's phone.
						if (kuaidiyuan.getString("nick_name").equals("")) {
							ShareUtil.getInstance(act).setKuaiDiYuanName(kuaidiyuan.getString("user_name"));
						}else {
							ShareUtil.getInstance(act).setKuaiDiYuanName(kuaidiyuan.getString("nick_name"));
						}
						ShareUtil.getInstance(act).setKuaiDiYuanPhone(kuaidiyuan.getString("user_name"));
						
						// Reads back the name that was just stored, so the Friend carries either
						// the nick name or its fallback.
						userIdList.add(new Friend(kuaidiyuan.getString("id"),ShareUtil.getInstance(act).getKuaiDiYuanName(),kuaidiyuan.getString("user_avatar")));
						// Registered before the conversation opens, so lookups for this courier's
						// id can find the new entry.
						inituser();
						
						// 跳转到会话框
						Uri uri = Uri
								.parse("rong://" + getApplicationInfo().packageName)
								.buildUpon().appendPath("conversation1").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
								.appendQueryParameter("targetId", kuaidiyuan.getString("id"))
								.appendQueryParameter("title", "123").build();
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}else {
						// Any code other than "200" shows the server's message field as a toast.
						Toast.makeText(c, json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

    /**
     * 提供会话中用户的信息
     */
    protected void inituser() {

        // Scans userIdList for the requested id and builds a UserInfo from the first match; an
        // unknown id returns null.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {

                for(Friend friend:userIdList){
                    if (friend.getUserId().equals(userId)) {
                    	Log.e(TAG, friend.getPortraitUri());
                        return  new UserInfo(friend.getUserId(), friend.getUserName(), Uri.parse(friend.getPortraitUri()));
                    }
                }
                return null;
            }

        }, true);

    }
 

}
