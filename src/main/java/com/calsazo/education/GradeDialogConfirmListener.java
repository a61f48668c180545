/*
 * Confirms the grade chosen in a dialog on PersonSetMsgActivity. With no grade picked, it shows a
 * toast and leaves the dialog open. Otherwise it sends the grade name and the activity's
 * pendingIndex to the server through ApiClient.updateUserInfo, and GradeUpdateCallback handles the
 * reply. The screen is updated at once, without waiting for that reply.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.education.studyking.R;
import com.calsazo.education.request.ApiClient;
import com.loopj.android.http.RequestParams;

final class GradeDialogConfirmListener implements View.OnClickListener {
    final AlertDialog dialog;
    final PersonSetMsgActivity activity;

    GradeDialogConfirmListener(PersonSetMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.gradeName == "" || this.activity.gradeName == null) {
            Toast.makeText(this.activity, "选择年级后点击确定～！", 3000).show();
            return;
        }
        String grade = this.activity.gradeName;
        int gradeId = this.activity.pendingIndex;
        // The grade name and its numeric index travel together, as edu_grade and edu_grade_id.
        RequestParams params = new RequestParams();
        params.put("edu_grade", grade);
        params.put("edu_grade_id", gradeId);
        ApiClient client = new ApiClient(this.activity);
        client.setCallback(new GradeUpdateCallback(this.activity));
        client.updateUserInfo(params);
        // The label shows the chosen grade before the request returns. gradeName is then cleared,
        // so a later confirm without a new pick lands in the toast branch again.
        this.activity.gradeText.setText(this.activity.gradeName);
        this.activity.gradeName = null;
        this.dialog.dismiss();
        // Confirming a grade re-enables nextButton with the same background the text watcher gives
        // it when input is present.
        this.activity.nextButton.setClickable(true);
        this.activity.nextButton.setBackgroundResource(R.drawable.textview_style);
    }
}
