package com.calsazo.education.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calsazo.education.BasePayActivity;
import com.calsazo.education.BasePayFragment;
import com.calsazo.education.VipRechargePayFragment;
import com.calsazo.education.WalletPayFragment;
import com.calsazo.education.fragment.XxbMemberFragment;

/**
 * Opens the pay screen for a type of purchase and gives the pay fragment that screen shows.
 */
public class DialogHelper {

    /**
     * Opens BasePayActivity for request 10000 with the title, the type and the extras of bundle
     * (leftBtnShow, rightBtnNormalResId, rightBtnPressedResId, the courseId of a courseware; may be null).
     */
    public static void show(Activity activity, Bundle bundle, int titleResId, CoursewareType payType) {
        Intent intent = new Intent(activity, BasePayActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("titleResId", titleResId);
        intent.putExtra("payType", payType);
        activity.startActivityForResult(intent, 10000);
    }

    /** The pay fragment of payType; null for a type that has none. */
    public static BasePayFragment createPayFragment(CoursewareType payType) {
        if (payType == CoursewareType.WALLET) {
            return new WalletPayFragment();
        }
        if (payType == CoursewareType.VIP) {
            return new VipRechargePayFragment();
        }
        if (payType == CoursewareType.XXB_MEMBER) {
            return new XxbMemberFragment();
        }
        if (payType == CoursewareType.COURSE_WARE) {
            return new com.calsazo.education.fragment.CoursePurchaseFragment();
        }
        return null;
    }
}
