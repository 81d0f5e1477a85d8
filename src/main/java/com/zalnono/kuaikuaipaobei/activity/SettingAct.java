/*
 * Settings screen for the signed-in user. It shows the cached phone and nickname from ShareUtil,
 * refreshes them from the server, and reports whether location and the JPush push service are on;
 * it also offers avatar change, logout and a support call. Every network call goes through
 * HttpUtils.doPostAsyn, and its callback posts a Message with a numeric what code to the single
 * handler, which parses the JSON. The avatar path runs: image picked (request 1 or 2), cropped
 * (request 3), saved to the cache file, message 13 uploads it, message 12 stores the returned path
 * and calls baocundata, message 2 triggers gethuiyuandata, and message 3 updates the cache and
 * views.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.BaseCommUtils;
import com.lorsavio.baseutils.BaseConfig;
import com.lorsavio.baseutils.BaseImageUtils;
import com.lorsavio.baseutils.ExitUtil;
import com.lorsavio.baseutils.HttpUtils;
import com.lorsavio.baseutils.HttpUtils.CallBack;
import com.lorsavio.baseutils.L;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.LocationServiceUtils;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;
import com.zalnono.kuaikuaipaobei.utils.UploadImgUtil;
import com.zalnono.kuaikuaipaobei.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面 Activity
 *
 */
public class SettingAct extends BaseAct implements OnClickListener {

    protected static final String TAG = "SettingAct";
    /**
     * Shared by the support-call and logout dialogs and reassigned each time one opens; the button
     * listeners read this field, so they dismiss whichever dialog was created last.
     */
    Dialog dialog;
    private TextView tv_is_kaiqi_notifiny;// 是否开启推送服务
    private RelativeLayout rl_boda_phone;// 拨打电话 联系客服
    private RelativeLayout rl_about;// 关于
    private TextView tv_loction_iskaiqi;// 是否开启定位服务
    private TextView tv_exit;// 退出登录按钮
    private TextView tv_phone_number;
    private TextView tv_nickname;
    private TextView top_right_reg;
    private RelativeLayout rl_phone;//用户账号
    private RelativeLayout rl_nickname;//用户昵称
    private RelativeLayout rl_revise_pwd;//修改密码
    /**
     * Created only when message 13 is handled; message 12 dismisses it, so an upload result must
     * always follow a message 13.
     */
    private ProgressDialog pd;//上传图片加载
    private CircleImageView usermine_setlogo_setting;//用户的头像


    @Override
    protected int setContent() {
        return R.layout.act_setting;
    }

    @Override
    protected String setTitle() {
        return "设置";
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {

        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        // Shows the cached phone at once; the server value replaces it when message 3 arrives.
        tv_phone_number.setText(ShareUtil.getInstance(act).getPhone());
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        String nickNameString = ShareUtil.getInstance(act).getUserNickName();
        // An empty cached nickname shows a prompt to set one instead of a blank label.
        if (nickNameString.length() != 0) {
            tv_nickname.setText(ShareUtil.getInstance(act).getUserNickName());
        } else {
            tv_nickname.setText("请设置账户昵称");
        }


        // The title-bar button is turned into a save action that resends the currently cached
        // avatar path through baocundata.
        top_right_reg = (TextView) findViewById(R.id.top_right_reg);
        top_right_reg.setOnClickListener(this);
        top_right_reg.setVisibility(View.VISIBLE);
        top_right_reg.setText("保存");
        top_right_reg.setTextColor(Color.parseColor("#41404E"));


        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);

        tv_loction_iskaiqi = (TextView) findViewById(R.id.tv_loction_iskaiqi);

        tv_is_kaiqi_notifiny = (TextView) findViewById(R.id.tv_is_kaiqi_notifiny);

        rl_boda_phone = (RelativeLayout) findViewById(R.id.rl_boda_phone);
        rl_boda_phone.setOnClickListener(this);

        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_about.setOnClickListener(this);

        rl_phone = (RelativeLayout) findViewById(R.id.phone_rl);
        rl_phone.setOnClickListener(this);

        rl_nickname = (RelativeLayout) findViewById(R.id.nickname_rl);
        rl_nickname.setOnClickListener(this);

        rl_revise_pwd = (RelativeLayout) findViewById(R.id.revise_pwd_rl);
        rl_revise_pwd.setOnClickListener(this);


        // Both status labels are computed once here, when the view is built.
        is_loction_kaiqi();
        is_fuwu_kaiqi();


        //修改后的用户的头像
        usermine_setlogo_setting = (CircleImageView) findViewById(R.id.usermine_setlogo_setting);
        // Tapping the avatar starts image selection; the result comes back through
        // onActivityResult.
        usermine_setlogo_setting.setOnClickListener(this);


        //获取会员信息的详情
        gethuiyuandata();
    }

