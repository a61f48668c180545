/*
 * Registers the phone number passed in the "mobile" extra. A verification code is requested as
 * soon as the screen opens. The resend button checks the password (6–16 characters, no Chinese
 * characters) and then opens a VerifyCodeDialog for that number. The OK button requires phone,
 * password and code, and registers only once token holds a value; otherwise it requests a code
 * again. Results go to SendCodeCallback and RegisterResultCallback, which receive this activity.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.VerifyCodeDialog;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

/**
 * 注册有手机号
 * 
 */
public class Register_HaveMobile extends BaseFragmentActivity implements View.OnClickListener 
{
	EditText	pwdEt;
	EditText    codeEt;
	Button      okBtn;
	Button      resendBtn;

	private String mobileNumber;
	private String verifyCode;
	private String password;

	Context context;
	private TextView phoneTv;
	/**
	 * While this is empty, tapping OK sends a new code request instead of registering.
	 */
	String token;

	int codeType = 1;
	Boolean isSimple  = false;

	/**
	 * 禁用重发按钮并开始倒计时
	 */
	static void startResendCountdown(Register_HaveMobile activity)
	{
		// Static and package-visible, taking the activity as a parameter; the resend button is
		// disabled before the countdown timer starts.
		activity.resendBtn.setEnabled(false);
		new RegisterHaveMobileCountDownTimer(activity).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_v4_havemobile);
		this.mobileNumber = getIntent().getStringExtra("mobile");
		context = this;

		pwdEt = (EditText) findViewById(R.id.register_pwd);
		phoneTv = (TextView) findViewById(R.id.register_phone);
		codeEt = (EditText) findViewById(R.id.register_code);
		okBtn = (Button) findViewById(R.id.register_ok);
		resendBtn = (Button) findViewById(R.id.register_rs);
		codeEt.setOnClickListener(this);
		resendBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		// Concatenating with an empty string turns a missing extra into the text "null" rather
		// than throwing.
		phoneTv.setText(""+mobileNumber);
		this.isSimple = getIntent().getBooleanExtra("issimple", false);
		// Requests a code for the passed number before the user has typed anything.
		sendVerifyCode();
		

		// OK starts unclickable; both the code and password fields get a watcher built from this
		// activity.
		okBtn.setClickable(false);
		okBtn.setTextColor(getResources().getColorStateList(R.color.text_color_unpress));

		codeEt.addTextChangedListener(new RegisterHaveMobileExactWatcher(this));
		pwdEt.addTextChangedListener(new RegisterHaveMobileExactWatcher(this));
	}
	
	@Override
	public int titleRes()
	{
		return R.string.register;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// For request 100, both RESULT_OK and RESULT_CANCELED end this screen with
			// RESULT_OK.
			case 100:
			{
				// Both result codes from request 100 close this screen with RESULT_OK, so the
				// caller sees success in either case.
				if (resultCode == RESULT_OK)
				{
					setResult(RESULT_OK);
					finish();
				}
				if (resultCode == RESULT_CANCELED)
				{
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
			default:
			{

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.register_rs:
				if (NetworkUtil.isConnected(context)) {
					this.password = this.pwdEt.getText().toString().trim();
					// The password is trimmed first. For example, "abc12" (5 characters) fails
					// here and falls to the "less than 6" message, while "abc123" passes on to the
					// Chinese-character check.
					if (this.password != null && this.password.length() >= 6 && this.password.length() <=16) {
						if (ActivityToast.containsChinese(this.password)) {
							ToastUtil.show(context, "密码中不能包含中文字符哦~");
						} else {
							SendCodeCallback verifyCallback = new SendCodeCallback(this);
							VerifyCodeDialog d = new VerifyCodeDialog(this, verifyCallback, this.mobileNumber, 1);
							d.show();
						}
					 } else if (TextUtils.isEmpty(this.password)) {
						ToastUtil.show(this, "密码不能为空");
					} else if (this.password.length() < 6) {
						ToastUtil.show(this, "密码少于6位");
					} else if (this.password.length() > 16){
						ToastUtil.show(this, "密码大于16位");
					} 
				} else {
					ToastUtil.show(context,"没有网络了，检查一下吧！");
				}
				break;
			
			case R.id.register_ok:
				this.verifyCode = this.codeEt.getText().toString();
				this.password = this.pwdEt.getText().toString().trim();
				// Unlike the OK button's clickable state, this check reports only the first
				// missing field, in the order phone, password, code.
				if (!TextUtils.isEmpty(this.mobileNumber)
						&& !TextUtils.isEmpty(this.password)
						&& !TextUtils.isEmpty(this.verifyCode)) {
					if (6 <= this.password.length() && this.password.length() <= 16) {
						if (TextUtils.isEmpty(this.token)) {
							sendVerifyCode();
						} else {
							register(mobileNumber, password, verifyCode, token);
						}
					} else {
						ToastUtil.show(this, "密码请输入6-16位");
					}
				} else {
					if (TextUtils.isEmpty(this.mobileNumber)) {
						ToastUtil.show(this, "请输入手机号码");
					} else if (TextUtils.isEmpty(this.password)) {
						ToastUtil.show(this, "请输入密码");
					} else if (TextUtils.isEmpty(this.verifyCode)) {
						ToastUtil.show(this, "请输入验证码");
					}
				}
				break;


			default:
				break;
		}
	}
	/**
	 * 发验证码
	 */
	private void sendVerifyCode() {
		ApiClient client = new ApiClient(context);
		client.setCallback(new SendCodeCallback(this));
		// The same type argument "1" is used for every code request on this screen.
		client.sendVerifyCode(this.mobileNumber, "1");
	}

	/**
	 * 完成注册
	 */
	private void register(String mobile, String password, String verify, String token) {
		ApiClient client = new ApiClient(this);
		client.setCallback(new RegisterResultCallback(this));
		client.register(mobile, password, verify, token);
	}
	
}
