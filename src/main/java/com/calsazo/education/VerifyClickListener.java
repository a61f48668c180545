/*
 * On tap, stores the trimmed nickname on the activity as loginName, then either shows an
 * empty-name toast or calls the activity's static name update.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.util.ToastUtil;

/** Sends the entered name; an empty one is refused on the spot. */
final class VerifyClickListener implements View.OnClickListener {
    final UpdateNameAndSchoolActivity activity;

    VerifyClickListener(UpdateNameAndSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Trimming first makes a name of only spaces count as empty; the stored loginName is also
        // what UpdateNameCallback returns as "str".
        activity.loginName = activity.nameEt.getText().toString().trim();
        if (activity.loginName.length() == 0) {
            ToastUtil.show(activity, "昵称不能为空");
        } else {
            UpdateNameAndSchoolActivity.updateName(activity);
        }
    }
}
