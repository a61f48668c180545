package com.calsazo.education;

import android.content.DialogInterface;

/** "确定" in the time picker: the lesson's length in minutes, and its text (which the pay button follows). */
final class TimePickerConfirmListener implements DialogInterface.OnClickListener {
    final TimePickerClickListener listener;

    TimePickerConfirmListener(TimePickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        VipPayEvaluateActivity activity = listener.activity;
        int hours = activity.hourPicker.getValue();
        String minutes = activity.minuteOptions[activity.minutePicker.getValue()];
        activity.totalMinutes = hours * 60 + Integer.parseInt(minutes);
        activity.timeText.setText(hours + "小时" + minutes + "分钟");
    }
}
