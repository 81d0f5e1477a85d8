/*
 * Launch screen: it adds itself to the ExitUtil activity pool, registers a receiver for in-app
 * push broadcasts, and at once posts the installed version code to the init endpoint. handler
 * processes the response. A null or empty reply routes on to the main or login screen through
 * loadMainUI. A code of "200" stores the update details in ShareUtil and then calls checkVerion,
 * which reads them back to build the update dialog. Any other code leaves the user on this page
 * with its login and register buttons. Pressing update downloads the APK with FinalHttp and checks
 * its package name and signature before the system installer is launched.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lorsavio.baseutils.ExitUtil;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.ExampleUtil;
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

/**
 * 欢迎页面
 */
public class WelcomAct extends Activity implements View.OnClickListener {
    protected static final String TAG = "WelcomAct";
    private Button btn_login;//登陆按钮
    private Button btn_register;//注册按钮
    private ProgressBar version_progress;//版本更新的进度条
    private RelativeLayout version_rl;//版本更新的父布局
    private TextView tv_splash_progress;//版本更新进度显示
    private TextView tv_dialog_cancle;//版本更新对话款取消按钮
    private TextView tv_dialog_update;//版本更新对话框的立即更新按钮
    private TextView tv_dialog_content;//版本更新对话框的内容
    private AlertDialog dialog;//版本更新对话框
    private Activity act;//当前act

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        act = this;
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        version_progress = (ProgressBar) findViewById(R.id.version_progress);
        version_rl = (RelativeLayout) findViewById(R.id.version_rl);
        tv_splash_progress = (TextView) findViewById(R.id.tv_splash_progress);
        // 将对应的act加入activity池，用于涉及到退出清理操作时，好连环退出
        ExitUtil.getInstant().addToPool(act);
        // Must stay paired with the unregisterReceiver call in onDestroy; otherwise the receiver
        // outlives the activity.
        registerMessageReceiver(); // used for receive msg
        // The update check starts on every creation, before the user can press anything.
        postApkUpdate();
    }

    // 推送消息接收器相关常量
    public static final String MESSAGE_RECEIVED_ACTION = "com.zalnono.kuaikuaipaobei.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static boolean isForeground = true;
    private MessageReceiver mMessageReceiver;

    // 注册极光消息接收器，并设置优先级
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // A higher filter priority makes this receiver run earlier when the broadcast is sent as
        // an ordered broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    // 极光推送消息接收器
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored, so only this app's push relay produces a toast.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                // The extras line is added only when it is non-empty. For example, message "hi"
                // with empty extras yields just "message : hi\n".
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    // 设置推送消息
    private void setCostomMsg(String msg) {
        Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case 1:
                String updateResult = msg.getData().getString("updateResult");
                MyLog.e("版本升级返回来的结果=================================================="+updateResult);
                // Offline or empty replies skip the update dialog entirely and move straight to
                // the next screen.
                if (updateResult == null|| updateResult.equals("")) {
                    Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_LONG).show();
                    loadMainUI();
                } else {
                    try {
                        JSONObject json = new JSONObject(updateResult);
                        String code = json.getString("code");
                        // Codes other than "200" do nothing further, and neither does a
                        // JSONException from a missing field.
                        if (code.equals("200")) {
                            JSONObject obj = json.getJSONObject("data");
                            String versionNo = obj.getString("version_id");
                            String versionInfo = obj.getString("upgrade_point");
                            String versionUrl = obj.getString("apk_url");
                            String versionType = obj.getString("type");
                            // The values are saved before checkVerion because the dialog reads
                            // them from ShareUtil. The download later reads the saved apk_url from
                            // there too.
                            ShareUtil.getInstance(act).setDescription(versionInfo);
                            ShareUtil.getInstance(act).setVersionCode(versionNo);
                            ShareUtil.getInstance(act).setApkurl(versionUrl);
                            ShareUtil.getInstance(act).setApktype(versionType);
                            checkVerion();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    };
    
    // 发送网络请求，获取版本更新信息
    private void postApkUpdate() {
        try {
            getVersion();
            Map<String, Object> map = new HashMap<>();
            // Sends 0 if the package lookup fails in getVersion.
            map.put("version_id", getVersion());// 当前应用的版本号
            map.put("Platform", "1"); // 1.android
            map.put("app_id", "1");
            // The token is sent only when a push id has been stored.
            if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
                map.put("token", ShareUtil.getInstance(act).getJiGuangId());
            }
            HttpUtils.doPostAsyn("http://www.courier-app.example/api/init.php", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("updateResult", result);
                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 返回应用程序的版本号
    private int getVersion() {
        int versionCode = 0;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    // 检查版本更新的信息，弹出对话框提醒用户更新或取消操作
    protected void checkVerion() {
        // Not cancelable, so Back cannot close it. The custom content is set after show() because
        // AlertDialog installs its own layout when first shown, and that would replace any view
        // set earlier.
        dialog = new AlertDialog.Builder(act).create();
        dialog.setCancelable(false);
        dialog.show();
        // Type "2" uses the forced layout, which has no cancel view, so updating is the only way
        // out of the dialog.
        if (ShareUtil.getInstance(act).getApktype().equals("2")) {// 强制更新
            dialog.getWindow().setContentView(R.layout.dialog_qiangzhi);
        } else {
            dialog.getWindow().setContentView(R.layout.dialog);
            tv_dialog_cancle = (TextView) dialog.getWindow().findViewById(R.id.tv_dialog_cancle);
            tv_dialog_cancle.setOnClickListener(this);
        }
        // Both layouts must contain tv_dialog_content and tv_dialog_update, because these lookups
        // run for either branch.
        tv_dialog_content = (TextView) dialog.getWindow().findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText(ShareUtil.getInstance(act).getDescription());
        tv_dialog_update = (TextView) dialog.getWindow().findViewById(R.id.tv_dialog_update);
        tv_dialog_update.setOnClickListener(this);
    }
    
    //安装新版本的Apk
    private void intallApk(File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);// 设置动作
        // NEW_TASK lets the package installer start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");// 设置类型
        startActivityForResult(intent, 0);
    }

    // 校验安装包的包名与签名是否与当前应用一致
    private boolean matchesInstalledSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        // Parses the downloaded archive's own signatures; the result is null when the file is not
        // a readable APK.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element in order, so a different
            // count or order also fails.
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    // 根据是否有缓存信息加载相对应的Activity
    private void loadMainUI() {
        String  index ="";
        index = ShareUtil.getInstance(act).getUserIndex();
        MyLog.e("index=================================="+index);
        // A stored user index means a previous login, which leads to MainActivity; otherwise
        // LoginAct. finish() removes the welcome screen from the back stack.
        if(!index.equals("")){
             Intent intent = new Intent(act, MainActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(act, LoginAct.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login:
            Intent loginIntent = new Intent(act, LoginAct.class);
            startActivity(loginIntent);
            break;
        case R.id.btn_register:
            Intent regIntent = new Intent(act, RegisterActivity.class);
            startActivity(regIntent);
            break;
        case R.id.tv_dialog_cancle:
            // Only dismisses the dialog; the welcome page stays open with its login and register
            // buttons.
            dialog.dismiss();
            break;
        case R.id.tv_dialog_update:
            dialog.dismiss();
            version_rl.setVisibility(View.VISIBLE);
            version_progress.setVisibility(View.VISIBLE);
            FinalHttp finalHttp = new FinalHttp();
            // A fixed file name, so each download writes to the same path on external storage.
            File file = new File(Environment.getExternalStorageDirectory(), "kuaikuaipaobei2.apk");
            version_progress.setVisibility(View.VISIBLE);
            tv_splash_progress.setVisibility(View.VISIBLE);
            MyLog.e(ShareUtil.getInstance(act).getApkurl());
            finalHttp.download(ShareUtil.getInstance(act).getApkurl(), file.getAbsolutePath(),
                new AjaxCallBack<File>() {
                // 正在加载中
                @Override
                public void onLoading(long count, long current) {
                    // The multiplication runs in long before the division. For example, count
                    // 2,000,000 and current 500,000 give 50,000,000 / 2,000,000 = 25%.
                    int progress = (int) (current * 100 / count);
                    tv_splash_progress.setText("下载进度:" + progress + "%");
                    super.onLoading(count, current);
                }
                // 加载成功
                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    version_progress.setVisibility(View.GONE);
                    version_rl.setVisibility(View.GONE);
                    // A package-name or signature mismatch deletes the file and stops before the
                    // installer is launched.
                    if (!matchesInstalledSignature(file)) {
                        file.delete();
                        Toast.makeText(getApplicationContext(), "安装包校验失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "下载成功,替换安装", Toast.LENGTH_SHORT).show();
                    intallApk(file);
                }
                // 加载失败
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    t.printStackTrace();
                    version_rl.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    // Reopens the update dialog so the user can retry; for a forced update this is
                    // the only path forward.
                    checkVerion();
                    super.onFailure(t, errorNo, strMsg);
                }
            });
            break;
        }
    }
}
