package com.calsazo.education.fragment;

import android.content.Context;

import com.calsazo.education.PayCallback;
import com.calsazo.util.ToastUtil;

/** The backend's word on a courseware payment: paid closes the pay screen, else its message is shown. */
final class CoursePayResultListener implements PayCallback {
    final CoursePurchaseFragment fragment;

    CoursePayResultListener(CoursePurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPayComplete(Context context) {
        ToastUtil.show(context, "课件购买成功");
        fragment.getActivity().finish();
    }

    @Override
    public final void onPayProgress(Context context, String message, int code) {
        ToastUtil.show(context, message);
    }
}
