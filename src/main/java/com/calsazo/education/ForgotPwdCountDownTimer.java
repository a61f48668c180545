/*
 * Runs a 60-second resend countdown on the reset button, ticking once a second. Each tick shows
 * the remaining seconds in gray. At the end, step goes back to 0 and the button is re-enabled with
 * its send-code label in blue.
 */
package com.calsazo.education;

import android.os.CountDownTimer;

import com.education.studyking.R;

final class ForgotPwdCountDownTimer extends CountDownTimer {
    final ForgotPwdActivity_v4 activity;

    ForgotPwdCountDownTimer(ForgotPwdActivity_v4 activity) {
        super(60 * 1000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms left shows as 59 seconds.
        activity.resetButton.setText(millisUntilFinished / 1000 + "秒后重发");
        activity.resetButton.setTextColor(activity.getResources().getColor(R.color.gray_light));
    }

    @Override
    public void onFinish() {
        activity.step = 0;
        activity.resetButton.setText("发送验证码");
        activity.resetButton.setEnabled(true);
        activity.resetButton.setTextColor(activity.getResources().getColor(R.color.text_color_blue));
    }
}