    /**
     * Requests the member's details with user_id, adding token only when the cached JPush id is
     * non-empty; the raw response, which the handler treats as a network failure when null, is
     * forwarded as message 3 under the key getUserInfoResult.
     */
    private void gethuiyuandata() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", ShareUtil.getInstance(c).getUserIndex());
        if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
            map.put("token", ShareUtil.getInstance(act).getJiGuangId());
        }

        try {
            HttpUtils.doPostAsyn(
                    "http://www.app.example/api/user.php?action=find",
                    HttpUtils.mapToStr(map), new CallBack() {

                        @Override
                        public void onRequestComplete(String result) {
                            // The Handler was created with no Looper argument on the thread that
                            // built the activity, so posting here moves the JSON parsing and view
                            // updates onto that thread.
                            Message msg = handler.obtainMessage();
                            msg.what = 3;
                            Bundle b = new Bundle();
                            b.putString("getUserInfoResult", result);
                            msg.setData(b);
                            msg.sendToTarget();
                        }
                    });
        } catch (Exception e) {
            // Only failures while starting the request land here; response errors are handled in
            // the handler.
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by message code: 2 is the avatar save response, 3 the user details, 5 the logout
     * response, 10 a cancelled image step, 12 the upload response and 13 the signal to start
     * uploading.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    //保存
                    String baocundateResult = msg.getData().getString("baocundateResult");
                    // 验证是否网络请求正常
                    MyLog.e("保存头像=" + baocundateResult + "=================1");
                    if (baocundateResult == null) {
                        Log.e(TAG, "网络连接失败，请检查网络");
                    } else {
                        try {
                            final JSONObject json = new JSONObject(baocundateResult);
                            final String message = json.getString("message");
                            // On code 200 the profile is reloaded, so the avatar URL the server
                            // now holds is fetched and displayed through message 3.
                            if (json.getString("code").equals("200")) {
                                gethuiyuandata();
                            } else {
                                Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            tShort("数据解析异常");
                        }
                    }
                    break;
                case 3:
                    //获取用户信息详情
                    String getUserInfoResult = msg.getData().getString("getUserInfoResult");
                    // 验证是否网络请求正常
                    MyLog.e("获取用户信息详情是=" + getUserInfoResult + "=================1");
                    if (getUserInfoResult == null) {
                        Log.e(TAG, "网络连接失败，请检查网络");
                    } else {
                        try {
                            final JSONObject json = new JSONObject(getUserInfoResult);
                            final String code = json.getString("code");
                            // This endpoint signals success with code 204, not 200; code 205 and
                            // any other code change nothing.
                            if (code.equals("204")) {
                                // The data value is read with getString and parsed again, which
                                // works whether the server sends an object or a string containing
                                // JSON.
                                final JSONObject obj = new JSONObject(json.getString("data"));
                                //user_name  账户名        user_money  余额         bonus_money  红包积分           user_mobile 手机号  real_name 昵称 user_avatar 用户头像
                                ShareUtil.getInstance(act).setUsername(obj.getString("user_name"));
                                ShareUtil.getInstance(act).setUserMoney(obj.getString("user_money"));
                                ShareUtil.getInstance(act).setUserBonusMoney(obj.getString("bonus_money"));
                                ShareUtil.getInstance(act).setPhone(obj.getString("user_mobile"));
                                ShareUtil.getInstance(act).setUserNickName(obj.getString("real_name"));
                                tv_phone_number.setText(obj.getString("user_mobile"));
                                // An empty real_name leaves the label as it was, for example the
                                // placeholder set in initView.
                                if (obj.getString("real_name").length() != 0) {
                                    tv_nickname.setText(obj.getString("real_name"));
                                }
                                // Loads the avatar from the returned URL, with test_logo as the
                                // fallback image.
                                BaseImageUtils.setImage(obj.getString("user_avatar"), usermine_setlogo_setting, R.drawable.test_logo);

                            } else if (code.equals("205")) {

                            }

                        } catch (Exception ex) {
                            tShort("数据解析异常");
                        }
                    }

                    break;
                case 5:
                    //是否已经退出
                    Toast.makeText(act, "1", Toast.LENGTH_SHORT).show();
                    String isLogin = msg.getData().getString("isLogin");
                    // 验证是否网络请求正常
                    MyLog.e("是否已经退出=" + isLogin + "=================1");
                    if (isLogin == null) {
                        Log.e(TAG, "网络连接失败，请检查网络");
                    } else {
                        try {
                            final JSONObject json = new JSONObject(isLogin);
                            // The cache is cleared before the app exits and push is stopped, so
                            // the next launch finds no stored user.
                            if (json.getString("code").equals("200")) {
                                ShareUtil.getInstance(act).clearAll();
                                ExitUtil.getInstant().exitApp();
                                JPushInterface.stopPush(act);
                                act.finish(); //退出当前账号
                            } else {
                                Toast.makeText(act, json.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            tShort("数据解析异常");
                        }
                    }

                    break;

                case 10:
                    tShort("取消了操作");
                    break;
                case 12:
                    // Dismissed before the null check so the progress dialog also closes when the
                    // upload returned nothing.
                    pd.dismiss();
                    String result = msg.getData().getString("result");
                    L.e("result==" + result);
                    MyLog.e("result==" + result + "10");
                    if (result != null) {
                        try {
                            final JSONObject obj = new JSONObject(result);
                            // On success the server's picture path (data.pictit) is cached and
                            // then sent as user_avatar by baocundata, which continues the chain
                            // with messages 2 and 3.
                            if (obj.getString("code").equals("200")) {
                                tShort("上传成功");
                                final JSONObject jsonObject = obj.getJSONObject("data");
                                ShareUtil.getInstance(c).setImage(jsonObject.getString("pictit"));
                                baocundata();

                            } else {
                                tShort(obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            // Unlike the other cases, a parse failure here only prints the trace
                            // and shows no toast.
                            e.printStackTrace();
                        }

                    }

                    break;
                case 13:
                    // A new dialog is built for each upload, and the field keeps only the latest
                    // one for message 12 to dismiss.
                    pd = new ProgressDialog(SettingAct.this);
                    pd.setMessage("Uploading Picture...");
                    pd.show();
                    uploadFile();
                    break;
            }
        }
    };

    /**
     * 上传文件 主要代码
     */
    protected void uploadFile() {
        // The upload blocks, so it runs on a plain thread and reports back through message 12 with
        // the result under the key result.
        new Thread() {
            public void run() {
                // Same path saveLogoImg writes: the image cache directory plus the user index plus
                // .jpg, for example user 42 gives BASE_IMG_CACHE + "42.jpg".
                File file = new File(BaseConfig.BASE_IMG_CACHE
                        + ShareUtil.getInstance(c).getUserIndex() + ".jpg");
                String RequestURL = "http://www.app.example/api/fileupload.php?action=add_tou";
                // The file is sent under the form field name pic.
                String result = UploadImgUtil.getInstance().uploadFile(file, "pic", RequestURL);
                Message msg = handler.obtainMessage();
                msg.what = 12;
                Bundle b = new Bundle();
                b.putString("result", result);
                msg.setData(b);
                msg.sendToTarget();
            }
        }.start();
    }

    private void is_fuwu_kaiqi() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
         // Only up to 30 running services are returned; if the JPush service is not among them the
         // label reads closed even when it runs.
         List<ActivityManager.RunningServiceInfo> mServiceList = manager.getRunningServices(30);
        // Matches the exact class name of the JPush push service.
        boolean b = isServiceStarted(mServiceList, "cn.jpush.android.service.PushService");
        if (b) {
            tv_is_kaiqi_notifiny.setText("已开启");
        } else {
            tv_is_kaiqi_notifiny.setText("已关闭");
        }
    }

    /**
     * 判断是否开启了 推送服务
     */
    private boolean isServiceStarted(List<ActivityManager.RunningServiceInfo> mServiceList, String name) {

        // Linear scan that returns on the first service whose class name equals the given name; an
        // empty list yields false.
        for (int i = 0; i < mServiceList.size(); i++) {
            if (name.equals(mServiceList.get(i).service
                    .getClassName())) {
                return true;
            }

        }
        return false;
    }

    private void is_loction_kaiqi() {
        // The label reflects the location setting only at the moment initView runs.
        boolean openLocService = LocationServiceUtils.isOpenLocService(act);

        if (openLocService) {
            tv_loction_iskaiqi.setText("已开启");
        } else {
            tv_loction_iskaiqi.setText("已关闭");

        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; the three account rows each open their own editing screen with
        // no extras.
        switch (v.getId()) {
            case R.id.usermine_setlogo_setting:
                // The user index is passed along with the contexts; the chosen image returns
                // through onActivityResult with request code 1 or 2.
                BaseCommUtils.getSystemImg(c, act, ShareUtil.getInstance(c).getUserIndex());
                break;
            case R.id.phone_rl:
                Intent phoneIntent = new Intent(act, ReviseUserNameAct.class);
                startActivity(phoneIntent);
                break;
            case R.id.nickname_rl:
                Intent nicknameIntent = new Intent(act, ReviseNickNameAct.class);
                startActivity(nicknameIntent);
                break;
            case R.id.revise_pwd_rl:
                Intent revisePwdIntent = new Intent(act, RevisePwdAct.class);
                startActivity(revisePwdIntent);
                break;

            case R.id.rl_boda_phone:
                // Not cancelable, so only the yes or no buttons close it.
                dialog = new AlertDialog.Builder(this).create();
                dialog.setCancelable(false);// 不能取消
                dialog.show();
                // The custom layout is set after show(), because an AlertDialog installs its own
                // content when it is first shown and would replace an earlier layout.
                dialog.getWindow().setContentView(R.layout.act_dialog_phone);

                dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        /**
                         * 联系客服
                         */
                        String string_phoneNum = "4000000000"; // 联系电话
                        // ACTION_CALL places the call directly rather than opening the dialer with
                        // the number filled in.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + string_phoneNum));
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

            case R.id.rl_about:
                // 关于
                Intent intent = new Intent(act, AboutAct.class);
                startActivity(intent);
                break;

            case R.id.tv_exit:
                // 退出登录
                dialog = new AlertDialog.Builder(act).create();
                dialog.setCancelable(false);// 不能取消
                dialog.show();
                dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
                TextView textView = (TextView) dialog.getWindow().findViewById(R.id.dialog_title);
                textView.setText("确定注销登录吗？");
                dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // The dialog closes right away; the logout outcome arrives later as
                        // message 5.
                        getIsLogin();

                        dialog.dismiss();
                    }
                });
                dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }

                });
                break;
            case R.id.top_right_reg:
                baocundata();
                break;

            default:
                break;
        }
    }

    /**
     * Asks the server to end the session for the cached user_id; the response is forwarded as
     * message 5 under the key isLogin.
     */
    private void getIsLogin() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", ShareUtil.getInstance(act).getUserIndex());
        try {
            HttpUtils.doPostAsyn(
                    "http://www.app.example/api/user.php?action=cancel",
                    HttpUtils.mapToStr(map), new CallBack() {

                        @Override
                        public void onRequestComplete(String result) {
                            Message msg = handler.obtainMessage();
                            msg.what = 5;
                            Bundle b = new Bundle();
                            b.putString("isLogin", result);
                            msg.setData(b);
                            msg.sendToTarget();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the cached avatar path, the optional JPush token and user_id to the update action; the
     * response comes back as message 2.
     */
    private void baocundata() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_avatar", ShareUtil.getInstance(c).getImage());
        if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
            map.put("token", ShareUtil.getInstance(act).getJiGuangId());
        }
        map.put("user_id", ShareUtil.getInstance(c).getUserIndex());
        try {
            HttpUtils.doPostAsyn(
                    "http://www.app.example/api/user.php?action=update",
                    HttpUtils.mapToStr(map), new CallBack() {

                        @Override
                        public void onRequestComplete(String result) {
                            Message msg = handler.obtainMessage();
                            msg.what = 2;
                            Bundle b = new Bundle();
                            b.putString("baocundateResult", result);
                            msg.setData(b);
                            msg.sendToTarget();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 裁剪图片
    public void startPhotoZoom(Uri uri, int requestCode) {
        // Requests a square crop (aspect 1 by 1) scaled to 320 by 320, with return-data set so the
        // bitmap comes back in the result extras under data, which request code 3 reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    // 保存图片到本地
    private void saveLogoImg(Bitmap photo) {

        FileOutputStream fileOutputStream = null;
        // Creates the cache directory first, because FileOutputStream fails when the parent folder
        // does not exist.
        File file = new File(BaseConfig.BASE_IMG_CACHE);
        file.mkdirs();// 创建文件夹
        String fileName = BaseConfig.BASE_IMG_CACHE
                + ShareUtil.getInstance(c).getUserIndex() + ".jpg";

        try {
            fileOutputStream = new FileOutputStream(fileName);
            // Quality 100 gives the highest JPEG quality; the file is overwritten on each new
            // avatar.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            // A failure to open the file is only printed; the caller still sends message 13, so
            // the upload reads whatever is at that path.
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 both feed the crop step with request code 3; any result other than
        // RESULT_CANCELED counts as success.
        switch (requestCode) {
            // 如果是调用相机拍照时
            case 1:
                // The camera result is read from the fixed cache file rather than from the
                // returned intent, and that file is cropped.
                if (resultCode != RESULT_CANCELED) {
                    if (BaseCommUtils.hasSdcard()) {
                        File file = new File(BaseConfig.BASE_IMG_CACHE
                                + ShareUtil.getInstance(c).getUserIndex() + ".jpg");
                        startPhotoZoom(Uri.fromFile(file), 3);
                    } else {
                        tShort("没有可用的sd卡");
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }
                break;
            // 如果是直接从相册获取
            case 2:
                if (resultCode != RESULT_CANCELED) {
                    // For the album case the picked image's Uri comes from the returned intent.
                    startPhotoZoom(data.getData(), 3);
                } else {
                    handler.sendEmptyMessage(10);
                }
                break;
            // 取得裁剪后的图片
            case 3:
                if (resultCode != RESULT_CANCELED) {
                    Bundle extras = data.getExtras();
                    // When the crop returns no extras, nothing is shown, saved or uploaded.
                    if (extras != null) {

                        Bitmap photoBit = extras.getParcelable("data");
                        ImageView iv_logo = (ImageView) findViewById(R.id.usermine_setlogo_setting);
                        // The avatar view shows the cropped bitmap before the upload starts, so
                        // the screen changes even if the upload later fails.
                        iv_logo.setImageBitmap(photoBit);
                        saveLogoImg(photoBit);
                        // Saving happens before this message, so the upload thread started by
                        // message 13 reads the file just written.
                        handler.sendEmptyMessage(13);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }
                break;

            default:
                break;
        }
    }

}
