/*
 * Shows one lesson's details from the HotLessonDbModel parcel under "hot_lesson_model": photo,
 * name, audience, date range, description and teacher info. A bottom bar shows the reserve count
 * and has a sign-up button that dials the lesson's reserveTelNum. The description starts collapsed
 * and toggles between full and three-line views when tapped. When the extra is missing, the views
 * keep their layout contents and the placeholders set in onCreate, and the button does nothing.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.HotLessonDbModel;
import com.calsazo.education.util.DateUtil;
import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 课程详情
 */
public class LessonDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ImageView photoView;
	private TextView nameView;
	private TextView suitablePeopleView;
	private TextView timeRangeView;
	TextView contentView;
	TextView expandButton;
	ImageView expandIcon;

	private TextView teacherSummaryView;
	private TextView teacherDescView;

	private View bottomLayout;
	private TextView moneyView;
	private TextView reserveView;
	private Button purchaseButton;

	/**
	 * Stays null unless the intent carries the parcel, which onClick checks before dialing.
	 */
	private HotLessonDbModel lesson = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_detail);

		photoView = (ImageView) findViewById(R.id.iv_lesson_detail_photo);
		nameView = (TextView) findViewById(R.id.tv_lesson_name);

		contentView = (TextView) findViewById(R.id.tv_lesson_content);
		expandButton = (TextView) findViewById(R.id.tv_all);
		expandIcon = (ImageView) findViewById(R.id.iv_all);
		// Posting queues LessonDetailCollapseRunnable behind the current work on the UI thread
		// instead of running it inside onCreate.
		contentView.post(new LessonDetailCollapseRunnable(this));
		contentView.setOnClickListener(this);
		expandButton.setOnClickListener(this);

		suitablePeopleView = (TextView) findViewById(R.id.tv_lesson_suitable_people);
		timeRangeView = (TextView) findViewById(R.id.tv_lesson_time_range);

		teacherSummaryView = (TextView) findViewById(R.id.tv_teacher_summary);
		teacherDescView = (TextView) findViewById(R.id.tv_teacher_summary_content);


		bottomLayout = findViewById(R.id.layout_bottom_lesson_purchase);
		bottomLayout.setBackgroundColor(getResources().getColor(R.color.gap));
		moneyView = (TextView) bottomLayout.findViewById(R.id.courseware_money);
		reserveView = (TextView) bottomLayout.findViewById(R.id.tv_gray_text);
		// Placeholder text that is replaced with the lesson's limit once the parcel is read.
		reserveView.setText("人已预约/300人");
		purchaseButton = (Button) bottomLayout.findViewById(R.id.courseware_purchase);
		purchaseButton.setText("立即报名");
		purchaseButton.setOnClickListener(this);
		purchaseButton.setBackgroundResource(R.drawable.textview_style);

		Intent intent = getIntent();
		if (intent != null) {
			lesson = intent.getParcelableExtra("hot_lesson_model");
			if (lesson != null) {
				HotLessonDbModel model = lesson;
				ImageLoader.getInstance().displayImage(model.lessonPhoto, photoView, EDUApplication.videoOptions, null);

				nameView.setText(model.lessonName);
				suitablePeopleView.setText(model.suitablePeople);
				// Both ends go through DateUtil.formatDate and are joined with "--".
				timeRangeView.setText(DateUtil.formatDate(model.startTime) + "--" + DateUtil.formatDate(model.endTime));
				contentView.setText(model.lessonDesc);

				teacherSummaryView.setText(model.teacherName);
				teacherDescView.setText(model.teacherDesc);

				moneyView.setText(model.reserveNum);
				// Example: a limit of 300 gives the same text as the placeholder set above.
				reserveView.setText("人已预约/" + model.limit + "人");

			}
		}
	}

	@Override
	public String title() {
		return "课程详情";
	}

	@Override
	public void onClick(View v) {
		// Without a lesson there is no number to call.
		if (v == purchaseButton && lesson != null) {
			ToastUtil.callPhone(this, lesson.reserveTelNum);
		}
		if (v == contentView || v == expandButton || v == expandIcon) {
			// The text expands only when it has at least three lines and the label still reads 全文;
			// 1000 max lines with no ellipsis effectively shows everything.
			if (contentView.getLineCount() >= 3 && expandButton.getText().toString().equals("全文")) {
				contentView.setMaxLines(1000);
				expandButton.setText("收起");
				contentView.setEllipsize(null);
				expandIcon.setBackgroundResource(R.drawable.icon_collapsed_all);
			} else {
				contentView.setMaxLines(3);
				expandButton.setText("全文");
				contentView.setEllipsize(TextUtils.TruncateAt.END);
				expandIcon.setBackgroundResource(R.drawable.icon_expand_all);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
