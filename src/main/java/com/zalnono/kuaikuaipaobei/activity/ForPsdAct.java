/*
 * Resets a password by phone number in two requests. getYanZhengDate checks the number, starts a
 * 60-second countdown on the code button and posts the number; a "200" reply stores the returned
 * session_id through ShareUtil. getZhaoHuiMiMa then checks the code, both password fields and the
 * number, greys out the finish button and posts them with that stored session_id. Both HTTP
 * callbacks only pack the raw response into a Message, so all parsing and view changes happen in
 * handler, with what 1 for the reset and 2 for the code request.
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
import android.widget.TextView;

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

//通过手机号找回密码
public class ForPsdAct extends BaseAct implements View.OnClickListener{

	@Override
	protected int setContent() {
		return R.layout.activty_forpwd;
	}

	@Override
	protected String setTitle() {
		return "找回密码";
	}

	@Override
	protected boolean isBack() {
		return false;
	}
	private Button btn_finish,btn_get_yanzhengcode;
	private EditText btn_get_phonenumber,et_code,et_pwd_reg,et_pwd_regagain;
	private TextView top_cancle;
	private String phonenumber;
	private TimeCount time;
	@Override
	protected void initView() {
		// 60 000 ms in 1 000 ms steps. Each tick shows the whole seconds left (45 500 ms shows
		// "45秒后重试"), and onFinish re-enables the button.
		time = new TimeCount(60000, 1000);
		//设置顶部标题 并有返回操作
	    top_cancle = (TextView)findViewById(R.id.top_cancle);
	    top_cancle.setVisibility(View.VISIBLE);
	    top_cancle.setText("取消");
	    top_cancle.setOnClickListener(this);

	    btn_get_phonenumber = (EditText)findViewById(R.id.btn_get_phonenumber);
	    btn_get_yanzhengcode = (Button)findViewById(R.id.btn_get_yanzhengcode);
	    btn_get_yanzhengcode.setOnClickListener(this);
	    
	    et_code = (EditText)findViewById(R.id.et_code);
	    
	    btn_finish = (Button)findViewById(R.id.btn_finish);
	    btn_finish.setOnClickListener(this);
	    
	    et_pwd_reg = (EditText)findViewById(R.id.et_pwd_reg);
	    et_pwd_regagain = (EditText)findViewById(R.id.et_pwd_regagain);
	    
	    ExitUtil.getInstant().addToPool(act);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			getZhaoHuiMiMa();
			break;
		case R.id.btn_get_yanzhengcode:  
			getYanZhengDate();
			break;
		case R.id.top_cancle:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in this order: empty code, mismatched passwords (both fields cleared), empty
	 * passwords, invalid phone (field cleared). Two empty password fields pass the equality check
	 * and are then caught by the emptiness check.
	 */
	private void getZhaoHuiMiMa() {
		String vcode = et_code.getText().toString();
		if(vcode.equals("")){
			tShort("验证码不能为空");
		}else{
		   String psd = et_pwd_reg.getText().toString();
		   String psd_again = et_pwd_regagain.getText().toString();
		 if(psd.equals(psd_again)){
		  if(!psd.equals("") && !psd_again.equals("")){
			  phonenumber = btn_get_phonenumber.getText().toString();
			  if(!phonenumber.equals("")  && CommUtils.isPhone(phonenumber)){
				//按钮弹灰
		    	addShield_finish();
			  		HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("user_mobile", phonenumber);
						map.put("user_pwd", psd);
						map.put("vcode", vcode);
						// The session_id comes from an earlier code request; if none was made,
						// whatever ShareUtil holds is sent.
						map.put("session_id", ShareUtil.getInstance(c).getzhaohui_yanzhengid());
						//极光推送序列号
				        if(!ShareUtil.getInstance(c).getJiGuangId().equals("")){
				        	map.put("token", ShareUtil.getInstance(c).getJiGuangId());
				        }
			      //第一步对服务端请求
			    try {
					HttpUtils.doPostAsyn("https://www.courier.example/api/mima.php?act=‘set’", HttpUtils.mapToStr(map) ,new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(String result) {
							 // The handler was created with the activity on the main thread, so
							 // the response is processed there rather than on the thread that ran
							 // the callback.
							 Message msg = handler.obtainMessage();
					            msg.what = 1;
					            Bundle bundle = new Bundle();
					            bundle.putString("zhaohuiResult",result);
					            msg.setData(bundle);
					            msg.sendToTarget();
						}
					});
				}catch (Exception e) {
					e.printStackTrace();
				 }
			  }else{
				CommUtils.showToast(this, "请填写正确的手机号");
		        btn_get_phonenumber.setText("");  
			  }
		  }else{
			  CommUtils.showToast(this, "前后密码填写不得为空"); 
		  }
	    }else{
	    	CommUtils.showToast(this, "前后密码填写不一致");
	    	et_pwd_reg.setText("");
	    	et_pwd_regagain.setText("");
	    }
		}
	}
	private void getYanZhengDate() {
	    phonenumber = btn_get_phonenumber.getText().toString();
	    if(!phonenumber.equals("") && CommUtils.isPhone(phonenumber)){
	    	// The countdown starts and the button is locked before the request is sent, so it
	    	// stays locked for the full minute even if the request fails.
	    	addShield();
			time.start();
			HashMap<String, Object> map = new HashMap<String, Object>();
			        map.put("user_mobile", phonenumber);
			        if(!ShareUtil.getInstance(c).getJiGuangId().equals("")){
			        	 map.put("token",ShareUtil.getInstance(c).getJiGuangId());
			        }
			        try {
			        	HttpUtils.doPostAsyn("http://www.courier.example/api/mima.php",HttpUtils.mapToStr(map) ,
			        			new HttpUtils.CallBack() {
								@Override
								public void onRequestComplete(String result) {
									Message msg = handler.obtainMessage();
							           msg.what = 2;
									   Bundle bundle = new Bundle();
							           bundle.putString("yanzhengdateResult",result);
							           msg.setData(bundle);
							           msg.sendToTarget();
								}
							});
					} catch (Exception e) {
						e.printStackTrace();
					}
		 }else{
		    	CommUtils.showToast(this, "请填写正确的手机号");
		        btn_get_phonenumber.setText("");
		  }
	}
	
	   /**
	    * Drives the code button's label and enabled state during the 60-second wait between code
	    * requests.
	    */
	   class TimeCount extends CountDownTimer {
					public TimeCount(long millisInFuture, long countDownInterval) {
						super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
					}
	
					@Override
					public void onFinish() {// 计时完毕时触发
	                   btn_get_yanzhengcode.setText("获取验证码");
						btn_get_yanzhengcode.setEnabled(true);
						btn_get_yanzhengcode.setClickable(true);
			            btn_get_yanzhengcode.setBackgroundResource(R.drawable.btn_select_yanzhengcode);
					}
					@Override
					public void onTick(long millisUntilFinished) {// 计时过程显示 
						btn_get_yanzhengcode.setEnabled(false);
						btn_get_yanzhengcode.setText(millisUntilFinished/1000 + "秒后重试");
					}
				}
	
	private void addShield(){
		    btn_get_yanzhengcode.setClickable(false);
		    btn_get_yanzhengcode.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
	}
	protected void recover() {
			btn_get_yanzhengcode.setText("获取验证码");
			btn_get_yanzhengcode.setClickable(true);
			btn_get_yanzhengcode.setBackgroundResource(R.drawable.btn_select_yanzhengcode);
	}
	
	private void addShield_finish(){
		btn_finish.setClickable(false);
		btn_finish.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
		btn_finish.setText("正在提交...");
	}
	protected void recover_finish() {
			btn_finish.setText("完成");
			btn_finish.setClickable(true);
			btn_finish.setBackgroundResource(R.drawable.btn_select_yanzhengcode);
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://找回密码
				String result = msg.getData().getString("zhaohuiResult");
				// A null result means the request failed. The finish button is restored so the
				// user can submit again.
				if(result == null){
					recover_finish();
					tShort("网络连接失败，请检查网络");
				}else{  
					try {
						JSONObject json = new JSONObject(result);
						// For the reset, "400" means success, while the code request checks for
						// "200". Any other code shows the server's message and restores the
						// button.
						if(json.getString("code").equals("400")){
							 tShort("密码修改成功");
							 Intent intent = new Intent(act,LoginAct.class);
							 startActivity(intent);
						}else{
							recover_finish();
							 tShort(json.getString("message"));
						}
					} catch (JSONException e) {
						recover_finish();
						e.printStackTrace();
						tShort("数据解析异常");
					}
				}
				break;
			case 2://请求验证码
				String yanzhengResult = msg.getData().getString("yanzhengdateResult");
				MyLog.e(yanzhengResult+"=======================验证");
				// A failed code request only shows a toast; the countdown started in
				// getYanZhengDate keeps running.
				if(yanzhengResult == null){
					tShort("网络连接失败，请检查网络");
				}else{
					try {
						JSONObject json = new JSONObject(yanzhengResult);
						if(json.getString("code").equals("200")){
							 tShort("正在获取验证码！");
							 JSONObject jsonObject = json.getJSONObject("data");
							 // Stored for the later reset request, which sends it back as
							 // session_id.
							 ShareUtil.getInstance(c).setzhaohui_yanzhengid(jsonObject.getString("session_id"));
						}else{
							tShort(json.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						tShort("数据解析异常");
					}
				}
				break;
			default:
				break;
			}
		}
	};


}
