/*
 * Lets a signed-in user change their password. onCreate wires two inputs and a confirm button and
 * caches the user token. onClick trims and checks both inputs, showing a toast for the first
 * failed check. When the checks pass, it requests a session code with that token.
 * submitPasswordChange later sends both passwords with sessionId, so sessionId must be set between
 * those two steps.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ChangePwdActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	EditText oldPwdInput, newPwdInput;
	String oldPwd, newPwd;
	
	Button okButton;
	/**
	 * Sent unchanged by submitPasswordChange, so it must hold a value before that call.
	 */
	String sessionId;
	Context context = this;
	private String userToken;

	// Sends the password change request together with the activity's session id.
	static void submitPasswordChange(ChangePwdActivity activity, String oldPassword, String newPassword) {
        ApiClient apiClient = new ApiClient(activity);
        apiClient.setListener(new PwdSubmitListener(activity));
        apiClient.changePassword(oldPassword, newPassword, activity.sessionId);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepwd);
        oldPwdInput = (EditText) findViewById(R.id.change_pwd1);
        newPwdInput = (EditText) findViewById(R.id.change_pwd2);
        oldPwdInput.addTextChangedListener(textWatcher);
        newPwdInput.addTextChangedListener(textWatcher);
        okButton = (Button) findViewById(R.id.change_ok);
        okButton.setOnClickListener(this);
        userToken = UserSession.getToken(context);
    }
	
	
	@Override
    public int titleRes() {
        return R.string.changepwd;
    }
	
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
	/**
	 * Built at field initialisation, which runs before onCreate, so the same watcher is non-null
	 * when attached to both inputs.
	 */
	private TextWatcher textWatcher = new PwdTextWatcher(ChangePwdActivity.this);

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_ok:
            // Trimming means surrounding spaces never count, so "  abc  " is checked as length 3.
            oldPwd = oldPwdInput.getText().toString().trim();
            newPwd = newPwdInput.getText().toString().trim();
            
            if(!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd)){
                
                // Bounds are inclusive: "12345" (5 chars) is rejected, while 6 through 16 chars
                // pass.
                if(newPwd.length() < 6 || newPwd.length() > 16){
                    ToastUtil.show(ChangePwdActivity.this, "新密码请输入6-16位");
                    
                }else if(ActivityToast.containsChinese(newPwd)){
                    
                    ToastUtil.show(ChangePwdActivity.this, "新密码中不能包含中文字符哦~");
                       
                }else{
                    
                    ApiClient apiClient = new ApiClient(context);
                    apiClient.setListener(new PwdChangeResultListener(this));
                    // This only requests a session code; the passwords are sent later through
                    // submitPasswordChange.
                    apiClient.requestSessionCode(userToken, "4");
                }
            }else{
                // At least one input is empty here; the old password is checked first, so only one
                // toast appears.
                if(TextUtils.isEmpty(oldPwd)){
                    ToastUtil.show(ChangePwdActivity.this, "密码不能为空");
                }else if(TextUtils.isEmpty(newPwd)){
                    ToastUtil.show(ChangePwdActivity.this, "密码不能为空");
                }
            }
            
		default:
			break;
		}
	}

	
	
}
