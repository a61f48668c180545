/*
 * Runs a 60-second countdown on the resend button of Register_HaveMobile. Each second it shows the
 * seconds left in light grey. When the countdown ends, it resets codeType to 0 and restores the
 * button's send label, its enabled state and its blue colour.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.education.studyking.R;

final class RegisterHaveMobileCountDownTimer extends CountDownTimer {
    final Register_HaveMobile activity;

    RegisterHaveMobileCountDownTimer(Register_HaveMobile activity) {
        // 60000 ms in total with a tick every 1000 ms, giving about one label update per second.
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division floors the remaining time, so 59,400 ms shows 59.
        this.activity.resendBtn.setText((millisUntilFinished / 1000) + "秒后重发");
        this.activity.resendBtn.setTextColor(this.activity.getResources().getColor(R.color.gray_light));
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public final void onFinish() {
        // The timer resets codeType when it finishes; the Register_NoMobile timer does not.
        this.activity.codeType = 0;
        this.activity.resendBtn.setText("发送验证码");
        this.activity.resendBtn.setEnabled(true);
        this.activity.resendBtn.setTextColor(this.activity.getResources().getColor(R.color.text_color_blue));
    }
}
