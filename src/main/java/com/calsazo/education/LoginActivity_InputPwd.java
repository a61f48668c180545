/*
 * Second login step: shows the number from the "mobile" extra, requests a verification code for it
 * as soon as the screen is created, and logs in with that number, the typed password and
 * verifyCode. If verifyCode is still empty when login is pressed, a new code is requested instead
 * and the user must press again. Links open registration or password recovery, and the right
 * button goes back to number entry. A child result of 20 reloads the last mobile from UserSession
 * and requests a code for it, while RESULT_OK or 888 closes the screen.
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

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.ApiClient;

public class LoginActivity_InputPwd extends BaseFragmentActivity implements OnClickListener {
	/**
	 * Checked in onClick. Nothing in this class assigns it, so it stays null until it is set from
	 * outside.
	 */
	String verifyCode;
	EditText pwdEdit;
	Button loginButton;
	Context context;
	private TextView mobileText;
	private String mobileNumber;
	private String pwd;
	private Boolean simple = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.login_inputpwd);
		pwdEdit = (EditText) findViewById(R.id.pwd);
		loginButton = (Button) findViewById(R.id.login);
		mobileText = (TextView) findViewById(R.id.mobile);
		findViewById(R.id.reg_tv).setOnClickListener(this);
		findViewById(R.id.forgetpwd).setOnClickListener(this);

		mobileNumber = this.getIntent().getStringExtra("mobile");
		simple = this.getIntent().getBooleanExtra("issimple", false);
		// Concatenating with "" makes a missing extra show as the text "null".
		mobileText.setText("" + mobileNumber);
		loginButton.setOnClickListener(this);
		// Requested at startup so a code can be ready by the time the password is entered.
		this.requestPhoneCode();

		loginButton.setClickable(false);
		loginButton.setTextColor(getResources().getColorStateList(R.color.text_color_unpress));

		// 密码输入内容 变化，监听
		pwdEdit.addTextChangedListener(new LoginPwdTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击下一步，登陆
			case R.id.login:
				// 获取输入的登陆密码
				pwd = pwdEdit.getText().toString().trim();
				// trim() never returns null, so every password, including an empty one, reaches
				// the code check.
				if (pwd != null) {
					// With no code yet, this tap only sends a new code request and does not log
					// in.
					if (TextUtils.isEmpty(verifyCode)) {
						this.requestPhoneCode();
					} else {
						ApiClient api = new ApiClient(context);
						api.setCallback(new LoginCallback(this, mobileNumber));
						api.login(mobileNumber, pwd, verifyCode);
					}
				}
			break;
			case R.id.reg_tv:
				Intent i = new Intent(this, Register_NoMobile.class);
				i.putExtra("issimple", this.simple);
				setResult(RESULT_OK);
				this.startActivityForResult(i, 0);
				break;
			case R.id.forgetpwd:
				Intent intent = new Intent(this, ForgotPwdActivity_v4.class);
				intent.putExtra("mobile", mobileNumber);
				setResult(RESULT_OK);
				this.startActivityForResult(intent, 0);
				break;
			default:
			break;
		}
	}

	/**
	 * 向服务器请求验证码
	 */
	private void requestPhoneCode() {
		ApiClient api = new ApiClient(context);
		api.setCallback(new CodeCallback(this));
		api.sendCode(mobileNumber, "2");
	}


	@Override
	public int titleRes() {
		return R.string.login;
	}

	@Override
	public void onRightClicked() {
		Intent i = new Intent(this, LoginActivity_InputMobile.class);
		i.putExtra("issimple", simple);
		setResult(RESULT_OK);
		this.startActivityForResult(i, 0);
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.ic_changeuser;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_changeuser_pressed;
	}

	/**
	 * 刷新用户信息
	 */
	public final void refreshUser() {
		// Loads user info with a LogoutCallback bound to this activity. Nothing in this class
		// calls it.
		ApiClient api = new ApiClient(context);
		api.setCallback(new LogoutCallback(this));
		api.loadUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		// Picks up the most recent mobile from UserSession, shows it, and requests a code for that
		// new number.
		case 20:
			mobileNumber = UserSession.getLastMobile(this);
			mobileText.setText(mobileNumber);
			this.requestPhoneCode();
			break;
		case 888:
			finish();
			break;
		default:
			break;
		}
	}
}
