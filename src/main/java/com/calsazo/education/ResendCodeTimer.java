/*
 * Counts down sixty seconds in one-second ticks for the resend-code button of the set-password
 * screen. Each tick shows the remaining seconds in grey on a plain border. When the countdown
 * finishes, the button gets back its send text, blue style and enabled state.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

final class ResendCodeTimer extends CountDownTimer {
    final SetPasswd activity;

    ResendCodeTimer(SetPasswd activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public final void onFinish() {
        // state returns to 0 only here, when the countdown ends, and the button is
        // re-enabled with it.
        this.activity.state = 0;
        this.activity.resetButton.setText("发送验证码");
        this.activity.resetButton.setEnabled(true);
        this.activity.resetButton.setTextColor(this.activity.getResources().getColor(com.education.studyking.R.color.blue_new));
        this.activity.resetButton.setBackgroundResource(com.education.studyking.R.drawable.per_border_blue);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so a tick at 59,400 ms left shows 59.
        this.activity.resetButton.setText(millisUntilFinished / 1000L + "秒后重发");
        this.activity.resetButton.setTextColor(this.activity.getResources().getColor(com.education.studyking.R.color.gray_light));
        this.activity.resetButton.setBackgroundResource(com.education.studyking.R.drawable.per_border);
    }
}
