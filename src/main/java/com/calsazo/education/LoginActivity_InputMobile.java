/*
 * First login step: collects a mobile number and requests a code for it. The Next button starts
 * unclickable and grey, and a LoginMobileTextWatcher holding this activity watches the number
 * field. A tap on Next with exactly 11 characters disables the button and sends the request, and
 * MobileCodeCallback receives the reply. The title bar's right button opens registration, and a
 * child result of RESULT_OK or 888 closes this screen.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.request.ApiClient;
import com.calsazo.util.ToastUtil;

public class LoginActivity_InputMobile extends BaseFragmentActivity implements OnClickListener {
	EditText mobilePhoneEdit;
	Button nextButton;
	String mobile;
	/**
	 * Read from the "issimple" extra and forwarded unchanged to the registration screen.
	 */
	Boolean simple = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_inputmobile);
		mobilePhoneEdit = (EditText) findViewById(R.id.mobile_phone);
		nextButton = (Button) findViewById(R.id.next);
		simple = getIntent().getBooleanExtra("issimple", false);
		nextButton.setOnClickListener(this);
		nextButton.setClickable(false);
		nextButton.setTextColor(getResources().getColorStateList(R.color.text_color_unpress));

		/**
		 * 监听手机号码输入框的文本变化事件
		 */
		mobilePhoneEdit.addTextChangedListener(new LoginMobileTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next:
				mobile = mobilePhoneEdit.getText().toString().trim();
				// The length is checked after trimming spaces. The button is made unclickable
				// before the request, so further taps do nothing until something makes it
				// clickable again.
				if (mobile != null && mobile.length() == 11) {
					nextButton.setClickable(false);
					ApiClient api = new ApiClient(this);
					api.setCallback(new MobileCodeCallback(this));
					api.requestMobileCode(mobile);
				}
				break;
		}
	}

	@Override
	public int titleRes() {
		return R.string.login;
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.ic_reg;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_reg_press;
	}

	@Override
	public void onRightClicked() {
		Intent i = new Intent(this, Register_NoMobile.class);
		i.putExtra("issimple", simple);
		// Sets this screen's own result before registration opens. The result registration sends
		// back is handled in onActivityResult.
		setResult(RESULT_OK);
		this.startActivityForResult(i, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode decides. requestCode is always 0 from this screen.
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		case 888:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftClicked() {
		ToastUtil.focusInput(this, mLeftBtn);
		super.onLeftClicked();
	}
}
