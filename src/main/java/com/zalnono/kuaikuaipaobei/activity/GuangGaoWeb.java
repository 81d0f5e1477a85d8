/*
 * Shows a web page whose address arrives in the "url" intent extra, in a JavaScript-enabled
 * WebView. Because setTitle returns null, the top bar text is set directly on top_center instead.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.lorsavio.base.BaseAct;
import com.zalnono.kuaikuaipaobei.R;

public class GuangGaoWeb extends BaseAct {

	private WebView web_about;
	private TextView topbase_center;

	@Override
	protected int setContent() {
		return R.layout.act_about;
	}

	@Override
	protected String setTitle() {
		return null;
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		web_about = (WebView) findViewById(R.id.web_about);
		topbase_center = (TextView)findViewById(R.id.top_center);
		web_about.getSettings().setJavaScriptEnabled(true);
		String url = getIntent().getStringExtra("url");
		topbase_center.setText("广播");
		web_about.loadUrl(url);
	}
}
