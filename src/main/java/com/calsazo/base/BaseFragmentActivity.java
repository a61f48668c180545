package com.calsazo.base;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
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
    /** The right button; empty unless rightBtnRes gives a picture. */
    public View mRightBtn;
    /** The button left of the right one, once rightInnerBtnRes gives one. */
    public View mRightInnerBtn;
    /** The bar's right text (rightTextView), shown when a screen gives one. */
    public TextView rightTv;
    /** The bar's search field in place of the title, hidden unless a screen shows searchLayout. */
    public View searchLayout;
    public EditText etSearch;
    public ImageView ivSearchCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the title exists from here on: some screens set its text before their content; a screen
        // that set its content first already shows one, which stays
        if (mTitleTv == null) {
            mTitleTv = (TextView) LayoutInflater.from(this).inflate(R.layout.ab_title, null);
        }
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
            back.setImageResource(leftBtnRes() != 0 ? leftBtnRes() : R.drawable.btn_back);
            back.setTag(1);
            topBar.setLeftView(back);
            mLeftBtn = back;
        }
        if (mTitleTv == null) {
            mTitleTv = (TextView) LayoutInflater.from(this).inflate(R.layout.ab_title, null);
        } else if (mTitleTv.getParent() != null) {
            ((android.view.ViewGroup) mTitleTv.getParent()).removeView(mTitleTv);
        }
        String title = title();
        if (TextUtils.isEmpty(title) && titleRes() != 0) {
            title = getString(titleRes());
        }
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        mTitleTv.setTag(2);
        topBar.setMiddleView(mTitleTv);
        // The right button is always there: without rightBtnRes it starts empty, for screens that
        // give it a background or show it later.
        ImageView right = new ImageView(this);
        if (rightBtnRes() != 0) {
            right.setImageResource(rightBtnRes());
            if (rightBtnClickRes() != 0) {
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(rightBtnClickRes()));
                states.addState(new int[0], getResources().getDrawable(rightBtnRes()));
                right.setImageDrawable(states);
            }
        }
        right.setTag(3);
        topBar.setRightView(right);
        mRightBtn = right;
        int button = (int) (48 * getResources().getDisplayMetrics().density);
        if (rightInnerBtnRes() != 0) {
            ImageView inner = new ImageView(this);
            inner.setImageResource(rightInnerBtnRes());
            inner.setPadding(button / 4, button / 4, button / 4, button / 4);
            inner.setOnClickListener(v -> onRightInnerClicked());
            FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(button, button, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            innerParams.rightMargin = button;
            topBar.addView(inner, innerParams);
            mRightInnerBtn = inner;
        }
        rightTv = new TextView(this);
        rightTv.setText(rightTextView());
        rightTv.setGravity(Gravity.CENTER);
        rightTv.setPadding(button / 4, 0, button / 4, 0);
        if (getTextViewStyle() != 0) {
            rightTv.setTextAppearance(this, getTextViewStyle());
        }
        rightTv.setVisibility(TextUtils.isEmpty(rightTextView()) ? View.GONE : View.VISIBLE);
        rightTv.setOnClickListener(v -> rightTextViewClick());
        topBar.addView(rightTv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                button * 2 / 3, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        LinearLayout search = new LinearLayout(this);
        search.setGravity(Gravity.CENTER_VERTICAL);
        search.setBackgroundColor(Color.WHITE);
        search.setVisibility(View.GONE);
        etSearch = new EditText(this);
        etSearch.setSingleLine(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.addView(etSearch, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ivSearchCancel = new ImageView(this);
        ivSearchCancel.setImageResource(R.drawable.close);
        search.addView(ivSearchCancel, button / 2, button / 2);
        FrameLayout.LayoutParams searchParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        searchParams.leftMargin = button;
        searchParams.rightMargin = button * 3 / 2;
        topBar.addView(search, searchParams);
        searchLayout = search;
        TextView numberTip = new TextView(this);
        numberTip.setId(R.id.right_btn_number_tip);
        numberTip.setVisibility(View.GONE);
        topBar.addView(numberTip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        initCustom(topBar);
    }

    /** The button left of the right one: its picture; 0 shows none. */
    public int rightInnerBtnRes() {
        return 0;
    }

    public void onRightInnerClicked() {
    }

    /** Lets a screen find its own views in the title bar (the right button's unread count). */
    public void initCustom(View customView) {
    }

    /** Shows title in the bar in place of the one titleRes/title gave. */
    public void setTitleStr(String title) {
        mTitleTv.setText(title);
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

    /** The back button's picture; 0 keeps the usual arrow. */
    public int leftBtnRes() {
        return 0;
    }

    public int rightBtnRes() {
        return 0;
    }

    /** The right button's picture while pressed; 0 keeps rightBtnRes. */
    public int rightBtnClickRes() {
        return 0;
    }

    /** The text style of the bar's right text; 0 keeps the usual one. */
    public int getTextViewStyle() {
        return 0;
    }

    /** The bar's right text; null shows none. */
    public String rightTextView() {
        return null;
    }

    /** A tap on the bar's right text. */
    public void rightTextViewClick() {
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
