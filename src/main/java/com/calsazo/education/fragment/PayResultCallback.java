package com.calsazo.education.fragment;

import android.content.Context;

import com.calsazo.education.PayCallback;
import com.calsazo.util.ToastUtil;

/** The backend's word on a membership payment: paid reloads the membership and its periods. */
final class PayResultCallback implements PayCallback {
    final XxbMemberFragment fragment;

    PayResultCallback(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPayComplete(Context context) {
        ToastUtil.show(context, "会员开通成功");
        XxbMemberFragment.reloadAll(fragment);
    }

    @Override
    public final void onPayProgress(Context context, String message, int code) {
        ToastUtil.show(context, message);
    }
}
