/*
 * Lets a user replace the phone number used as their account name, in two server round-trips.
 * getSmsCode checks the old number, starts the 60-second TimeCount that locks the request button,
 * and posts the old number. reviseUserNameSave checks all three fields and posts the new number,
 * the typed code and the sessionId taken from the first reply. Both request callbacks only pack
 * the raw reply into a Message for handler, which parses the JSON and updates the UI, telling the
 * replies apart by what 2 (code request) or 1 (save). sessionId is filled only by a 206 reply to
 * the code request.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.ExitUtil;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.CommUtils;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *修改用户名（修改手机号）
 */
public class ReviseUserNameAct  extends BaseAct  implements View.OnClickListener{
	private EditText et_origin_phone ;
	private Button btn_get_yanzhengcode ;
	private EditText et_code ;
	private EditText et_new_phone ;
	private Button btn_finish;
	/**
	 * Re-read from the input field on every click of either button.
	 */
	private String originPhone ;
	/**
	 * Set from the "vcode" field of a 206 reply.
	 */
	private String smsCode ;
	/**
	 * One timer object, restarted on each accepted code request.
	 */
	private TimeCount time;
	/**
	 * Null until a 206 reply arrives; sent as session_id with the save request.
	 */
	private String sessionId ;
	
	@Override
	protected int setContent() {
		return R.layout.act_revise_username ;
	}

	@Override
	protected String setTitle() { 
		return "修改账号";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	
	@Override
	protected void initView() {
		 et_origin_phone = (EditText) findViewById(R.id.et_origin_phone);
		 
		 btn_get_yanzhengcode = (Button) findViewById(R.id.btn_get_yanzhengcode);
		 btn_get_yanzhengcode.setOnClickListener(this);
		 
		 et_code = (EditText) findViewById(R.id.et_code);
		 et_new_phone = (EditText) findViewById(R.id.et_new_phone);
		 
		 btn_finish = (Button) findViewById(R.id.btn_finish);
		 btn_finish.setOnClickListener(this);
		 
		 // 60000 ms in total with 1000 ms ticks, so the button label counts down for about 60
		 // seconds.
		 time = new TimeCount(60000, 1000);
		 
		 ExitUtil.getInstant().addToPool(act);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_yanzhengcode:
			//获取验证码
			getSmsCode();
			
			
			break;
			
		case R.id.btn_finish:
			reviseUserNameSave();// 完成保存の按钮按了以后
			
			break;
			
		case R.id.top_cancle:
			
			finish();
			break;

		default:
			break;
		}
		
	}

