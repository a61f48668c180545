/*
 * Hosts a payment fragment chosen by the CoursewareType passed in the launch intent. The title,
 * back-button visibility and right-button images also come from intent extras and are returned
 * through the overrides that the base activity queries. Those extras are read before
 * super.onCreate, so the overrides already hold values during the base class's own creation. A
 * static field points to the current instance, and onDestroy clears it and drops any messages
 * pending on the PayHandler.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.pay.DialogHelper;
import com.calsazo.education.request.DataCallback;

/**
 * <p> 实现支付 Fragment 的容器 </p>
 *
 */
public class BasePayActivity extends BaseFragmentActivity implements DataCallback {
    static int launchCount = 0;

    /**
     * Points to the most recently created instance. onDestroy sets it to null only while it still
     * points to the destroyed one.
     */
    protected static BasePayActivity instance;

    public PayHandler handler = new PayHandler(this, this);
    private int titleResId;
    private CoursewareType payType;
    private boolean leftBtnShow = true;
    BasePayFragment payFragment;
    /** The Alipay service the orders of a purchase made on this screen are signed for. */
    public String orderParam = com.alipay.android.app.a.b.b;

    private int rightBtnNormalResId = 0;
    private int rightBtnPressedResId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        titleResId = intent.getIntExtra("titleResId", 0);
        // The value is null when the extra is absent, and it is passed as-is to
        // DialogHelper.createPayFragment.
        payType = (CoursewareType) intent.getSerializableExtra("payType");
        leftBtnShow = intent.getBooleanExtra("leftBtnShow", true);
        rightBtnNormalResId = intent.getIntExtra("rightBtnNormalResId", 0);
        rightBtnPressedResId = intent.getIntExtra("rightBtnPressedResId", 0);
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.audio_wallet_activity);
        new DialogHelper();
        payFragment = DialogHelper.createPayFragment(payType);
        // If no fragment is returned for the payment type, the container stays empty and the
        // activity only shows its title bar.
        if (payFragment != null) {
            // The fragment replaces whatever the container holds. The commit is allowed to lose
            // state, so it does not throw when run after state is saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.my_wallet_activity, payFragment).commitAllowingStateLoss();
        }
    }

    // <editor-fold desc="interfaces">
    @Override
    public final void onSuccess(Object data) {

    }

    @Override
    public final void onFailure(Object data) {

    }
    // </editor-fold>

    // <editor-fold desc="internal methods">

    @Override
    public int titleRes() {
        return titleResId;
    }

    @Override
    public boolean isBackBtnShow() {
        return leftBtnShow;
    }

    @Override
    public int leftBtnRes() {
        // Returning 0 means no left button resource is given when the intent asks for the back
        // button to be hidden.
        return leftBtnShow ? super.leftBtnRes() : 0;
    }

    @Override
    public int rightBtnRes() {
        return rightBtnNormalResId;
    }

    @Override
    public int rightBtnClickRes() {
        return rightBtnPressedResId;
    }

    @Override
    public void onRightClicked() {
        // The right button simply closes this screen.
        finish();
    }

    // </editor-fold>

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BasePayActivity.instance == this) {
            BasePayActivity.instance = null;
        }
        if (handler != null) {
            // A null token removes every queued callback and message, so nothing posted to the
            // handler runs after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
