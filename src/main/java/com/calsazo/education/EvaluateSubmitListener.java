package com.calsazo.education;

import android.app.Activity;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The lesson paid (or complained of): the teacher is kept for the next time, the outcome with the
 * rating shown, and the screen closes with RESULT_OK (which closes the rating screen too).
 */
final class EvaluateSubmitListener implements DataCallback {
    final VipPayEvaluateActivity activity;

    EvaluateSubmitListener(VipPayEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject record = (JSONObject) data;
        UserSession.setTeacherName(activity, activity.teacherNameInput.getText().toString());
        UserSession.setTeacherPhone(activity, activity.phoneInput.getText().toString());
        ToastUtil.show(activity, activity.evaluateType.equals("3") ? "投诉已提交"
                : "已支付" + record.optDouble("amount") + "元，评价：" + record.optString("label"));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onFailure(Object data) {
    }
}
