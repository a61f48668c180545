/*
 * Opens a dialog with two number pickers for choosing a time on the VIP pay evaluate screen. Both
 * pickers are stored on the activity, replacing any from an earlier click, and the confirm
 * listener receives this listener. The first picker runs from 0 to 10. The second shows the
 * activity's minute options, one value per option.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

final class TimePickerClickListener implements View.OnClickListener {
    final VipPayEvaluateActivity activity;

    TimePickerClickListener(VipPayEvaluateActivity evaluateActivity) {
        this.activity = evaluateActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View timePicker = LayoutInflater.from(this.activity).inflate(com.education.studyking.R.layout.time_tiker, null);
        this.activity.hourPicker = ((NumberPicker) timePicker.findViewById(com.education.studyking.R.id.np1));
        this.activity.minutePicker = ((NumberPicker) timePicker.findViewById(com.education.studyking.R.id.np2));
        this.activity.hourPicker.setMaxValue(10);
        this.activity.hourPicker.setMinValue(0);
        this.activity.minutePicker.setDisplayedValues(this.activity.minuteOptions);
        // With displayed values, the maximum must be their count minus one; four options give the
        // picker the range 0 to 3.
        this.activity.minutePicker.setMaxValue(this.activity.minuteOptions.length - 1);
        builder.setView(timePicker);
        builder.setPositiveButton("确定", new TimePickerConfirmListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
