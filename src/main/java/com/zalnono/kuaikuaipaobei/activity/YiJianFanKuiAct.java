/*
 * Collects a feedback message and posts it to the server. Tapping one of four category labels
 * gives that label the checked icon, gives the other three the unchecked one, and replaces the
 * text box with the label's text wrapped in '#' marks. The send button rejects an empty box.
 * Otherwise it builds a form of user id, message and, when one is stored, a token, and posts it
 * asynchronously. The callback only packs the raw response into a what=1 message, and handler
 * parses it: code "200" clears the form, shows a success toast and opens MainActivity, while "201"
 * shows a failure toast.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.CommUtils;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * 意见反馈
 * 
 * 
 */
public class YiJianFanKuiAct extends BaseAct implements View.OnClickListener {

	protected static final String TAG = "YiJianFanKuiAct";
	private TextView bad, longer, courier, other;
	/**
	 * Shared icons that are swapped between the four labels; initView sets their bounds before any
	 * setCompoundDrawables call can use them.
	 */
	private Drawable checked, unchecked;
	private EditText advice;
	private Button feedback_btn;

	@Override
	protected int setContent() {
		return R.layout.act_yijianfankui;
	}

	@Override
	protected String setTitle() {
		return "建议反馈";
	}

	@Override
	protected boolean isBack() {
		return true;
	}


	@Override
	protected void initView() {

		checked = getResources().getDrawable(R.drawable.selected);
		unchecked = getResources().getDrawable(R.drawable.no_selected);
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
		checked.setBounds(0, 0, checked.getMinimumWidth(),
				checked.getMinimumHeight());
		// Sizes unchecked with checked's minimum width and height, so both icons get identical
		// bounds and swapping them does not move the label text.
		unchecked.setBounds(0, 0, checked.getMinimumWidth(),
				checked.getMinimumHeight());

		bad = (TextView) findViewById(R.id.bad);
		bad.setOnClickListener(this);
		longer = (TextView) findViewById(R.id.longer);
		longer.setOnClickListener(this);
		courier = (TextView) findViewById(R.id.courier);
		courier.setOnClickListener(this);
		other = (TextView) findViewById(R.id.other);
		other.setOnClickListener(this);
		advice = (EditText) findViewById(R.id.feedback_et);
		feedback_btn = (Button) findViewById(R.id.feedback_btn);
		feedback_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_btn:
			feedbackpost();
			break;
		// Each category case leaves exactly one label checked and overwrites whatever was typed;
		// for example, a label reading X gives "#X#" with the cursor placed after the last '#'.
		case R.id.bad:
			bad.setCompoundDrawables(checked, null, null, null);
			longer.setCompoundDrawables(unchecked, null, null, null);
			courier.setCompoundDrawables(unchecked, null, null, null);
			other.setCompoundDrawables(unchecked, null, null, null);
			advice.setText("#" + bad.getText().toString() + "#");
			advice.setSelection(advice.getText().toString().length());
			break;
		case R.id.longer:
			bad.setCompoundDrawables(unchecked, null, null, null);
			longer.setCompoundDrawables(checked, null, null, null);
			courier.setCompoundDrawables(unchecked, null, null, null);
			other.setCompoundDrawables(unchecked, null, null, null);
			advice.setText("#" + longer.getText().toString() + "#");
			advice.setSelection(advice.getText().toString().length());
			break;
		case R.id.courier:
			bad.setCompoundDrawables(unchecked, null, null, null);
			longer.setCompoundDrawables(unchecked, null, null, null);
			courier.setCompoundDrawables(checked, null, null, null);
			other.setCompoundDrawables(unchecked, null, null, null);
			advice.setText("#" + courier.getText().toString() + "#");
			advice.setSelection(advice.getText().length());
			break;
		case R.id.other:
			bad.setCompoundDrawables(unchecked, null, null, null);
			longer.setCompoundDrawables(unchecked, null, null, null);
			courier.setCompoundDrawables(unchecked, null, null, null);
			other.setCompoundDrawables(checked, null, null, null);
			advice.setText("#" + other.getText().toString() + "#");
			advice.setSelection(advice.getText().toString().length());
			break;  
		}
	}

	 
	/**
	 * Validates, builds and sends the feedback form; the server reply is handled later in handler,
	 * not here.
	 */
	private void feedbackpost() {
		String userId =	ShareUtil.getInstance(act).getUserIndex();
		// Only the exact empty string is rejected, so text made only of spaces is still sent.
		if (advice.getText().toString().equals("")) {
			CommUtils.showToast(act, "反馈信息不能为空");
		}else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("user_id", userId);
			map.put("message", advice.getText().toString());
			// The token is added only when a non-empty id is stored, so the form carries either
			// two or three fields.
			if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
				map.put("token", ShareUtil.getInstance(act).getJiGuangId());
			}
			try {
				HttpUtils.doPostAsyn("http://www.app-host.example/api/feed.php?action=add", HttpUtils.mapToStr(map),
						new HttpUtils.CallBack() {

							@Override
							public void onRequestComplete(String result) {
								// obtainMessage binds the message to handler, so sendToTarget
								// passes the response to handleMessage instead of touching views
								// inside this callback.
								Message msg = handler.obtainMessage();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("adviceResult", result);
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
	 * Created while the activity is being constructed, so handleMessage runs on that thread's
	 * looper and may update views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String advice_Result = msg.getData().getString("adviceResult");
				MyLog.e("反馈信息是="+advice_Result+"=================1");
				// A null result is treated as a network failure: it is only logged, and the user
				// sees no toast.
				if (advice_Result==null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(advice_Result);
					// The code is read as a string and compared with "200" and "201"; any other
					// value, a missing field or unparseable JSON leaves the screen as it is.
					String	code = json.getString("code");
					if (code.equals("200")) {
						advice.setText("");
						bad.setCompoundDrawables(checked, null, null, null);
						longer.setCompoundDrawables(unchecked, null, null, null);
						courier.setCompoundDrawables(unchecked, null, null, null);
						other.setCompoundDrawables(unchecked, null, null, null);
						Toast.makeText(act, "反馈信息成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(act, MainActivity.class);
						startActivity(intent);
					} else if (code.equals("201")) {
						Toast.makeText(act, "反馈信息失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) { 
				}
	
				break;
			default:
				break;
			}
		}

	};
 
}
