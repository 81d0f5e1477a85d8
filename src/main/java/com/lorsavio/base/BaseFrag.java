/*
 * Abstract base for the app's fragments that inflates a subclass's layout once and keeps it for
 * reuse across view recreations. onCreate captures the host activity and its application context.
 * On its first call, onCreateView inflates the layout, binds the top bar and forces it visible,
 * then runs the subclass's initView. On later calls it just detaches and returns the cached view.
 * Toast and activity-start helpers mirror BaseAct's but go through the host activity.
 */
package com.lorsavio.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.R;
import com.lorsavio.baseutils.AnimUtils;

public abstract class BaseFrag extends Fragment {
    protected Activity act;
    protected Context c;
    protected View parentView;
    protected ImageView top_back;
    protected TextView top_center;
    protected FrameLayout top_left;
    protected TextView top_location;
    protected ImageView top_other;
    protected FrameLayout top_right;
    protected TextView top_right_reg;
    protected RelativeLayout top_rl;

    protected abstract void initView();

    protected abstract int setContent();

    protected abstract String setTitle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is read in onCreate, after the fragment is attached, so act is set before
        // any view or helper code runs; c is the application context, not the activity.
        this.act = getActivity();
        this.c = this.act.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused; detach it from any previous parent
        if (this.parentView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself; initTopView and initView run only here, so they are not repeated
            // when the cached view is reused.
            this.parentView = inflater.inflate(setContent(), container, false);
            initTopView();
            initView();
        }
        // A view can have only one parent, and adding a cached view that is still attached to an
        // old container would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) this.parentView.getParent();
        if (parent != null) {
            parent.removeView(this.parentView);
        }
        return this.parentView;
    }

    protected void initTopView() {
        // The layout must hold top_rl and top_center, which are used without null checks; the
        // other bar views may be absent and then stay null.
        this.top_rl = (RelativeLayout) this.parentView.findViewById(R.id.top_rl);
        this.top_back = (ImageView) this.parentView.findViewById(R.id.top_back);
        this.top_center = (TextView) this.parentView.findViewById(R.id.top_center);
        this.top_left = (FrameLayout) this.parentView.findViewById(R.id.top_left);
        this.top_right = (FrameLayout) this.parentView.findViewById(R.id.top_right);
        this.top_other = (ImageView) this.parentView.findViewById(R.id.top_other);
        this.top_location = (TextView) this.parentView.findViewById(R.id.top_location);
        this.top_right_reg = (TextView) this.parentView.findViewById(R.id.top_right_reg);
        this.top_center.setText(String.valueOf(setTitle()));
        // The freshly inflated view hasn't been measured yet, so the printed height is 0.
        System.out.println(this.top_rl.getHeight() + "=====================" + this.top_center.getText());
        System.out.println(this.parentView == null);
        // Shows the top bar whatever visibility the layout gives it.
        this.top_rl.setVisibility(View.VISIBLE);
    }

    protected void tShort(String msg) {
        // Uses act, so toasts need onCreate to have run first.
        Toast.makeText(this.act, msg, Toast.LENGTH_SHORT).show();
    }

    protected void tLong(String msg) {
        Toast.makeText(this.act, msg, Toast.LENGTH_LONG).show();
    }

    protected void startAct(Class<?> otherAct) {
        // The intent is built from the host activity, and AnimUtils.setRtoL is applied to that
        // activity after starting.
        startActivity(new Intent(this.act, otherAct));
        AnimUtils.setRtoL(this.act);
    }
}
