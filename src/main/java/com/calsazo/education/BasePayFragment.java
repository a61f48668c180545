package com.calsazo.education;

import android.app.Activity;
import android.content.Context;

import com.calsazo.education.widget.FrameFragment;
import com.calsazo.util.ToastUtil;

/**
 * Base of the fragments BasePayActivity shows. The activity's PayHandler hands them what a
 * payment comes to: the order paid in Alipay, an unpaid Alipay answer, a WeChat payment done or
 * not done.
 */
public class BasePayFragment extends FrameFragment {
    /** The pay screen this fragment is shown in. */
    protected Activity payActivity;
    /** The pay screen as a purchase's context (null in any other screen). */
    protected BasePayActivity payContext;
    /** The pay service, for a fragment that makes its own purchase. */
    protected com.calsazo.education.request.PayHelper payRequester;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        payActivity = activity;
        if (activity instanceof BasePayActivity) {
            payContext = (BasePayActivity) activity;
        }
    }

    /** Shows what the backend's check of a payment says while it is not paid. */
    public final PayCallback payListener = new PayCallback() {
        @Override
        public void onPayComplete(Context context) {
        }

        @Override
        public void onPayProgress(Context context, String message, int code) {
            ToastUtil.show(context, message);
        }
    };

    /** Alipay answered paid: data is the order's PayModel. */
    public void onOrderCreated(Object data) {
    }

    /** Alipay answered anything but paid: data is {PayModel, Alipay's result (may be null)}. */
    public void onPayResult(Object data) {
    }

    /** WeChat answered paid: data is an Intent with the "order" number. */
    public void onPayAborted(Object data) {
    }

    /** WeChat answered unpaid: data is an Intent with the "order" number and the "err" code. */
    public void onPayFailed(Object data) {
    }
}
