/*
 * Sends user feedback, a required content text and an optional second message, through
 * ApiClient.sendFeedback. Content that is blank after trimming is refused with a toast and nothing
 * is sent. A success shows a thank-you toast and closes the screen; a failure shows a toast and
 * keeps the input so the user can retry.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

/**
 * 意见反馈界面
 */

public class FeedbackActivity extends BaseFragmentActivity implements View.OnClickListener {

	EditText contentEdit;
	private EditText messageEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.feedback);
		super.onCreate(savedInstanceState);
		findViewById(R.id.send_btn).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.content_et);
		messageEdit = (EditText) findViewById(R.id.msg_con);
	}

	@Override
	public int titleRes() {
		return R.string.feedback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			Editable contentEditable = contentEdit.getText();
			Editable messageEditable = messageEdit.getText();
			String content = "";
			String message = "";
			// A null Editable is treated as an empty string.
			if (contentEditable != null) {
				content = contentEditable.toString();
			}
			if (messageEditable != null) {
				message = messageEditable.toString();
			}
			// Only the content field is required, and text made only of spaces counts as empty;
			// the message field may be left empty.
			if (content.trim().length() == 0) {
				ToastUtil.show(this, "您还没有输入反馈哦，请写上您宝贵的意见吧");
			} else {
				ApiClient apiClient = new ApiClient(this);
				apiClient.setCallback(new DataCallback() {
					@Override
					public void onSuccess(Object modelInfo) {
						ToastUtil.show(FeedbackActivity.this, "您的宝贵意见我们已收到.");
						FeedbackActivity.this.finish();
					}

					@Override
					public void onFailure(Object errorInfo) {
						ToastUtil.show(FeedbackActivity.this, "反馈失败,稍后再试.");
					}
				});
				apiClient.sendFeedback(content, message);
			}
			break;
		default:
			break;
		}

	}

}
