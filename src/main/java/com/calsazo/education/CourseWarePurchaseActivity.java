/*
 * Hosts a CoursePurchaseFragment and offers a filter button in the title bar. The right button
 * logs a Pre_Filter_Start event to MobclickAgent and TCAgent, then opens GradeSubjectActivity with
 * answer_earn_filter set and request code 11; that result is only passed on to the superclass.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.CoursePurchaseFragment;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.util.ActivityToast;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 购买课件
 */
public class CourseWarePurchaseActivity extends BaseFragmentActivity implements DataCallback {

    private CoursePurchaseFragment purchaseFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.course_purchase_activity);
        purchaseFragment = new CoursePurchaseFragment();
        // replace puts a new fragment into the container on every onCreate, and
        // commitAllowingStateLoss commits even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.course_purchase, purchaseFragment).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         *  Part of MobclickAgent
         */
        MobclickAgent.onPause(this);
    }

    @Override
    public int titleRes() {
        return R.string.courseware_purchase;
    }

    @Override
    public void onRightClicked() {
        // The filter screen opens only when isFastClick returns false.
        if (!ActivityToast.isFastClick()) {
            MobclickAgent.onEvent(this, "Pre_Filter_Start");
            TCAgent.onEvent(this, "Pre_Filter_Start");
            Intent intent = new Intent(this, GradeSubjectActivity.class);
            intent.putExtra("answer_earn_filter", true);
            startActivityForResult(intent, 11);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public int rightBtnRes() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int rightBtnClickRes() {
        return R.drawable.filter_click;
    }

    /**
     * Results delivered through DataCallback are ignored.
     */
    @Override
    public final void onSuccess(Object data) {}

    @Override
    public final void onFailure(Object data) {}
}
