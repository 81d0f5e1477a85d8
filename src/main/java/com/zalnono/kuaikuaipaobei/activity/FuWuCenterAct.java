/*
 * Shows a service-center screen. A JavaScript-enabled WebView loads a fixed page, and three text
 * views act as buttons that all go through the single onClick switch. One opens an in-app RongIM
 * conversation. One asks for confirmation in a dialog before placing a phone call. One starts
 * YiJianFanKuiAct.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorsavio.base.BaseAct;
import com.zalnono.kuaikuaipaobei.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class FuWuCenterAct extends BaseAct implements OnClickListener{

	private WebView web_about;
	private TextView tv_kefu_chat,tv_kefu_phone,tv_fankui;
	/**
	 * Holds the confirmation dialog so the anonymous button listeners created in onClick can
	 * dismiss it; each tap on the phone entry replaces it with a new dialog.
	 */
	Dialog dialog;
	@Override
	protected int setContent() {
		return R.layout.act_fuwucenter;
	}

	@Override
	protected String setTitle() {
		return "服务中心";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		web_about = (WebView) findViewById(R.id.web_about);
		tv_kefu_chat = (TextView)findViewById(R.id.tv_kefu_chat);
		tv_kefu_phone = (TextView)findViewById(R.id.tv_kefu_phone);
		tv_fankui = (TextView)findViewById(R.id.tv_fankui);
		tv_kefu_chat.setOnClickListener(this);
		tv_kefu_phone.setOnClickListener(this);
		tv_fankui.setOnClickListener(this);
		web_about.getSettings().setJavaScriptEnabled(true);
		String url = "http://www.errand-app.example/weixin.php?m=Weixin&c=Userservice&a=usercenter";
		web_about.loadUrl(url);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_kefu_chat:
			// Opens a RongIM conversation of the app public-service type; the third argument is
			// the target id and the last is the title shown.
			RongIM.getInstance().startConversation(this, Conversation.ConversationType.APP_PUBLIC_SERVICE, "YOUR_KEFU_SERVICE_ID",
					"客服中心");
			break;
		case R.id.tv_kefu_phone:
			dialog = new AlertDialog.Builder(FuWuCenterAct.this).create();
			// Not cancelable, so back presses and outside taps do not close it; only tv_yes or
			// tv_no does.
			dialog.setCancelable(false);
			dialog.show();
			// The custom layout is installed on the dialog window after show(), and tv_yes and
			// tv_no are then looked up in that window, so this layout must contain both ids.
			dialog.getWindow().setContentView(R.layout.act_dialog_phone);
			dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// ACTION_CALL places the call directly instead of opening the dialer, which is
					// why the dialog confirms first; it needs the call-phone permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
					startActivity(intent);
				}

			});
			dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}

			});
			break;
		case R.id.tv_fankui:
			Intent intent = new Intent(act,YiJianFanKuiAct.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
