/*
 * Registers a phone number that the user types in, mirroring the screen that receives a number but
 * with a phone field added. updateOkButtonState sets the OK button's look and clickability from
 * the lengths of the three fields. The resend button checks that the phone has exactly 11
 * characters and the password has 6–16 characters with no Chinese characters, then requests a code
 * directly. OK registers once token holds a value and otherwise requests a code again.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

/**
 * 注册没手机号
 *
 */
public class Register_NoMobile extends BaseFragmentActivity implements View.OnClickListener 
{
	EditText	phoneEt;
	EditText	pwdEt;
	EditText    codeEt;
	Button      okBtn;
	Button      resendBtn;

	Context context;
	String token;
	/**
	 * Read from the "issimple" extra, with false as the default when the extra is missing.
	 */
	Boolean isSimple = false;

	String mobileNumber;
	private String verifyCode;
	private String password;

	/**
	 * 根据输入内容更新完成按钮的状态
	 */
	static void updateOkButtonState(Register_NoMobile activity)
	{
		// The code needs at least 6 characters, the phone exactly 11, and the password more than
		// 5. For example, an 11-digit phone, code "12345" and an 8-character password leave the
		// button disabled until a sixth code digit is typed.
		if (activity.codeEt.getText().length() >= 6 && activity.phoneEt.getText().length() == 11 && activity.pwdEt.getText().length() > 5) {
			activity.okBtn.setClickable(true);
			activity.okBtn.setTextColor(activity.getResources().getColorStateList(R.color.text_color_press));
			activity.okBtn.setBackgroundResource(R.drawable.textview_style);
		} else {
			activity.okBtn.setClickable(false);
			activity.okBtn.setTextColor(activity.getResources().getColorStateList(R.color.text_color_unpress));
			activity.okBtn.setBackgroundResource(R.drawable.textview_unpress);
		}
	}

	/**
	 * 禁用重发按钮并开始倒计时
	 */
	static void startResendCountdown(Register_NoMobile activity)
	{
		// Static and package-visible so that it can be called with the activity from outside an
		// instance method; the resend button is disabled before the countdown starts.
		activity.resendBtn.setEnabled(false);
		new RegisterNoMobileCountDownTimer(activity).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_v4_nomobile);
		context = this;
		phoneEt = (EditText) findViewById(R.id.register_phone);
		pwdEt = (EditText) findViewById(R.id.register_pwd);
		codeEt = (EditText) findViewById(R.id.register_code);
		okBtn = (Button) findViewById(R.id.register_ok);
		resendBtn = (Button) findViewById(R.id.register_rs);
		this.isSimple = getIntent().getBooleanExtra("issimple", isSimple);
		codeEt.setOnClickListener(this);
		resendBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);

		// OK starts unclickable until the field lengths qualify.
		okBtn.setClickable(false);
		okBtn.setTextColor(getResources().getColorStateList(R.color.text_color_unpress));
		// Each of the three fields gets its own watcher built from this activity.
		codeEt.addTextChangedListener(new HaveMobileCodeWatcher(this));
		phoneEt.addTextChangedListener(new NoMobilePhoneWatcher(this));
		pwdEt.addTextChangedListener(new NoMobilePwdWatcher(this));
	}

	@Override
	public int titleRes()
	{
		return R.string.register;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.register_rs:
				if (NetworkUtil.isConnected(context)) {
					this.verifyCode = this.codeEt.getText().toString();
					this.mobileNumber = this.phoneEt.getText().toString().trim();
					this.password = this.pwdEt.getText().toString().trim();
					// The phone must be exactly 11 characters after trimming before the password
					// is checked at all, so phone errors are reported first.
					if (this.mobileNumber != null && this.mobileNumber.length() == 11) {
						if (this.password != null && this.password.length() >= 6 && this.password.length() <= 16) {
							if(ActivityToast.containsChinese(this.password)){
								ToastUtil.show(context, "密码中不能包含中文字符哦~");
							}else{
								// Unlike the screen that is given a number, the code is requested
								// straight away, without a confirmation dialog.
								sendVerifyCode();
							}
						} else if (TextUtils.isEmpty(this.password)) {
							ToastUtil.show(this, "密码不能为空");
						} else if (this.password.length() < 6) {
							ToastUtil.show(this, "密码少于6位");
						} else if (this.password.length() > 16){
							ToastUtil.show(this, "密码大于16位");
						} 
					} else if (TextUtils.isEmpty(this.mobileNumber)) {
						ToastUtil.show(this, "请输入手机号");
					} else if (this.mobileNumber.length() < 11) {
						ToastUtil.show(this, "手机号少于11位");
					} else if (this.mobileNumber.length() > 11){
						ToastUtil.show(this, "手机号大于11位");
					} 
				} else {
					ToastUtil.show(context,"没有网络了，检查一下吧！");
				}
				break;
			
			case R.id.register_ok:
				this.verifyCode = this.codeEt.getText().toString();
				this.mobileNumber = this.phoneEt.getText().toString().trim();
				this.password = this.pwdEt.getText().toString().trim();
				// Only checks that the fields are non-empty; the phone length is not rechecked
				// here.
				boolean allFilled = !TextUtils.isEmpty(this.mobileNumber)
						&& !TextUtils.isEmpty(this.password)
						&& !TextUtils.isEmpty(this.verifyCode);
				if (allFilled) {
					if (6 <= this.password.length() && this.password.length() <= 16) {
						if (TextUtils.isEmpty(this.token)) {
							sendVerifyCode();
						} else {
							nomobileRegister(mobileNumber, password, verifyCode, token);
						}
					} else {
						ToastUtil.show(this, "密码请输入6-16位");
					}
				} else {
					if (TextUtils.isEmpty(this.mobileNumber)) {
						ToastUtil.show(this, "请输入手机号码");
					} else if (TextUtils.isEmpty(this.verifyCode)) {
						ToastUtil.show(this, "请输入验证码");
					} else if (TextUtils.isEmpty(this.password)) {
						ToastUtil.show(this, "请输入密码");
					}
				}
				break;
			default:break;
		}
	}

	/**
	 * 发验证码
	 */
	private void sendVerifyCode() {
		ApiClient client = new ApiClient(context);
		// Code results go to SaltCodeCallback, while registration results go to
		// NoMobileRegisterCallback below.
		client.setCallback(new SaltCodeCallback(this));
		client.sendVerifyCode(this.mobileNumber, "1");
	}

	/**
	 * 没有手机号时，填写手机号后注册
	 */
	private void nomobileRegister(String mobileNumber, String password, String verifyCode, String token) {
		ApiClient client = new ApiClient(this);
		client.setCallback(new NoMobileRegisterCallback(this));
		client.register(mobileNumber, password, verifyCode, token);
	}

}
