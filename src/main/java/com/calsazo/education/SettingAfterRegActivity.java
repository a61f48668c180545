/*
 * Collects a nickname, a grade and an optional register code after signing up. Tapping the grade
 * opens SetSchoolActivity in its "bind" mode, and its result fills both the grade text and
 * userInfo. Confirming checks that the nickname and grade are filled. It then sends the register
 * code to the server if one was typed, or checks the nickname otherwise. loadUserInfo sends the
 * stored grade and grade id as a profile update; the back key is ignored, and page tracking runs
 * from onResume to onPause.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.PersonalDetailFragment;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.ApiClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 完善个人信息界面
 */
public class SettingAfterRegActivity extends BaseFragmentActivity implements OnClickListener {
    private EditText nameInput;

    private Button confirmButton;
    private TextView gradeText;

    private UserInfo userInfo = new UserInfo();
    private String registerCode;
    private EditText registerCodeInput;
    String pendingText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // this content in place.
        setContentView(R.layout.person_info);
        super.onCreate(savedInstanceState);
        nameInput = (EditText) this.findViewById(R.id.info_name);
        confirmButton = (Button) this.findViewById(R.id.info_confirm);
        gradeText = (TextView) this.findViewById(R.id.info_grade);
        registerCodeInput = (EditText) this.findViewById(R.id.register_code);

        confirmButton.setOnClickListener(this);

        gradeText.setOnClickListener(this);

        mLeftBtn.setVisibility(View.INVISIBLE);
        mRightBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public int titleRes() {
        return R.string.set_personinfo;
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.ic_nav_cancel;
    }

    /**
     * An empty body makes the back key do nothing, so the screen cannot be left that way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onLeftClicked() {
        // The caller gets RESULT_OK and no data.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.info_confirm:

                String name = nameInput.getText().toString().trim();
                String grade = gradeText.getText().toString().trim();
                boolean isAllOK = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(grade);

                if (isAllOK) {
                    // Not trimmed, so a register code made only of spaces still goes to the server
                    // check.
                    registerCode = registerCodeInput.getText().toString();
                    if (registerCode.length() == 0) {
                        checkLoginName();
                    } else {
						ApiClient apiClient = new ApiClient(this);
						apiClient.setCallback(new RegisterCodeCallback(this));
						apiClient.checkRegisterCode(registerCode);
                    }
                } else {
                    if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                        Toast.makeText(SettingAfterRegActivity.this,
                                "请输入昵称", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(gradeText.getText().toString().trim())) {
                        Toast.makeText(SettingAfterRegActivity.this,
                                "请输入年级", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.info_grade:
                Intent schoolIntent = new Intent(SettingAfterRegActivity.this,
                        SetSchoolActivity.class);
                // The "bind" type makes SetSchoolActivity show its grade picker, and the current
                // grade text lets it preselect the matching grade.
                schoolIntent.putExtra("type", "bind");
                schoolIntent.putExtra("edu_grade",gradeText.getText());
                startActivityForResult(schoolIntent, 10001);

                break;
        }

    }

    public final void checkLoginName() {
        RequestParams params = new RequestParams();
        // The nickname is sent untrimmed, while the emptiness check in onClick used the trimmed
        // text.
        params.put("loginname", nameInput.getText().toString());
        ApiClient apiClient = new ApiClient(this);
        apiClient.setCallback(new LoginNameCallback(this));
        apiClient.checkLoginName(params);
    }


    public final void loadUserInfo() {
        ApiClient apiClient = new ApiClient(this);
        apiClient.setCallback(new UserInfoCallback(this));
        // The grade from the grade screen is saved, and the answer is the completed profile.
        RequestParams params = new RequestParams();
        // Both values come from the grade screen's result in onActivityResult; before any result
        // they hold whatever a new UserInfo starts with.
        params.put("edu_grade", userInfo.getEdu_grade());
        params.put("edu_grade_id", userInfo.getEdu_grade_id());
        apiClient.updateUserInfo(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks the page under PersonalDetailFragment's class name; onPause ends it under the
        // same name, so each start has a matching end.
        MobclickAgent.onPageStart(PersonalDetailFragment.class.getName()); //统计页面

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PersonalDetailFragment.class.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The match is on the result code, which SetSchoolActivity's grade picker sets to 10001,
        // not on the request code.
        if (resultCode == 10001) {
            if (data != null) {
                String grade = data.getStringExtra("edu_grade");
                String gradeId = data.getStringExtra("grade_id");
                // An empty grade_id leaves the stored id unchanged, but the grade name is still
                // copied; for example, grade_id "7" is parsed and stored as 7.
                if (!TextUtils.isEmpty(gradeId)) {
                    userInfo.setEdu_grade_id(Integer.parseInt(gradeId));
                }
                gradeText.setText(grade);
                userInfo.setEdu_grade(grade);
            }
        }
    }
}
