package com.calsazo.education.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calsazo.education.request.ApiClient;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

/**
 * Asks before an SMS verify code goes to the mobile; on "发送" it requests the code of the given
 * type and tells the listener the salt code that goes with it.
 */
public class VerifyCodeDialog extends AlertDialog implements DialogInterface.OnClickListener {
    /** Told once the code is on its way. */
    public interface OnCodeSentListener {
        void onCodeSent(String saltCode);
    }

    final OnCodeSentListener listener;
    final String mobile;
    final int type;

    public VerifyCodeDialog(Context context, OnCodeSentListener listener, String mobile, int type) {
        super(context);
        this.listener = listener;
        this.mobile = mobile;
        this.type = type;
        setMessage("验证码将以短信发送到 " + mobile);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "发送", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Context context = getContext();
        ApiClient api = new ApiClient(context);
        api.setCallback(new DataCallback() {
            @Override
            public void onSuccess(Object saltCode) {
                listener.onCodeSent((String) saltCode);
            }

            @Override
            public void onFailure(Object msg) {
                ToastUtil.show(context, (String) msg);
            }
        });
        api.requestVerifyCode(mobile, String.valueOf(type));
    }
}
