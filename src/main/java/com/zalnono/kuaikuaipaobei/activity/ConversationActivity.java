/*
 * Opens a chat screen from a conversation URI, reading the peer id and the title from its query.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zalnono.kuaikuaipaobei.R;

/** 会话页：打开 rong://包名/conversation/类型?targetId=&title=；子类用自己的布局 */
public class ConversationActivity extends FragmentActivity {
	protected String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses skip the layout and URI reading here and set up their own views after this
		// call.
		if (getClass() != ConversationActivity.class) {
			return;
		}
		setContentView(R.layout.conversation);
		Uri uri = getIntent().getData();
		targetId = uri.getQueryParameter("targetId");
		((TextView) findViewById(R.id.top_center)).setText(uri.getQueryParameter("title"));
	}
}
