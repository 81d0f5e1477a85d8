/*
 * Startup screen that asks the server whether a newer APK exists, then either offers an update or
 * decides where the user goes next. Both HTTP callbacks pass their response text to the handler as
 * a message, so all parsing, dialogs and navigation run on the main thread. A code 200 version
 * reply stores the update details and shows the update dialog. Any other reply moves on to a
 * device-id login check, which opens the main screen or the welcome screen. Choosing update
 * downloads the APK, checks it against this app, and only then launches the system installer.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lorsavio.baseutils.ExitUtil;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class BeforeWelcomeActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = "BeforeWelcomeActivity";
	/**
	 * Message codes the handler switches on; each callback sends one of them, with the response
	 * under its own bundle key.
	 */
	private static final int UPDATE = 1;
	private static final int ISLOGIN = 5;
	private Activity act;
	private TextView tv_dialog_content;
	private TextView tv_dialog_cancle;
	private TextView tv_dialog_update;
	private AlertDialog dialog;
	private TextView tv_splash_progress;
	private ProgressBar version_progress;
	private RelativeLayout version_rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.before_welcome);
		this.act=this;
		version_rl = (RelativeLayout) findViewById(R.id.version_rl);
		version_progress = (ProgressBar) findViewById(R.id.version_progress);
		tv_splash_progress = (TextView) findViewById(R.id.tv_splash_progress);
		ExitUtil.getInstant().addToPool(act);
		postApkUpdate();
	}

	private void postApkUpdate(){
		try {
			getVersion();
			// Request fields are the installed versionCode, fixed platform and app ids, and the
			// JPush registration id as token, sent only when one has been stored.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("version_id", getVersion());
			map.put("Platform","1");
			map.put("app_id", "1");
			if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
				map.put("token", ShareUtil.getInstance(act).getJiGuangId());
			}
			HttpUtils.doPostAsyn("http://www.errand-app.example/api/init.php", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {

				// Views are not touched here; the raw response, possibly null or empty, goes to
				// the handler, which reads it back under updateResult.
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = UPDATE;
					Bundle returnbundle = new Bundle();
					returnbundle.putString("updateResult", result);
					msg.setData(returnbundle);
					msg.sendToTarget();
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取手机当前程序版本号  versionCode
	 */
	private int getVersion() {
		// Stays 0 if the package lookup fails, so the server then receives version 0.
		int versionCode = 0;
		PackageManager pm = getPackageManager();//获取包管理者
		try {
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(),
					0);
			versionCode = packInfo.versionCode;//获取版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void getIsLogin(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The device id is sent as imei only when it is non-null and non-empty; user_flag 1 is
		// always sent.
		String szImei=TelephonyMgr.getDeviceId();
		if(szImei != null && !szImei.equals("")){
			map.put("imei", szImei);
		}
		map.put("user_flag","1");
		try {
			HttpUtils.doPostAsyn("http://www.errand-app.example/api/user.php?action=imei",HttpUtils.mapToStr(map), new HttpUtils.CallBack() {

				@Override
				public void onRequestComplete(String result) {
					Message msg=handler.obtainMessage();
					msg.what=ISLOGIN;
					Bundle returnbundle = new Bundle();
					returnbundle.putString("isLogin", result);
					msg.setData(returnbundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, which
	 * is the main thread, so handleMessage runs there.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE:
					String updateResult = msg.getData().getString("updateResult");
					MyLog.e("版本升级返回来的结果==================================================" + updateResult);
					// Null or empty means no usable response, so a network warning is shown and
					// loadMainUI picks the screen from the stored login state.
					if (updateResult == null || updateResult.equals("")) {
						Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_LONG).show();
						loadMainUI();
					} else {
						try {
							JSONObject json = new JSONObject(updateResult);
							// Only code 200 offers an update. Its four fields are saved so
							// checkVerion and the download click can read them back, and any other
							// code skips to the login check.
							if (json.getString("code").equals("200")) {
								JSONObject obj = json.getJSONObject("data");
								String versionNo = obj.getString("version_id");
								String versionInfo = obj.getString("upgrade_point");
								String versionUrl = obj.getString("apk_url");
								String versionType = obj.getString("type");
								ShareUtil.getInstance(act).setDescription(versionInfo);
								ShareUtil.getInstance(act).setVersionCode(versionNo);
								ShareUtil.getInstance(act).setApkurl(versionUrl);
								ShareUtil.getInstance(act).setApktype(versionType);
								checkVerion();
							} else {
								getIsLogin();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				break;
				case ISLOGIN:
					String isLogin=msg.getData().getString("isLogin");
					MyLog.e("是否已经登录=" + isLogin + "=================1");
					// Only null counts as a network failure here; an empty string fails JSON
					// parsing and reaches the catch, which also calls loadMainUI.
					if (isLogin==null) {
						Log. e(TAG, "网络连接失败，请检查网络");
						Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_LONG).show();
						loadMainUI();
					}else {
						Intent intent;
						try {
							JSONObject json=new JSONObject(isLogin);
							// Code 200 means the server recognised this device: its user id, phone
							// and jgid are saved before MainActivity opens, and otherwise the
							// welcome screen opens.
							if(json.getString("code").equals("200")){
								JSONObject jsonObject=json.getJSONObject("data");
								ShareUtil.getInstance(act).setUserIndex(jsonObject.getString("id"));
								ShareUtil.getInstance(act).setPhone(jsonObject.getString("user_mobile"));
								ShareUtil.getInstance(act).setJiGuangId(jsonObject.getString("jgid"));
								intent=new Intent(act,MainActivity.class);
								startActivity(intent);
							}else {
								intent=new Intent(act,WelcomAct.class);
								startActivity(intent);
							}
						} catch (Exception e) {
							loadMainUI();
						}
					}
				break;
				default:
					break;
			}
		}
	};


	/**
	 * Non-cancelable dialog. Apk type 2 uses a layout without a cancel button, so updating is the
	 * only way on; other types add cancel, which dismisses the dialog and continues to the login
	 * check.
	 */
	protected void checkVerion() {
		dialog=new AlertDialog.Builder(act).create();
		dialog.setCancelable(false);
		// show() comes first so the custom layout replaces the content the dialog installs when
		// shown, and the findViewById calls below search that layout.
		dialog.show();
		if (ShareUtil.getInstance(act).getApktype().equals("2")) {
			dialog.getWindow().setContentView(R.layout.dialog_qiangzhi);
		}else {
			dialog.getWindow().setContentView(R.layout.dialog);
			tv_dialog_cancle=(TextView) dialog.getWindow().findViewById(R.id.tv_dialog_cancle);
			tv_dialog_cancle.setOnClickListener(this);
		}
		tv_dialog_content=(TextView) dialog.getWindow().findViewById(R.id.tv_dialog_content);
		tv_dialog_content.setText(ShareUtil.getInstance(act).getDescription());
		tv_dialog_update=(TextView) dialog.getWindow().findViewById(R.id.tv_dialog_update);
		tv_dialog_update.setOnClickListener(this);
	}

	/**
	 * A non-empty stored user index opens MainActivity and an empty one opens LoginAct; either way
	 * this activity finishes, so back does not return here.
	 */
	private void loadMainUI() {
		String index = ShareUtil.getInstance(act).getUserIndex();
		MyLog.e("index==================================" + index);
		if (!index.equals("")) {
			Intent intent2 = new Intent(act,MainActivity.class);
			startActivity(intent2);

		} else {
			Intent intent2 = new Intent(act,LoginAct.class);
			startActivity(intent2);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				Intent loginIntent=new Intent(act,LoginAct.class);
				startActivity(loginIntent);
				break;
			case R.id.btn_register:
				Intent regIntent=new Intent(act,RegisterActivity.class);
				startActivity(regIntent);
				break;
			case R.id.tv_dialog_cancle:
				dialog.dismiss();
				getIsLogin();
				break;
			case R.id.tv_dialog_update:
				dialog.dismiss();
				// Shows the progress area, then downloads from the stored apk_url to a fixed file
				// name in the external storage root.
				version_rl.setVisibility(View.VISIBLE);
				version_progress.setVisibility(View.VISIBLE);
				FinalHttp finalHttp=new FinalHttp();
				File file=new File(Environment.getExternalStorageDirectory(),"kuaikuaipaobei2.apk");
				version_progress.setVisibility(View.VISIBLE);
				tv_splash_progress.setVisibility(View.VISIBLE);
				MyLog.e(ShareUtil.getInstance(act).getApkurl());
				finalHttp.download(ShareUtil.getInstance(act).getApkurl(),file.getAbsolutePath(), new AjaxCallBack<File>() {
					@Override
					public void onLoading(long count, long current) {
						// The multiplication happens before the division, in long arithmetic, so
						// partial progress isn't truncated to 0: count 2,000,000 and current
						// 500,000 give 50,000,000 / 2,000,000 = 25%.
						int progress = (int)(100* current /count);
						tv_splash_progress.setText("下载进度:" + progress + "%");
						super.onLoading(count, current);
					}
					@Override
					public void onSuccess(File downloadedFile) {
						super.onSuccess(downloadedFile);
						version_progress.setVisibility(View.GONE);
						version_rl.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(),"下载成功,替换安装",Toast.LENGTH_SHORT).show();
						intallApk(downloadedFile);
					}

					@Override
					public void onFailure(Throwable throwable, int errorNo,String strMsg) {
						throwable.printStackTrace();
						version_rl.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(),"下载失败",Toast.LENGTH_SHORT).show();
						// Hides the progress area and shows the same update dialog again, so the
						// user can retry or, if allowed, cancel.
						checkVerion();
						super.onFailure(throwable, errorNo, strMsg);
					}
				});
				break;
		}
	}
	/**
	 * 跳转系统安装页面
	 */
	private void intallApk(File apkFile) {
		// A file that fails the check is deleted and no installer is started.
		if (!hasSameSignature(apkFile)) {
			apkFile.delete();
			Toast.makeText(getApplicationContext(),"安装包校验失败",Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		//执行动作
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在新开的任务栈开启
		// A file URI with the package-archive MIME type makes the system hand the APK to its
		// installer; the new-task flag starts it in a separate task.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivityForResult(intent, 0);
	}

	/**
	 * 安装包的包名和签名须与当前程序一致
	 */
	private boolean hasSameSignature(File apkFile) {
		// Returns false if the archive cannot be parsed, carries no signatures, or declares a
		// different package name.
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so their length and
			// order must match this installed app; a failed lookup of this app counts as a
			// mismatch.
			return Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onResume() {
		// Forwards resume and pause to JPush before the base lifecycle calls.
		JPushInterface.onResume(act);
		super.onResume();
	}



	@Override
	protected void onPause() {
		JPushInterface.onPause(act);
		super.onPause();
	}
}
