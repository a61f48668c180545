/*
 * Lets the user rewrite the text of an existing exercise review. The id, the rating type and the
 * current text come from intent extras; the text field is capped at 200 characters with a live
 * counter. Confirming sends modifyEvaluation. A success posts a BookEvent on the default EventBus
 * with the id, type and submitted text, then closes the screen. The submitting flag blocks a
 * second send until a reply arrives.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.BookEvent;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.ExerciseEvaluateRequest;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class ExerciseEvaluateModifyActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback {

	EditText contentEdit;
	TextView sizeView; // 字数

	private Button confirmButton;
	private ImageView iconView;
	private TextView labelView;

	/**
	 * Rating type: 1, 2 and 3 each choose a label text, while any other value, including the
	 * default 0, leaves the label as the layout defines it.
	 */
	private int type;
	private String comment = "";
	private String exerciseId = "";

	private boolean submitting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_evaluate_modify);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("exercises_id")) {
					// Each value is read only when its key exists, so a missing key keeps the
					// empty string or 0 that the field started with.
					exerciseId = intent.getStringExtra("exercises_id");
				}
				if (bundle.containsKey("type")) {
					type = intent.getIntExtra("type", 0);
				}
				if (bundle.containsKey("comment")) {
					comment = intent.getStringExtra("comment");
				}
			}
		}

		contentEdit = (EditText) findViewById(R.id.evaluate_content);
		contentEdit.setText(comment);

		iconView = (ImageView) findViewById(R.id.iv_evaluate_icon);
		labelView = (TextView) findViewById(R.id.evaluate_label);
		sizeView = (TextView) findViewById(R.id.tv_evaluate_content_size);

		switch (type) {
		case 1:
			labelView.setText("已好评！");
			break;
		case 2:
			labelView.setText("已中评！");
			break;
		case 3:
			labelView.setText("已差评！");
			break;
		}

		// length keeps the last count that was at most 200. Text longer than 200 is cut to 200
		// with the cursor at the end, and that setText fires this method again with 200
		// characters. For example, pasting up to 230 characters leaves 200 and the counter shows
		// 200/200.
		contentEdit.addTextChangedListener(new TextWatcher() {
			
			CharSequence text;

			int length = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				text = s;
				int len = text.length();
				if (len <= 200) {
					length = len;
				}
				if (text.length() > 200) {
					contentEdit.setText(text.subSequence(0, 200));
					contentEdit.setSelection(200);
				}
				sizeView.setText(Html.fromHtml("<font color='#3689d5'>" + length + "</font>/200"));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Sets the counter for the preset text, since the watcher only runs when the text changes.
		sizeView.setText(Html.fromHtml("<font color='#3689d5'>" + contentEdit.getText().toString().length() + "</font>/200"));

		confirmButton = (Button) findViewById(R.id.evaluate_confirm);
		confirmButton.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton && !submitting) {
			submitting = true;
			ExerciseEvaluateRequest request = new ExerciseEvaluateRequest(this);
			request.setCallback(this);
			// comment is updated before sending so that onSuccess posts the text that was actually
			// submitted.
			comment = contentEdit.getText().toString();
			request.modifyEvaluation(exerciseId, comment);
		}
	}

	@Override
	public final void onSuccess(Object object) {
		submitting = false;
		// A success reply is expected to be a String; an empty or null message shows no toast.
		String result = (String) object;
		if (!TextUtils.isEmpty(result)) {
			ToastUtil.show(this, result);
		}

		BookEvent event = new BookEvent();
		event.bookId = exerciseId;
		event.type = type;
		event.comment = comment;
		EventBus.getDefault().post(event);

		finish();
	}

	@Override
	public final void onFailure(Object object) {
		// Clearing the flag on failure lets the user press confirm again; the screen stays open.
		submitting = false;
		if (object instanceof String) {
			ToastUtil.show(this, (String) object);
		}
	}

	@Override
	public int titleRes() {
		return R.string.evaluate_modify_title;
	}
}
