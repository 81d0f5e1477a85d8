/*
 * Changes the logged-in user's password. revisePwdSave checks the fields locally, then posts the
 * user index, old password, new password and optional token to the update-password endpoint. The
 * reply is routed through the handler: "202" shows the server message, opens SettingAct and
 * finishes; "203" only shows the message. The forget_pwd link opens ForPsdAct instead.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.ExitUtil;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.CommUtils;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RevisePwdAct extends BaseAct implements View.OnClickListener {

	private EditText origin_pwd;
	private EditText new_pwd;
	private Button btn_finish;
	private TextView forget_pwd;

	@Override
	protected int setContent() {
		return R.layout.act_revise_pwd;
	}

	@Override
	protected String setTitle() {
		return "修改密码";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		origin_pwd = (EditText) findViewById(R.id.origin_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
		forget_pwd = (TextView) findViewById(R.id.forget_pwd);
		forget_pwd.setOnClickListener(this);

		ExitUtil.getInstant().addToPool(act);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_finish:
			revisePwdSave();
			break;
		case R.id.forget_pwd:
			Intent intent = new Intent(act, ForPsdAct.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 密码修改完成后的保存
	 */
	private void revisePwdSave() {
		String originPwdString = origin_pwd.getText().toString();
		String newPwdString = new_pwd.getText().toString();
		// Checks stop at the first failure: old password empty, then new password empty, then both
		// identical. No minimum length is enforced on this screen.
		if (originPwdString.equals("")) {
			tShort("原密码不能为空");
		} else if (newPwdString.equals("")) {
			CommUtils.showToast(this, "新密码不能为空");
		} else if (originPwdString.equals(newPwdString)) {
			CommUtils.showToast(this, "新旧密码不能相同");
		} else {
			Map<String, Object> params = new HashMap<>();
			params.put("user_id", ShareUtil.getInstance(act).getUserIndex());
			params.put("oldpasswd", originPwdString);
			params.put("user_pwd", newPwdString);
			if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
				params.put("token", ShareUtil.getInstance(act).getJiGuangId());
			}
			try {
				String paramsStr = HttpUtils.mapToStr(params);
				HttpUtils.doPostAsyn(
						"https://www.service.example/api/user.php?action=updatePass",
						paramsStr, new HttpUtils.CallBack() {
							@Override
							public void onRequestComplete(String result) {
								Message msg = handler.obtainMessage();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("revisePwdResult", result);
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
	 * Receives the callback's result under the "revisePwdResult" key that revisePwdSave writes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = msg.getData().getString("revisePwdResult"); // 得到网络返回的字符串
				MyLog.e(result + "=======================修改密码");
				if (result == null) {
					tShort("网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(result);
						String code = json.getString("code");
						// This endpoint reports success as "202", not "200". Codes other than
						// "202" and "203" show nothing.
						if (code.equals("202")) {
							tShort(json.getString("message"));
							Intent intent = new Intent(act, SettingAct.class);
							startActivity(intent);
							act.finish();
						} else if (code.equals("203")) {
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
