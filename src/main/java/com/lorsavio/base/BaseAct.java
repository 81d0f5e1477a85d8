/*
 * Abstract base for the app's activities that turns each subclass's four hooks into a standard
 * screen with a shared top bar. onCreate hides the keyboard and title, inflates the layout id from
 * setContent, registers the activity with ExitUtil, binds the top bar views and then calls
 * initView. Subclasses can therefore rely on the bar fields being set by the time their own setup
 * runs. Shared helpers show short or long toasts and start another activity followed by
 * AnimUtils.setRtoL.
 */
package com.lorsavio.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.R;
import com.lorsavio.baseutils.AnimUtils;
import com.lorsavio.baseutils.ExitUtil;

public abstract class BaseAct extends FragmentActivity {
    protected Activity act;
    protected Context c;
    protected ImageView top_back;
    protected TextView top_center;
    protected FrameLayout top_left;
    protected TextView top_location;
    protected ImageView top_msg;
    protected ImageView top_other;
    protected FrameLayout top_right;
    protected TextView top_right_save;
    protected RelativeLayout top_rl;

    protected abstract int setContent();

    protected abstract String setTitle();

    /**
     * Public with one View parameter, the shape a layout onClick attribute needs; it just finishes
     * this activity.
     */
    public void top_back(View v) {
        finish();
    }

    protected abstract boolean isBack();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the soft keyboard hidden and drop the window title bar
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must come before setContentView, since window features can't be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(setContent());
        ExitUtil.getInstant().addToPool(this);
        // Top bar lookup needs the inflated layout, and initView runs last so subclass code can
        // already use act, c and the bar fields.
        initTopView();
        initView();
    }

    protected void initTopView() {
        this.c = this;
        this.act = this;
        // The layout from setContent must hold top_center, plus top_back and top_location when
        // isBack returns true, because they are used without null checks.
        this.top_rl = (RelativeLayout) findViewById(R.id.top_rl);
        this.top_left = (FrameLayout) findViewById(R.id.top_left);
        this.top_back = (ImageView) findViewById(R.id.top_back);
        this.top_center = (TextView) findViewById(R.id.top_center);
        this.top_right = (FrameLayout) findViewById(R.id.top_right);
        this.top_other = (ImageView) findViewById(R.id.top_other);
        this.top_location = (TextView) findViewById(R.id.top_location);
        this.top_right_save = (TextView) findViewById(R.id.top_right_save);
        this.top_msg = (ImageView) findViewById(R.id.top_msg);
        // String.valueOf turns a null title into the text "null" rather than throwing.
        this.top_center.setText(String.valueOf(setTitle()));
        // When isBack is false, the visibilities set in the layout are left as they are.
        if (isBack()) {
            this.top_back.setVisibility(View.VISIBLE);
            this.top_location.setVisibility(View.GONE);
        }
    }

    protected void tShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void tLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected void startAct(Class<?> other) {
        // Uses act, so this only works after initTopView has run.
        startActivity(new Intent(this.act, other));
        AnimUtils.setRtoL(this.act);
    }
}
