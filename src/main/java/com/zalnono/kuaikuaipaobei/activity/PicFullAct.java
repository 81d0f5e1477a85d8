/*
 * Shows one image full screen: `onCreate` loads the URL from the "imgUrl" extra into `picfull`.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lorsavio.baseutils.BaseImageUtils;
import com.zalnono.kuaikuaipaobei.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PicFullAct extends Activity {

	private ImageView picfull;
	private PhotoViewAttacher mAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_full);
		picfull = (ImageView) findViewById(R.id.picfull);
		String imgUrl = getIntent().getStringExtra("imgUrl");
		// `test_logo` is passed as the third argument alongside the URL.
		BaseImageUtils.setImage(imgUrl, picfull, R.drawable.test_logo);
	}
}
