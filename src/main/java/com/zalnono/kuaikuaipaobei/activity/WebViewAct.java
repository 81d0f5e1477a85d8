/*
 * Shows a web page chosen by the "type" intent extra in a WebView with JavaScript enabled, and
 * sets the title to match. initView reads the extra, wires the back arrow to finish the activity
 * and loads one fixed address per type. For types 1 and 10 it appends the stored user index as
 * uid. A type outside 1 to 10 loads nothing and leaves the title as the layout has it.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

/**
 * @文件名： WebViewAct.java
 */
public class WebViewAct extends Activity implements View.OnClickListener {

    private WebView web_about;
    /**
     * Holds the "type" extra as a numeric string that is compared against "1" to "10".
     */
    private String type = "";
    private TextView topbase_center;// 中间标题

    /**
     * Made visible in initView and handled in onClick, where a tap finishes the activity.
     */
    private ImageView top_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        initView();
    }

    private void initView() {

        type = getIntent().getStringExtra("type");

        topbase_center = (TextView) findViewById(R.id.top_center);
        web_about = (WebView) findViewById(R.id.web_about);

        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);

        top_back.setOnClickListener(this);

        // 设置WebView属性，能够执行Javascript脚本
        web_about.getSettings().setJavaScriptEnabled(true);
        // Each branch pairs one address with one title. The chain is checked in order, and at most
        // one branch loads a page.
        if (type.equals("1")) {// 扫描注册
            // The uid is ShareUtil's stored user index, read through the application context.
            String url = "http://www.courier.example/weixin.php?m=Weixin&c=Appactivity&a=androidindex&uid=" + ShareUtil.getInstance(getApplicationContext()).getUserIndex();
            topbase_center.setText("扫描注册");
            web_about.loadUrl(url);
        } else if (type.equals("2")) {// 关于
            String url = "http://www.courier.example/weixin.php?m=Weixin&c=Userservice&a=about";
            topbase_center.setText("关于");
            web_about.loadUrl(url);
        } else if (type.equals("3")) {// 支付问题
            String url = "http://www.courier.example/weixin.php?m=Weixin&c=Userservice&a=payment";
            topbase_center.setText("支付问题");
            web_about.loadUrl(url);
        } else if (type.equals("4")) {// 余额问题
            String url = "http://www.courier.example/weixin.php?m=Weixin&c=Userservice&a=balance";
            topbase_center.setText("余额问题");
            web_about.loadUrl(url);
        } else if (type.equals("5")) {// 红包问题
            String url = "http://www.courier.example/weixin.php?m=Weixin&c=Userservice&a=bonus";
            topbase_center.setText("红包问题");
            web_about.loadUrl(url);
        } else if (type.equals("6")) {// 活动问题
            String url = "http://www.courier.example/weixin.php?m=Weixin&c=Userservice&a=activity";
            topbase_center.setText("活动问题");
            web_about.loadUrl(url);
        } else if (type.equals("7")) {// 其他问题
            String url = "http://www.courier.example/weixin.php?m=Weixin&c=Userservice&a=other";
            topbase_center.setText("其他问题");
            web_about.loadUrl(url);
        } else if (type.equals("8")) {// 注册协议
            String url = "http://www.courier.example/weixin.php?m=Weixin&c=Usersagreement&a=userregister";
            topbase_center.setText("注册协议");
            web_about.loadUrl(url);
        } else if (type.equals("9")) {// 须知
            String url = "http://www.courier.example/weixin.php?m=Weixin&c=Userservice&a=notice";
            topbase_center.setText("注册协议");
            web_about.loadUrl(url);
        } else if (type.equals("10")) {// 每日秒杀
            String url = "http://www.courier.example/weixin.php?m=Weixin&c=Appactivity&a=inviterecharge&uid=" + ShareUtil.getInstance(getApplicationContext()).getUserIndex();
            topbase_center.setText("每日秒杀");
            web_about.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only the back arrow is registered with this listener, so it is the only id handled.
            case R.id.top_back:
                finish();
                break;
        }
    }
}
