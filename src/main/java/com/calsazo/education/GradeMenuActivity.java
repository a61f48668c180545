/*
 * Lets the user pick a grade from eight buttons and uploads the choice as edu_grade through
 * updateUserInfo. A success closes the screen; a failure shows a toast and leaves the buttons in
 * place so the user can pick again. It extends the plain Activity, not the app's base activity.
 */
package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.education.studyking.R;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;

public class GradeMenuActivity extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.grade_menu);
		findViewById(R.id.grade_btn21).setOnClickListener(this);
		findViewById(R.id.grade_btn22).setOnClickListener(this);
		findViewById(R.id.grade_btn23).setOnClickListener(this);
		findViewById(R.id.grade_btn31).setOnClickListener(this);
		findViewById(R.id.grade_btn321).setOnClickListener(this);
		findViewById(R.id.grade_btn322).setOnClickListener(this);
		findViewById(R.id.grade_btn331).setOnClickListener(this);
		findViewById(R.id.grade_btn332).setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {//判断点击view的id
			case R.id.grade_btn21:
			case R.id.grade_btn22:
			case R.id.grade_btn23:
			case R.id.grade_btn31:
			case R.id.grade_btn321:
			case R.id.grade_btn322:
			case R.id.grade_btn331:
			case R.id.grade_btn332:
				// The value uploaded is the tapped button's visible text, so changing a button's
				// label in the layout changes the stored grade.
				final String grade = (String) ((Button) view).getText();

				// 上传所选年级
				ApiClient apiClient = new ApiClient(this);
				apiClient.setCallback(new DataCallback() {
					@Override
					public void onSuccess(Object modelInfo) {
						finish();
					}

					@Override
					public void onFailure(Object errorInfo) {
						ToastUtil.show(GradeMenuActivity.this, "年级选择失败，请重试");
					}
				});
			// The request carries only the edu_grade field.
			RequestParams requestParams = new RequestParams();
			requestParams.put("edu_grade", grade);
				apiClient.updateUserInfo(requestParams);
				break;
			default:
				break;
		}
	}
}
