/*
 * Resets the password for the mobile number passed in the "mobile" extra. onCreate shows that
 * number and asks the server for a verification code right away; the OK button starts unclickable,
 * and text watchers are attached to both inputs. The resend button validates the password and
 * starts a mobile check. The OK button validates all three values and sends the reset only once
 * verifyToken is non-empty; otherwise it requests a new code. Each server call builds a fresh
 * ApiClient and hands it a callback object that receives this activity.
 */
package com.calsazo.education;

import android.content.Context;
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
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.util.ToastUtil;

public class SetPasswd extends BaseFragmentActivity implements OnClickListener {	
	private TextView phoneText;
	Context context;
	EditText passwordInput,codeInput;
	Button okButton, resetButton;
	private String mobile;
	private String password;
	private String code;
	String verifyToken;
	int state = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settiingpwd);
		context=this;
		
		phoneText = (TextView) findViewById(R.id.forgot_phone);
		
		passwordInput=(EditText)findViewById(R.id.forgot_pwd);
		codeInput=(EditText)findViewById(R.id.forgot_code);
		okButton=(Button)findViewById(R.id.forgot_ok);
		resetButton=(Button)findViewById(R.id.forgot_rs);
		
		mobile =getIntent().getStringExtra("mobile");
		// Concatenation turns a missing extra into the text "null" instead of throwing.
		phoneText.setText(""+mobile);
		
		codeInput.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		requestVerifyCode();
		// setOnClickListener above makes the button clickable again, so disabling it has to come
		// after that call.
		okButton.setClickable(false);
		okButton.setBackgroundResource(R.drawable.textview_unpress);
		passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
		codeInput.addTextChangedListener(new PasswordConfirmWatcher(this));
	}
	@Override
	public int titleRes() {
		return R.string.login;
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.ic_changeuser;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_changeuser_pressed;
	}

	@Override
	public void onRightClicked() {
		Intent intent = new Intent(SetPasswd.this,
				LoginActivity_InputMobile.class);
		startActivityForResult(intent, 0);
		// This screen's own result is set to RESULT_OK before the login screen returns, so its
		// caller sees OK when this screen later finishes.
		setResult(RESULT_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 888 or RESULT_OK from the login screen closes this screen as well; any other
		// code keeps it open.
		switch (resultCode) {
		case 888:
			finish();
			break;
		case RESULT_OK:
			finish();
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_rs: {
			code = codeInput.getText().toString();
			password = passwordInput.getText().toString().trim();
			// The password is trimmed first, so its length must be 6 to 16 after trimming; for
			// example "abc12" has 5 characters, gets the too-short message, and nothing is sent.
			if (password == null || password.length() < 6 || password.length() > 16) {
				if (TextUtils.isEmpty(password)) {
					ToastUtil.show(context, "密码不能为空");
				} else if (password.length() < 6) {
					ToastUtil.show(context, "密码少于6位");
				} else if (password.length() > 16) {
					ToastUtil.show(context, "密码大于16位");
				}
				break;
			}
			if (ActivityToast.containsChinese(password)) {
				ToastUtil.show(context, "密码中不能包含中文字符哦~");
				break;
			}

			String mobile = this.mobile;
			ApiClient apiClient = new ApiClient(this);
			apiClient.setCallback(new MobileCheckCallback(this));
			apiClient.checkMobile(mobile);
			break;
		}
		case R.id.forgot_ok:
			code = codeInput.getText().toString();
			password = passwordInput.getText().toString().trim();
			
			// The code is not trimmed, so a code made only of spaces counts as entered.
			boolean isAllOK = !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(code);
			if(isAllOK){
				if(password.length() <6 || password.length() >16){
					Toast.makeText(context, "密码请输入6-16位", Toast.LENGTH_SHORT).show();

				}  else if(TextUtils.isEmpty(verifyToken)) {
					// Without a token from an earlier code request the reset is not sent, so a new
					// code is requested instead.
					requestVerifyCode();
				} else {
					String mobile = this.mobile;
					String password = this.password;
					String code = this.code;
					ApiClient apiClient = new ApiClient(this);
					apiClient.setCallback(new ResetPasswordCallback(this));
					apiClient.resetPassword(mobile,password,code,verifyToken);
			
				}
			} else {
				if (TextUtils.isEmpty(mobile)) {
					Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(code)) {
					Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:break;
		}
	}

	// 禁用重发按钮并开始倒计时
	void startCountdown() {
		resetButton.setEnabled(false);
		new ResendCodeTimer(this).start();
	}

	 /**
	  * Uses context, so it can run only after onCreate has assigned that field.
	  */
	 private void requestVerifyCode(){
	        ApiClient apiClient=new ApiClient(context);
	        apiClient.setCallback(new VerifyCodeCallback(this));
	        apiClient.requestVerifyCode(mobile, "3");
	    }
}
