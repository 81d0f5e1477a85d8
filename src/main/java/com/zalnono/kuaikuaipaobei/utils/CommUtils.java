/*
 * Static UI helpers: image display through the shared ImageLoader, short toasts, a loading dialog
 * with null-tolerant dismissal, a mobile-number check and an external storage check.
 */
package com.zalnono.kuaikuaipaobei.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共方法类
 *
 */
public class CommUtils {

	public static void setImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView);

	}

	public static void showTip(Context context) {
		Toast.makeText(context, "暂未开放，敬请期待", 200).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, 200).show();
	}
	
	public static ProgressDialog getprogress(Context context){
		 // An empty title, indeterminate and cancelable, so the back key can close it; keep the
		 // returned dialog to pass to progressDismiss.
		 return ProgressDialog.show(context, "", "加载中", true, true);
	}

	public static void progressDismiss(ProgressDialog progress) {
		if (progress != null)
			progress.dismiss();

	}

	public static boolean isPhone(String mobiles) {
		// Eleven digits: 1, then one of 3, 4, 5, 7, 8 or 9, then nine digits; 13812345678 matches,
		// while 12812345678 and 1381234567 do not.
		String strPattern = "^((1[3-57-9][0-9]))\\d{8}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	public static boolean hasSdcard(){
		// True only for MEDIA_MOUNTED; a read-only mount gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
