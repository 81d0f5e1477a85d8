/*
 * Helpers for choosing a profile photo and for checking external storage. getSystemImg only starts
 * the camera or the gallery. The photo arrives later in act's onActivityResult: a camera shot is
 * at the cache path, and a gallery pick is in the result data.
 */
package com.lorsavio.baseutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class BaseCommUtils {
	/**
	 * Lets the user take a photo into BASE_IMG_CACHE + name + ".jpg" (request code 1) or pick one
	 * from the gallery (request code 2); act receives the result.
	 */
	public static void getSystemImg(Context c, final Activity act, final String name) {
		new AlertDialog.Builder(c).setTitle("设置头像")
				.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The camera writes straight into the output file, so its folder must
							// exist first; mkdirs returns false when the folder is already there.
							new File(BaseConfig.BASE_IMG_CACHE).mkdirs();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(BaseConfig.BASE_IMG_CACHE + name + ".jpg")));
							act.startActivityForResult(intent, 1);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							act.startActivityForResult(intent, 2);
						}
					}
				}).show();
	}

	public static boolean hasSdcard() {
		// True only when storage is mounted read-write, because MEDIA_MOUNTED_READ_ONLY is a
		// different state.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
