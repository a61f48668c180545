/*
 * Lets the user edit their name. onCreate fills the field from the login_name extra, or shows a
 * hint when it is missing, then wires a text watcher and the verify button. Submission goes
 * through the static updateName, which sends the activity's loginName as the "loginname" parameter
 * to ApiClient.updateUserInfo, with an UpdateNameCallback.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.request.ApiClient;
import com.loopj.android.http.RequestParams;

public class UpdateNameAndSchoolActivity extends BaseFragmentActivity {
    EditText nameEt;
    Button verifyBtn;
    String loginName;
    /**
     * The name the caller passed in, kept separately from loginName, which is the value updateName
     * sends.
     */
    String initialName;

    /**
     * 提交修改后的昵称
     */
    static void updateName(UpdateNameAndSchoolActivity activity) {
        RequestParams params = new RequestParams();
        params.put("loginname", activity.loginName);
        ApiClient requester = new ApiClient(activity);
        requester.setListener(new UpdateNameCallback(activity));
        requester.updateUserInfo(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.update_name_and_school);
        super.onCreate(savedInstanceState);
        verifyBtn = (Button) findViewById(R.id.verfy_btn);
        nameEt = (EditText) findViewById(R.id.mobile_et);
        nameEt.requestFocus();
        nameEt.requestFocusFromTouch();
        setTitleStr("修改昵称");

        if (getIntent().getStringExtra("login_name") != null) {
            initialName = getIntent().getStringExtra("login_name");
            nameEt.setText(initialName);
            // Puts the cursor at the end of the prefilled name.
            nameEt.setSelection(initialName.length());
        } else {
            nameEt.setHint(getString(R.string.setting_name));
        }

        verifyBtn.setOnClickListener(new VerifyClickListener(this));
        nameEt.addTextChangedListener(new NameSchoolTextWatcher(this));
    }

    @Override
    public int titleRes() {
        return R.string.setting;
    }
}
