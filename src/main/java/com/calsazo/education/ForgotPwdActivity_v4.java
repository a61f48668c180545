/*
 * Resets a password for the phone number passed in the mobile extra. Opening the screen asks for
 * an SMS code at once; a success stores the returned token and greys the resend button for 60
 * seconds. The OK button becomes clickable only while both the code and new-password fields hold
 * text, and it sends the mobile, code, new password and stored token. A success returns RESULT_OK
 * with the mobile number, and the error codes 2 and 4 are shown on the code field.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

public class ForgotPwdActivity_v4 extends BaseFragmentActivity {

	/**
	 * The activity itself, set in onCreate and used by the callbacks for toasts and requests.
	 */
	Context context;

	private TextView phoneView; // 手机号码
	EditText passwordEdit; // 新密码
	EditText codeEdit; // 验证码
	Button okButton;
	Button resetButton;

	String mobile; // 手机号码
	String newPassword;
	String accountPhone;
	/**
	 * Token from the last successful code request, sent along with the reset; it stays null until
	 * one succeeds.
	 */
	String requestToken;

	int step = 1;

	private void resetPassword(String phone, String code, String password) {
		ApiClient apiClient = new ApiClient(this);
		apiClient.setCallback(new DataCallback() {
			@Override
			public void onSuccess(Object modelInfo) {
				ToastUtil.show(context, "密码修改成功!");
				Intent intent = new Intent();
				intent.putExtra("mobile", mobile);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(Object errorInfo) {
				// A non-null error clears both fields. Codes 2 and 4 put an error on the code
				// field and focus it, while other codes just clear the fields. A null error is
				// treated as a network failure.
				if (null != errorInfo) {
					String errorCode = errorInfo.toString();
					passwordEdit.setText("");
					codeEdit.setText("");
					if ("2".equals(errorCode)) {
						codeEdit.setError("验证码已失效");
						codeEdit.setFocusable(true);
						codeEdit.requestFocus();
						return;
					}
					if ("4".equals(errorCode)) {
						codeEdit.setError("验证码错误");
						codeEdit.setFocusable(true);
						codeEdit.requestFocus();
						return;
					}
				} else {
					ToastUtil.show(context, getString(R.string.network_error));
				}
			}
		});
		// ApiClient takes the password before the code, the opposite order of this method's
		// parameters.
		apiClient.resetPassword(phone, password, code, requestToken);
	}

	/**
	 * TextUtils.isEmpty is true for null or "", so text made only of spaces still passes.
	 */
	private static boolean allNotEmpty(String first, String second, String third) {
		return !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second) && !TextUtils.isEmpty(third);
	}

	// 重新发送按钮先置灰，一分钟后才可再次点击
	private void startResendCountdown() {
		// The button stays disabled while a background thread sleeps for 60 seconds; an interrupt
		// only shortens the wait.
		resetButton.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(60 * 1000);
				} catch (InterruptedException e) {
					// re-enable the button anyway
				}
				// Views may only be changed on the main thread, so re-enabling is posted back to
				// it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resetButton.setEnabled(true);
					}
				});
			}
		}.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgetpwd_v4);
		context = this;

		phoneView = (TextView) findViewById(R.id.forgot_phone);
		passwordEdit = (EditText) findViewById(R.id.forgot_pwd);
		codeEdit = (EditText) findViewById(R.id.forgot_code);

		okButton = (Button) findViewById(R.id.forgot_ok);
		resetButton = (Button) findViewById(R.id.forgot_rs);

		mobile = getIntent().getStringExtra("mobile");
		// OK starts unclickable. Both watchers test both fields, so typing order does not matter:
		// with code 1234 and an empty password it stays off, and the first password character
		// turns it on.
		okButton.setClickable(false);
		okButton.setBackgroundResource(R.drawable.textview_unpress);
		phoneView.setText("" + mobile);
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && passwordEdit.getText().length() > 0) {
					okButton.setClickable(true);
					okButton.setBackgroundResource(R.drawable.selector_btn);
				} else {
					okButton.setClickable(false);
					okButton.setBackgroundResource(R.drawable.textview_unpress);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && codeEdit.getText().length() > 0) {
					okButton.setClickable(true);
					okButton.setBackgroundResource(R.drawable.selector_btn);
				} else {
					okButton.setClickable(false);
					okButton.setBackgroundResource(R.drawable.textview_unpress);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode();
			}
		});

		//确认修改密码
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				// Checks the fields again and also requires mobile, which the watchers do not look
				// at.
				if (allNotEmpty(mobile, code, password)) {
					resetPassword(mobile, code, password);
				}
			}
		});
		sendCode();
		// Sets OK unclickable again after the initial code request is sent.
		okButton.setClickable(false);
	
	}

	@Override
	public int titleRes() {
		return R.string.forgetPass;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 100, both RESULT_OK and RESULT_CANCELED set result 101 and close this
		// screen; other results keep it open.
		switch (requestCode) {
			case 100 :
				if (resultCode == RESULT_OK) {
					setResult(101);
					finish();
				}
				if (resultCode == RESULT_CANCELED) {
					setResult(101);
					finish();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 发送验证码
	final void sendCode() {
		ApiClient apiClient = new ApiClient(context);
		apiClient.setCallback(new DataCallback() {
			@Override
			public void onSuccess(Object modelInfo) {
				// The token is replaced only by a non-null reply, but the countdown starts either
				// way.
				if (null != modelInfo) {
					requestToken = (String) modelInfo;
				}
				startResendCountdown();
			}

			@Override
			public void onFailure(Object errorInfo) {
				// A null error is ignored silently; 0 shows a too-frequent message, and any other
				// error is shown as its text.
				if (null == errorInfo) {
					return;
				}
				if ("0".equals(errorInfo.toString())) {
					ToastUtil.show(context, "验证短信请求太过频繁，请1分钟后再试");
				} else {
					ToastUtil.show(context, errorInfo.toString());
				}
			}
		});
		apiClient.requestVerifyCode(mobile, "3");
	}
}
