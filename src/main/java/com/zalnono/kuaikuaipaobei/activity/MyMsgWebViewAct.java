/*
 * Shows one message's detail page in a WebView. The view URL is built from the stored user id plus
 * the id and readed extras that MyMsgListAct sends. The back icon reopens the list, because the
 * list finished itself when it opened this screen.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorsavio.base.BaseAct;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

public class MyMsgWebViewAct extends BaseAct implements View.OnClickListener {
	protected static final String TAG = "MyMsgWebViewAct";
	private ImageView top_back;
	private WebView webView;
	private String id, url, readed;

	@Override
	protected int setContent() {
		return R.layout.act_my_msg_webview;
	}

	@Override
	protected String setTitle() {
		return "信息详情";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		
		String userId = ShareUtil.getInstance(act).getUserIndex();
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		readed = intent.getStringExtra("readed");
		
		webView = (WebView) findViewById(R.id.webview);

		// JavaScript is enabled so scripts in the served page run.
		webView.getSettings().setJavaScriptEnabled(true);
		// Values are joined as they are. For example, user 3, id 7 and readed 0 give
		// "...&user_id=3&ids=7&readed=0".
		url = "http://www.errand.example/api/message.php?action=view&user_id="
				+ userId + "&ids=" + id + "&readed=" + readed;
		webView.loadUrl(url);

	}
	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.top_back:

			// Starts a new MyMsgListAct before finishing, because the old list was closed when
			// this screen opened.
			intent = new Intent(act, MyMsgListAct.class);
			startActivity(intent);
			act.finish();
			break;
		default:
			break;
		}
	}

}
