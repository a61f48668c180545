/*
 * Handles the reply to a salt-code request on the Register_NoMobile screen. Status 0 stores the
 * salt code as the activity's token and opens a verify-code dialog for the entered mobile number.
 * Status -7 shows the server's message and clears the phone, password and code fields. Any other
 * status shows a dialog with cancel and submit buttons whose listeners receive this callback. A
 * failed request shows a toast.
 */
package com.calsazo.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.calsazo.education.request.DataCallback;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.VerifyCodeDialog;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class SaltCodeCallback implements DataCallback {
    final Register_NoMobile activity;

    SaltCodeCallback(Register_NoMobile activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        try {
            int status = json.getInt("status");
            if (status == 0) {
                this.activity.token = json.getJSONObject("result").getString("salt_code");
                VerifyCodeDialogListener listener = new VerifyCodeDialogListener(this);
                new VerifyCodeDialog(this.activity, listener, this.activity.mobileNumber, 1).show();
            } else if (status == -7) {
                // If the message field is missing, a fixed toast text is shown instead; the three
                // fields are cleared either way.
                try {
                    String message = json.getString("msg");
                    ToastUtil.show(this.activity.context, message);
                } catch (Exception exception) {
                    LogUtil.e("Register_noMobile saltCode onSuccess", "exception e");
                    ToastUtil.show(this.activity.context, "手机号非法");
                }
                this.activity.phoneEt.setText("");
                this.activity.pwdEt.setText("");
                this.activity.codeEt.setText("");
            } else {
                // Any other status: the phone number is already registered
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                View dialogView = this.activity.getLayoutInflater()
                        .inflate(com.education.studyking.R.layout.phone_already_registerd, null);
                builder.setView(dialogView);
                AlertDialog dialog = builder.show();
                dialogView.findViewById(com.education.studyking.R.id.btn_cancel)
                        .setOnClickListener(new RegisteredDialogCancelListener(this, dialog));
                dialogView.findViewById(com.education.studyking.R.id.btn_sub)
                        .setOnClickListener(new RegisteredDialogSubmitListener(this));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Object response) {
        ActivityToast.show((Activity) this.activity.context, "注册失败");
    }
}
