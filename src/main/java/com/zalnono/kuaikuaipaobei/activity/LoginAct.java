/*
 * Shows a phone-and-password login form, checks the input, and posts the phone, password, device
 * IMEI and any stored push id to the login endpoint. On success it stores the user id and phone in
 * ShareUtil and opens MainActivity. The network callback never touches views: it packs the raw
 * response into a Message with what=1, and handler parses it and updates the screen. addShield
 * disables the button before the request is sent, and recover re-enables it on every failure
 * branch in handler, so the two calls must stay paired. While registered, a broadcast receiver
 * toasts pushed messages.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.baseutils.ExitUtil;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.CommUtils;
import com.zalnono.kuaikuaipaobei.utils.ExampleUtil;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginAct extends Activity implements View.OnClickListener {

	protected static final String TAG = "LoginAct";
	private Activity act;
	private TextView top_center, forget_psd;
	private ImageView top_back;

	private Button btn_login;
	private EditText et_phone, et_pwd;
	private String phonenumber, reg_password;
	private MessageReceiver mMessageReceiver;
	public static boolean isForeground = true;

	public static final String MESSAGE_RECEIVED_ACTION = "com.zalnono.kuaikuaipaobei.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		initview();

	}

	/**
	 * Each call builds a new receiver, and the field keeps only the latest one.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again because the receiver may be handed any intent. For
			// example, message "hi" with no extras produces "message : hi\n", and the extras line
			// is added only when extras is non-empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	/**
	 * Depends on act, which is assigned in initview, so it must not run before onCreate has called
	 * initview.
	 */
	private void setCostomMsg(String msg) {
		Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
	}

	private void initview() {
		act = this;
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("登录");
		top_back = (ImageView) findViewById(R.id.top_back);

		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		forget_psd = (TextView) findViewById(R.id.forget_psd);
		forget_psd.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		// Prefills the phone that the last successful login saved through setPhone.
		et_phone.setText(ShareUtil.getInstance(act).getPhone());
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		ExitUtil.getInstant().addToPool(act);
	}

	private void getlogindata() {

		phonenumber = et_phone.getText().toString();
		reg_password = et_pwd.getText().toString();

		// The empty check runs before isPhone. On failure only the phone field is cleared, and the
		// password is kept.
		if (phonenumber.equals("") || !CommUtils.isPhone(phonenumber)) {
			CommUtils.showToast(act, "请填写正确的手机号");
			et_phone.setText("");

		} else {
			if (reg_password.equals("")) {
				CommUtils.showToast(act, "输入密码不能为空");
				et_pwd.setText("");

			} else {
				TelephonyManager TelephonyMgr = (TelephonyManager) this
						.getSystemService(TELEPHONY_SERVICE);
				// getDeviceId may return null, so imei is added to the request only when it is
				// non-null and non-empty.
				String szImei = TelephonyMgr.getDeviceId();
				// From here on the button stays disabled until handler calls recover on a failure
				// path.
				addShield();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("user_mobile", phonenumber);
				if (szImei != null && !szImei.equals("")) {
					map.put("imei", szImei);
				}

				// The stored push id goes out under both the token and jgid keys, and both are
				// skipped when it is empty.
				if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
					map.put("token", ShareUtil.getInstance(act).getJiGuangId());
					map.put("jgid", ShareUtil.getInstance(act).getJiGuangId());
				}

				map.put("user_pwd", reg_password);
				map.put("user_flag", "1");
				try {
					HttpUtils.doPostAsyn("https://www.errand.example/api/login.php",
							HttpUtils.mapToStr(map), new HttpUtils.CallBack() {

								@Override
								public void onRequestComplete(String result) {
									// Forwards the raw result, which may be null, to handler as
									// what=1 under the key logindateResult. Parsing and UI work
									// then run on the handler's thread.
									Message msg = handler.obtainMessage();
									msg.what = 1;
									Bundle bundle = new Bundle();
									bundle.putString("logindateResult", result);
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

	/**
	 * Built at field initialisation with the no-argument constructor, so it binds to the looper of
	 * the thread that constructs the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String login_Result = msg.getData()
						.getString("logindateResult");
				MyLog.e("登陆结果是=" + login_Result + "=================1");

				// A null result counts as a network failure. It is only logged, and the button is
				// restored.
				if (login_Result == null) {

					Log.e(TAG, "网络连接失败，请检查网络");
					recover(); // 网络连接失败后，按钮恢复原初状态。
				} else {
					JSONObject json;
					String code;
					try {
						json = new JSONObject(login_Result);
						code = json.getString("code");
						// "200" means success. The data object must contain id and user_mobile, or
						// the catch below runs.
						if (code.equals("200")) {
							JSONObject jsonObject = json.getJSONObject("data");
							ShareUtil
									.getInstance(act)
									.setUserIndex(jsonObject.getString("id"));
							ShareUtil.getInstance(act).setPhone(
									jsonObject.getString("user_mobile"));

							Intent intent1 = new Intent(act, MainActivity.class);
							startActivity(intent1);

						} else {
							// Any other code restores the button and shows the server's message
							// text.
							recover();
							Toast.makeText(act, json.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// Malformed JSON or a missing key ends here, so the button is always
						// re-enabled.
						recover();
						CommUtils.showToast(act, "数据解析异常");
					}
				}
				break;

			}
		}

	};

	@Override
	public void onClick(View v) {

		Intent intent2;
		switch (v.getId()) {

		case R.id.forget_psd:
			intent2 = new Intent(act, ForPsdAct.class);
			startActivity(intent2);
			break;
		case R.id.btn_login:
			getlogindata();
			break;
		case R.id.top_cancle:
			finish();

			break;
		case R.id.top_back:
			finish();

			break;

		default:
			break;
		}
	}

	/**
	 * Undoes addShield: restores the label, clickability and normal background.
	 */
	protected void recover() {
		btn_login.setText("登录");
		btn_login.setClickable(true);
		btn_login.setBackgroundResource(R.drawable.btn_select_yanzhengcode);
	}

	private void addShield() {
		btn_login.setText("正在登录...");
		btn_login.setClickable(false);
		btn_login.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
	}

}
