package com.calsazo.base;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calsazo.education.widget.TopBar;
import com.calsazo.education.widget.TopBarListener;
import com.education.studyking.R;

/**
 * Base of the app's screens: the content sits below a TopBar that shows the title, a back button
 * and an optional right button, which subclasses choose by overriding the methods below.
 */
public class BaseFragmentActivity extends SherlockFragmentActivity implements TopBarListener {
    protected TopBar topBar;
    protected TextView mTitleTv;
    /** The back button, once the bar shows one. */
    public View mLeftBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View content) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        topBar = new TopBar(this);
        topBar.setListener(this);
        root.addView(topBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        setSupportActionBarView(topBar);
        initTopBar();
    }

    private void initTopBar() {
        if (isBackBtnShow()) {
            ImageView back = new ImageView(this);
            back.setImageResource(R.drawable.btn_back);
            back.setTag(1);
            topBar.setLeftView(back);
            mLeftBtn = back;
        }
        mTitleTv = (TextView) LayoutInflater.from(this).inflate(R.layout.ab_title, null);
        String title = title();
        if (TextUtils.isEmpty(title) && titleRes() != 0) {
            title = getString(titleRes());
        }
        mTitleTv.setText(title);
        mTitleTv.setTag(2);
        topBar.setMiddleView(mTitleTv);
        if (rightBtnRes() != 0) {
            ImageView right = new ImageView(this);
            right.setImageResource(rightBtnRes());
            if (rightBtnClickRes() != 0) {
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(rightBtnClickRes()));
                states.addState(new int[0], getResources().getDrawable(rightBtnRes()));
                right.setImageDrawable(states);
            }
            right.setTag(3);
            topBar.setRightView(right);
        }
    }

    public int titleRes() {
        return 0;
    }

    public String title() {
        return null;
    }

    public boolean isBackBtnShow() {
        return true;
    }

    public int rightBtnRes() {
        return 0;
    }

    /** The right button's picture while pressed; 0 keeps rightBtnRes. */
    public int rightBtnClickRes() {
        return 0;
    }

    public void onLeftClicked() {
        onBackPressed();
    }

    public void onRightClicked() {
    }

    @Override
    public void onLeftClick(View v) {
        onLeftClicked();
    }

    @Override
    public void onRightClick(View v) {
        onRightClicked();
    }
}
