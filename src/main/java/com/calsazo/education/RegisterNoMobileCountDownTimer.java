/*
 * Runs a 60-second countdown on the resend button of Register_NoMobile, showing the whole seconds
 * left in light grey. When it ends, it restores the send label, the enabled state and the blue
 * colour. Unlike the Register_HaveMobile timer, it leaves codeType untouched.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.education.studyking.R;

final class RegisterNoMobileCountDownTimer extends CountDownTimer {
    final Register_NoMobile activity;

    RegisterNoMobileCountDownTimer(Register_NoMobile activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division floors the remaining milliseconds, so 30,700 ms shows 30.
        this.activity.resendBtn.setText("重发(" + (millisUntilFinished / 1000) + ")秒");
        this.activity.resendBtn.setTextColor(this.activity.getResources().getColor(R.color.gray_light));
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public final void onFinish() {
        this.activity.resendBtn.setText("发送验证码");
        this.activity.resendBtn.setEnabled(true);
        this.activity.resendBtn.setTextColor(this.activity.getResources().getColor(R.color.text_color_blue));
    }
}
