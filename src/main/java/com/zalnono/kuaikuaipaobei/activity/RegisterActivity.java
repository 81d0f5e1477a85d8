/*
 * Registers a new account from a phone number, a password typed twice and an SMS code. Tapping the
 * code button checks the phone number, disables the button and starts a 60-second countdown, then
 * posts to the code endpoint; the handler saves the returned session_id in ShareUtil. Tapping
 * register needs the agreement ticked, validates all fields and posts them with that stored
 * session_id, so a code must be requested first. On a "200" reply the handler stores the returned
 * id, posts it through postjgid and opens LoginAct; every failure path re-enables the register
 * button through recover_zhuce.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class RegisterActivity extends BaseAct implements View.OnClickListener{
	
	private EditText et_pwd_phone,et_pwd_reg,et_pwd_regagain,et_yanzhengma;
	private Button btn_reg;
	
	private ImageView iv_xieyi_pic;
	private TextView tv_webview_xieyi;
	/**
	 * Agreement state: 0 means unticked and 1 means ticked. The ll_xieyi row flips it, and btn_reg
	 * refuses to register while it is 0.
	 */
	private int clicktype=0;
	private LinearLayout ll_xieyi;
	
	private Button btn_get_yanzhengcode;
	//获取手机号
	private String phonenumber;
	//获取密码
	private String reg_password,reg_password_again;
	
	/**
	 * Countdown that drives the code button's label. It is built once in initView and started each
	 * time a code request passes the phone check.
	 */
	private TimeCount time;
	
	@Override
	protected int setContent() {
		return R.layout.activity_register;
	}

	@Override
	protected String setTitle() {
		return "注册";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		// 60000 ms total with a tick every 1000 ms. onTick divides the remaining time by 1000 as a
		// whole number, so 45300 ms left shows 45.
		time = new TimeCount(60000, 1000);//构造CountDownTimer对象

		iv_xieyi_pic=(ImageView)findViewById(R.id.iv_xieyi_pic);
		tv_webview_xieyi=(TextView)findViewById(R.id.tv_webview_xieyi);
		tv_webview_xieyi.setOnClickListener(this);
		
		ll_xieyi=(LinearLayout)findViewById(R.id.ll_xieyi);
		ll_xieyi.setOnClickListener(this);
		
		btn_reg=(Button)findViewById(R.id.btn_reg);
		btn_reg.setOnClickListener(this);
		et_pwd_phone=(EditText)findViewById(R.id.et_pwd_phone);
		
		btn_get_yanzhengcode=(Button)findViewById(R.id.btn_get_yanzhengcode);
		btn_get_yanzhengcode.setOnClickListener(this);
		et_yanzhengma = (EditText)findViewById(R.id.et_yanzhengma);
		
		
		et_pwd_reg=(EditText)findViewById(R.id.et_pwd_reg);
		et_pwd_regagain=(EditText)findViewById(R.id.et_pwd_regagain);
		
		ExitUtil.getInstant().addToPool(act);
	}
	
	protected static final String TAG = "RegisterActivity";
	/**
	 * Network callbacks arrive here with what 1 (register), 2 (get code) or 11 (post-registration
	 * update). Each reads its result under its own bundle key, so a sender's what value and key
	 * must stay paired with the case that reads them.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	String result = msg.getData().getString("dateResult"); //得到网络返回的字符串
            	MyLog.e(result+"=======================注册");		
				// A null result counts as a network failure, and the register button is restored
				// so the user can try again.
				if(result==null){
					recover_zhuce();
					tShort("网络连接失败，请检查网络");
				}
				else{
					try {
						JSONObject json = new JSONObject(result);
						String code = json.getString("code");
						// The code is compared as a string, and only "200" counts as success. On
						// success recover_zhuce is not called, so the button keeps its "正在注册..."
						// state while LoginAct opens.
						if(code.equals("200")){
							tShort("注册成功");
							// The returned data.id is written through setJiGuangId before postjgid
							// runs, so postjgid reads this same value back for both token and
							// jgid.
							ShareUtil.getInstance(c).setJiGuangId(json.getJSONObject("data").getString("id"));
							postjgid(json.getJSONObject("data").getString("id"));
							Intent intent = new Intent(act, LoginAct.class);
							startActivity(intent);
						}else{
							recover_zhuce();
							tShort(json.getString("message"));
						}
					} catch (JSONException e) {
						recover_zhuce();
						e.printStackTrace();
						tShort("数据解析异常");
					} 
				}
                break;
                
            case 2:
            	String yanzhengResult = msg.getData().getString("yanzhengdateResult"); //得到网络返回的字符串
            	MyLog.e(yanzhengResult+"=======================验证");		
				// A failed code request does not stop the countdown. The code button becomes
				// usable again only when TimeCount.onFinish runs.
				if(yanzhengResult==null){
					tShort("网络连接失败，请检查网络");
				}
				else{
					try {
						JSONObject json = new JSONObject(yanzhengResult);
						String code = json.getString("code");
						if(code.equals("200")){
							JSONObject jsonObject=json.getJSONObject("data");
							// getRegData later sends this session_id together with the typed code.
							ShareUtil.getInstance(c).setyanzhengid(jsonObject.getString("session_id"));
							tShort("验证码正在发送！");
						}else{
							tShort(json.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						tShort("数据解析异常");
					} 
				}
                break;
                
			// The update reply is only parsed, and any exception is swallowed, so its outcome
			// never reaches the UI.
			case 11:{
				String jiguangResult = msg.getData().getString("jiguangResult"); //得到网络返回的字符串
				MyLog.e("极光="+jiguangResult+"=================1");
				if(jiguangResult==null){
					Log.e(TAG,"网络连接失败，请检查网络");
				}
				else{
					try {
						JSONObject json = new JSONObject(jiguangResult);
						json.getString("code");
					} catch (Exception e) {
						// 结果仅做解析，解析失败时忽略
					}
				}
			}
			break;

            default:
                break;
            }

        }

    };
    /**
     * Posts user_id together with the stored getJiGuangId value. That value is sent as jgid every
     * time, but as token only when it is not empty.
     */
    private void postjgid(String userId) {
		Map<String,Object> params = new HashMap<>();
		params.put("user_id", userId);
		if(!ShareUtil.getInstance(act).getJiGuangId().equals("")){
			params.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		params.put("jgid", ShareUtil.getInstance(act).getJiGuangId());
		try {
			String paramsStr = HttpUtils.mapToStr(params);
			HttpUtils.doPostAsyn(
					"http://www.service.example/api/user.php?action=update",
					paramsStr, new HttpUtils.CallBack() {
								@Override
								public void onRequestComplete(String result) {
									Message msg = handler.obtainMessage();
									msg.what = 11;
									Bundle bundle = new Bundle();
									bundle.putString("jiguangResult", result);
									msg.setData(bundle);
									msg.sendToTarget();
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_get_yanzhengcode:
			getYanZhengDate();
			break;
		case R.id.top_cancle:
			finish();
			break;
		case R.id.top_right_reg:
			Intent intent1 = new Intent(act,LoginAct.class);
			startActivity(intent1);
			break;
		case R.id.btn_reg:
			// Registration is blocked until the agreement row has been tapped an odd number of
			// times.
			if(clicktype==0){
				Toast.makeText(c, "亲，您必须同意本应用注册协议", Toast.LENGTH_SHORT).show();
			}
			else{
				getRegData();
			}
			
			break;
		case R.id.ll_xieyi:
			if(clicktype==0){
				iv_xieyi_pic.setBackgroundResource(R.drawable.selected);
				clicktype=1;
			}else{
				iv_xieyi_pic.setBackgroundResource(R.drawable.no_selected);
				clicktype=0;
			}
			break;
		case R.id.tv_webview_xieyi:
			Intent intent5 = new Intent(act,WebViewAct.class);
			intent5.putExtra("type", "8");
			startActivity(intent5);
			break;
		default:
			break;
		}
	}
	private void getYanZhengDate() {
		phonenumber=et_pwd_phone.getText().toString();
		// An empty string is rejected before CommUtils.isPhone is called. Invalid input clears the
		// phone field.
		if(phonenumber.equals("")||!CommUtils.isPhone(phonenumber)){
			CommUtils.showToast(this, "请填写正确的手机号");
			et_pwd_phone.setText("");
		}
		else{
			// The button is disabled and the countdown started before the request is sent. An
			// exception from mapToStr or doPostAsyn still leaves the button locked for the full 60
			// seconds.
			addShield();
			time.start();//开始计时
			
			Map<String,Object> params = new HashMap<>();
			params.put("user_mobile", phonenumber);//向map中添加元素
			if(!ShareUtil.getInstance(act).getJiGuangId().equals("")){
				params.put("token", ShareUtil.getInstance(act).getJiGuangId());
			}
			try {
				String paramsStr = HttpUtils.mapToStr(params);
				HttpUtils.doPostAsyn(
						"https://www.service.example/api/register.php?action=getcode",
						paramsStr, new HttpUtils.CallBack() {
									@Override
									public void onRequestComplete(String result) {
										Message msg = handler.obtainMessage();
										msg.what = 2;
										Bundle bundle = new Bundle();
										bundle.putString("yanzhengdateResult", result);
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
	 * Checks run in this order: phone, then both passwords match, then neither is empty, then
	 * length is at least 6, then the code is not empty. For example, "abc" typed twice passes the
	 * match and empty checks, fails the length check, and both fields are cleared. Two empty
	 * fields pass the match check and then stop at the empty message.
	 */
	private void getRegData() {
		phonenumber=et_pwd_phone.getText().toString();
		reg_password=et_pwd_reg.getText().toString();
		reg_password_again=et_pwd_regagain.getText().toString();
		if(phonenumber.equals("")||!CommUtils.isPhone(phonenumber)){
			CommUtils.showToast(this, "请填写正确的手机号");
			et_pwd_phone.setText("");
		}
		else{
			if(!reg_password.equals(reg_password_again)){
				CommUtils.showToast(this, "前后密码填写不一致");
				et_pwd_reg.setText("");
				et_pwd_regagain.setText("");
			}
			else{
				// The two passwords are already known to be equal here, so both tests give the
				// same result.
				if(reg_password.equals("")||reg_password_again.equals("")){
					CommUtils.showToast(this, "前后密码填写不得为空");
				}else{
					if(reg_password.length()>=6&&reg_password_again.length()>=6){
							if(et_yanzhengma.getText().toString().equals("")){
								CommUtils.showToast(this,"验证码不能为空"); 
							}
							else{
								// This locks the register button until the handler sees a reply.
								// Every failure branch there calls recover_zhuce to unlock it.
								addShield_zhuce();
								Map<String,Object> params = new HashMap<>();
								params.put("user_mobile", phonenumber);//向map中添加元素
								params.put("user_pwd", reg_password);//向map中添加元素
								params.put("vcode",et_yanzhengma.getText().toString().trim());//向map中添加元素
								// This is the session_id saved from the get-code reply. If no code
								// was requested in this session, whatever ShareUtil already holds
								// is sent.
								params.put("session_id", ShareUtil.getInstance(c).getyanzhengid());//向map中添加元素
								if(!ShareUtil.getInstance(act).getJiGuangId().equals("")){
									params.put("token", ShareUtil.getInstance(act).getJiGuangId());
								}
								try {
									String paramsStr = HttpUtils.mapToStr(params);
									HttpUtils.doPostAsyn(
											"https://www.service.example/api/register.php",
											paramsStr, new HttpUtils.CallBack() {
												@Override
												public void onRequestComplete(String result) {
													Message msg = handler.obtainMessage();
													msg.what = 1;
													Bundle bundle = new Bundle();
													bundle.putString("dateResult", result);
													msg.setData(bundle);
													msg.sendToTarget();
												}
											});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
					}else{
						CommUtils.showToast(act, "输入密码不能小于6位数");
						et_pwd_reg.setText("");
						et_pwd_regagain.setText("");
					}
					
					
				}
			}
		}
	}
	
	/**
	 * Only clickability and the background change here. onTick also calls setEnabled(false), and
	 * onFinish restores both.
	 */
	private void addShield() {
		btn_get_yanzhengcode.setClickable(false);
		btn_get_yanzhengcode.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
	}
	private void addShield_zhuce(){
		btn_reg.setClickable(false);
		btn_reg.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
		btn_reg.setText("正在注册...");
	}
	/**
	 * Reverses addShield_zhuce: it restores the label, clickability and background.
	 */
	protected void recover_zhuce(){
		btn_reg.setText("注册");
		btn_reg.setClickable(true);
		btn_reg.setBackgroundResource(R.drawable.btn_select_yanzhengcode);
	}
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {        
	    
		public TimeCount(long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
	    }

	    @Override
	    public void onFinish() {//计时完毕时触发
	    	btn_get_yanzhengcode.setText("获取验证码");
	    	btn_get_yanzhengcode.setEnabled(true);
	    	
	    	btn_get_yanzhengcode.setClickable(true);
	    	btn_get_yanzhengcode.setBackgroundResource(R.drawable.btn_select_yanzhengcode);
	    }

	    @Override
	    public void onTick(long millisUntilFinished) {//计时过程显示
	    	btn_get_yanzhengcode.setEnabled(false);
	    	// Integer division drops the milliseconds. For example, 9999 ms left shows 9.
	    	btn_get_yanzhengcode.setText(millisUntilFinished / 1000 + "秒后重试");
	    }
	}
}
