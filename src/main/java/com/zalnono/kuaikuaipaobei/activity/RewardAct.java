/*
 * Shows the reward rules, each prefixed with an inline reward icon, and a button that opens
 * RewardScanAct. initView draws the icon by laying an ImageSpan over a four-character placeholder
 * and then appending the rule text to it.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsavio.base.BaseAct;
import com.zalnono.kuaikuaipaobei.R;

public class RewardAct extends BaseAct implements android.view.View.OnClickListener {


    private TextView guide1;
    private TextView guide2;
    private Button qr_conde;

    @Override
    protected int setContent() {
        return R.layout.act_reward;
    }

    @Override
    protected String setTitle() {
        return "奖励活动";
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {

        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.icon2x_rewark);

        // The bitmap is wrapped in a span so it is drawn in place of text.
        ImageSpan imgSpan = new ImageSpan( this, b );

        SpannableString spanString = new SpannableString("icon");

        // Indices 0 to 4 cover the whole "icon" placeholder, so the image replaces it;
        // EXCLUSIVE_EXCLUSIVE keeps the appended text from joining the span. A placeholder of
        // another length needs a matching end index.
        spanString.setSpan(imgSpan,0,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        guide1 = (TextView)findViewById(R.id.guide1);
        guide2 = (TextView)findViewById(R.id.guide2);

        guide1.setText(spanString);
        guide2.setText(spanString);

        // Appending after setText keeps the icon at the start of each line.
        guide1.append(" 如用户成功使用快快跑呗发布首单，奖励5元到账户余额，被推荐用户首单立减5元");
        guide2.append(" 如用户成功使用快快跑呗发布10单则奖励20元到账户余额");
        qr_conde=(Button)findViewById(R.id.qr_code);
        qr_conde.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.qr_code:
                // 跳到扫码界面
                Intent intent = new Intent(this, RewardScanAct.class);
                startActivity(intent);
                break;
        }
    }
}
