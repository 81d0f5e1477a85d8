/*
 * Changes the logged-in user's nickname on the server. The click handler rejects an empty entry,
 * then posts the stored user index, the new name and the token when one exists. The async callback
 * routes the reply through the handler. A "200" reply saves the name locally, shows the server
 * message, opens SettingAct and finishes this screen.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.ExitUtil;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviseNickNameAct extends BaseAct implements View.OnClickListener {

	private EditText new_nickname;
	private Button btn_finish;

	@Override
	protected int setContent() {
		return R.layout.act_revise_nickname;
	}

	@Override
	protected String setTitle() {
		return "修改昵称";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		new_nickname = (EditText) findViewById(R.id.new_nickname);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);

		ExitUtil.getInstant().addToPool(act);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_finish:
			reviseNickNameSave();
			break;
		}
	}

	/**
	 * The submitted name is kept in a field so the handler stores exactly the value that was sent,
	 * even if the text box changes while the request is in flight.
	 */
	private String newNickName;

	/**
	 * 昵称修改完成后的保存
	 */
	private void reviseNickNameSave() {
		newNickName = new_nickname.getText().toString();
		// Only a completely empty entry is rejected. Whitespace-only names are posted as typed.
		if (newNickName.equals("")) {
			tShort("新昵称不能为空");
		} else {
			Map<String, Object> params = new HashMap<>();
			params.put("user_id", ShareUtil.getInstance(act).getUserIndex());
			params.put("real_name", newNickName);
			if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
				params.put("token", ShareUtil.getInstance(act).getJiGuangId());
			}
			try {
				String paramsStr = HttpUtils.mapToStr(params);
				HttpUtils.doPostAsyn(
						"http://www.service.example/api/user.php?action=update",
						paramsStr, new HttpUtils.CallBack() {
							@Override
							public void onRequestComplete(String result) {
								Message msg = handler.obtainMessage();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("reviseNickNameResult", result);
								msg.setData(bundle);
								msg.sendToTarget();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs the callback's result on the handler. The bundle key must match the one
	 * reviseNickNameSave writes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = msg.getData().getString("reviseNickNameResult"); // 得到网络返回的字符串
				MyLog.e(result + "=======================修改昵称");
				if (result == null) {
					tShort("网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(result);
						String code = json.getString("code");
						// Any code other than "200" or "201" produces no message at all.
						if (code.equals("200")) {
							ShareUtil.getInstance(act).setUserNickName(
									newNickName);
							tShort(json.getString("message"));
							Intent intent = new Intent(act, SettingAct.class);
							startActivity(intent);
							act.finish();
						} else if (code.equals("201")) {
							tShort(json.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						tShort("数据解析异常");
					}
				}
				break;
			}
		}
	};
}