	//修改用户名 上传服务器
	private void reviseUserNameSave() {
		originPhone = et_origin_phone.getText().toString();
		String vcode = et_code.getText().toString();
		String newPhone = et_new_phone.getText().toString();
		// Checks run in order, and only the first failure is reported; a bad old number also
		// clears its field so it can be retyped.
		if (originPhone.equals("") || !CommUtils.isPhone(originPhone)) {
			CommUtils.showToast(ReviseUserNameAct.this, "请填写正确的手机号");
			et_origin_phone.setText("");
		}else if (vcode.equals("")) {
			tShort("验证码不能为空");
		}else if (newPhone.equals("")) {
			CommUtils.showToast(ReviseUserNameAct.this, "新手机号不能为空");
		}else if (originPhone.equals(newPhone)) {
			CommUtils.showToast(ReviseUserNameAct.this, "新旧手机号相同");
		}else { //上传服务器
			
		    HashMap<String, Object> map = new HashMap<> () ;
		    
		    map.put("user_id", ShareUtil.getInstance(act).getUserIndex()) ;
		    map.put("user_name", newPhone) ;
		    map.put("vcode", vcode) ;
		    // Carries the id from the last successful code reply.
		    map.put("session_id", sessionId) ;
		    // The device id is added as token only when it is non-empty.
		    if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
		    	//把设备标识（极光ID）发送给服务器
				map.put("token", ShareUtil.getInstance(act).getJiGuangId()) ;
			}
		    
		    try {
				// The callback does no view work; it forwards the raw reply under
				// "reviseUserNameResult" as what 1.
				HttpUtils.doPostAsyn("http://www.app.example/api/user.php?action=mobile", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
					
					@Override
					public void onRequestComplete(String result) {
						
						Message msg = handler.obtainMessage() ;
						msg.what = 1 ;
						Bundle bundle = new Bundle() ;
						bundle.putString("reviseUserNameResult", result) ;
						msg.setData(bundle);
						msg.sendToTarget();
					}
				}) ;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//获取验证码
	private void getSmsCode() {
		originPhone = et_origin_phone.getText().toString();
		if (originPhone.equals("") || !CommUtils.isPhone(originPhone)) {
			CommUtils.showToast(ReviseUserNameAct.this, "请填写正确的手机号");
			et_origin_phone.setText("");
		}else {
			// The countdown starts before the request is sent, so the button stays locked for the
			// full time even if the request fails.
			time.start();
			HashMap<String, Object> map = new HashMap<> () ;
		    
		    map.put("user_id", ShareUtil.getInstance(act).getUserIndex()) ;
		    map.put("oldname", originPhone) ;
		    if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
		    	//把设备标识（极光ID）发送给服务器
				map.put("token", ShareUtil.getInstance(act).getJiGuangId()) ;
			}
		    
		    try {
				// Same endpoint as the save; this request sends oldname instead of user_name,
				// vcode and session_id, and its reply arrives as what 2.
				HttpUtils.doPostAsyn("http://www.app.example/api/user.php?action=mobile", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
					
					@Override
					public void onRequestComplete(String result) {
						
						Message msg = handler.obtainMessage() ;
						msg.what = 2 ;
						Bundle bundle = new Bundle() ;
						bundle.putString("smsResult", result) ;
						msg.setData(bundle);
						msg.sendToTarget();
					}
				}) ;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	//在倒计时期间，获取验证码按钮变灰
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Puts back the original label and allows a new request.
			btn_get_yanzhengcode.setText("获取验证码");
			btn_get_yanzhengcode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_yanzhengcode.setEnabled(false);// 倒计时期间不可点击
			// Integer division truncates, e.g. 59500 ms left shows "59秒后重试".
			btn_get_yanzhengcode.setText(millisUntilFinished / 1000 + "秒后重试");
		}
	}

	
	/**
	 * Created without a Looper, so it is bound to the thread building the activity, the main
	 * thread; that is why handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 1: //修改用户名
				String resultStr = msg.getData().getString("reviseUserNameResult");
				MyLog.e(resultStr + "=======================修改账号");
				// A null reply is treated as a network failure.
				if (resultStr == null) {
					tShort("网络连接失败，请检查网络");
				}else {
					try {
						JSONObject json = new JSONObject(resultStr) ;
						String code = json.getString("code") ;
						
						// 208 means saved and 209 means a wrong code; any other code leaves the
						// screen unchanged with no message.
						if (code.equals("208")) { // 保存新用户名成功
							// Stores the field's current text, read when the reply arrives, not
							// when the request was sent.
							ShareUtil.getInstance(act).setPhone(et_new_phone.getText().toString());
							tShort("账号修改成功");
							Intent intent = new Intent(act, SettingAct.class) ;
							startActivity(intent);
							// Closes this screen after opening SettingAct.
							act.finish();
						}else if (code.equals("209")) {
							tShort("验证码不正确");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						tShort("数据解析异常");
					}
				}
				
				break;
				
			case 2: //获取验证码
				String smsStr = msg.getData().getString("smsResult");
				MyLog.e(smsStr + "=======================验证");
				if (smsStr == null) {
					tShort("网络连接失败，请检查网络");
				}else {
					try {
						JSONObject json = new JSONObject(smsStr) ;
						String code = json.getString("code") ;
						
						// A 206 reply must contain a data object with vcode and session_id; if
						// either is missing, the success toast has already been shown before the
						// parse-error toast.
						if (code.equals("206")) { // 验证码发送成功！
							tShort("验证码发送成功！");
							JSONObject jsonObject = json.getJSONObject("data");
							smsCode = jsonObject.getString("vcode"); //获取服务器传回来的验证码
							// Kept for the next save request.
							sessionId = jsonObject.getString("session_id");
							
						}else if (code.equals("207")) {
							tShort("原始电话号码不正确");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						tShort("数据解析异常");
					}
				}
				
				break;
			}
		};
	} ;
	
	
}
