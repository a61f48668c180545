/*
 * Activity that hosts an AnswerEarnScoreFragment with listType 1 and keeps one static instance
 * while alive. onCreate loads missing grade and subject names, adds the fragment and requests
 * unread counts. Later resumes instead re-read grade and subject and redraw through
 * UpdateUiRunnable. The right button opens a popup menu of four entries. The inner right button
 * opens a grade and subject filter, whose result (request 11) and a list reload (request 88) are
 * handled in onActivityResult.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.AnswerEarnScoreFragment;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.StartupRequest;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.EmptyStateView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AnswerEarnScoresActivity extends BaseFragmentActivity implements DataCallback{
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no activity is
	 * alive.
	 */
	private static AnswerEarnScoresActivity instance;
    private AnswerEarnScoreFragment scoreFragment;
    EmptyStateView popupMenu = null;
    int unreadCount = 0;
    private SharedPreferences preferences;
    private boolean skipResumeLoad = false;
	String gradeId = "0";
	String subjectId = "0";
	TextView numberTip;
	/**
	 * Handles taps on the popup menu built in onRightClicked.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AnswerEarnScoresMenuListener(this);
	
	
	public static AnswerEarnScoresActivity getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		// Prevents the first onResume after onCreate from loading again, since onCreate has
		// already loaded. Later resumes call refresh(true).
		this.skipResumeLoad = true;
		EDUApplication application = EDUApplication.getInstance();
		// A missing grade name list triggers loadGradeNames and a missing subject name list
		// triggers loadSubjectNames; onResume repeats both checks.
		if (EDUApplication.gradeNames == null) {
			application.loadGradeNames();
		}
		if (EDUApplication.subjectNames == null) {
			application.loadSubjectNames();
		}

		setContentView(R.layout.answerearnscore);
		this.scoreFragment = new AnswerEarnScoreFragment();
		// listType must be set before the fragment is committed to the layout.
		this.scoreFragment.listType=1;
		this.getSupportFragmentManager().beginTransaction().replace(R.id.answer_earn_score, this.scoreFragment).commitAllowingStateLoss();
		this.refresh(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * true re-reads grade and subject from UserSession and refreshes the UI. false requests
	 * the unread counts of section 2, then section 1.
	 */
	public final void refresh(boolean isResume) {
		if (isResume) {
			this.gradeId = UserSession.getGradeId(this);
			this.subjectId = UserSession.getSubjectId(this);
			updateUi();
		}else{
			this.loadUnreadCount(2);
			this.loadUnreadCount(1);
		}
	}
	
	final void updateUi() {
		// Posting to the UI thread lets request callbacks call this from any thread.
		this.runOnUiThread(new UpdateUiRunnable(this));
	}

	private void loadUnreadCount(int section) {
		StartupRequest request = new StartupRequest(this);

		// The callback receives the section number, so the replies for sections 1 and 2 can be
		// told apart.
		request.setCallback(new StartupCallback(this, section));
		request.load(section);

	}

	@Override
	public void onResume() {
		super.onResume();
		EDUApplication application = EDUApplication.getInstance();
		if (EDUApplication.gradeNames == null) {
			application.loadGradeNames();
		}
		if (EDUApplication.subjectNames == null) {
			application.loadSubjectNames();
		}
		if (!this.skipResumeLoad) {
			this.refresh(true);
		}
		// Cleared after every resume, so only the first resume after onCreate is skipped.
		this.skipResumeLoad = false;
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}	

	@Override
	public int titleRes() {
		return R.string.answer_earn_score;
	}

	@Override
	public void onRightInnerClicked() {// filter
		if (!ActivityToast.isFastClick()) {
			MobclickAgent.onEvent(this, "Pre_Filter_Start");
			TCAgent.onEvent(AnswerEarnScoresActivity.this, "Pre_Filter_Start");
			Intent intent = new Intent(AnswerEarnScoresActivity.this,
					GradeSubjectActivity.class);
			intent.putExtra("answer_earn_filter", true);
			// Request code 11 is matched in onActivityResult to update the filter icon.
			startActivityForResult(intent, 11);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onRightClicked() {
		ArrayList<String> itemNames = new ArrayList<String>();
		itemNames.add("我参与的抢答");
		itemNames.add("我求助的题目");
		itemNames.add("抢答的消息");
		itemNames.add("求助的消息");
		ArrayList<Integer> tipCounts = new ArrayList<Integer>();

		// tipCounts is passed empty; the popup is anchored to the right button.
		popupMenu = EmptyStateView.show(this, itemClickListener, itemNames, tipCounts, 0,
				mRightBtn);
		updateUi();
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.selector_actionbar_more;
	}

	@Override
	public int rightInnerBtnRes() {
		// The "filter" flag in the "grade_subject" preferences chooses the icon; only the exact
		// string "true" shows the selected one.
		preferences = getSharedPreferences("grade_subject",
				MODE_PRIVATE);
		String flag = "false";
		if (preferences != null) {
			flag = preferences.getString("filter",
					"false");
		}
		if ("true".equals(flag)) {
			return R.drawable.filter_selected;
		} else {
			return R.drawable.selector_actionbar_filter;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode,resultCode,intent);
		if (11 == requestCode) {
			// RESULT_OK is checked first, so a cancelled result with no intent never reaches
			// getExtras.
			if (Activity.RESULT_OK == resultCode && "true".equals(intent.getExtras().getString("filter"))) {
				mRightInnerBtn.setBackgroundResource(R.drawable.filter_selected);
			}
		}else if (88 == requestCode) {
			if (this.scoreFragment != null) {
				// Reloads the fragment's list with 1 and 0L after request 88 returns, whatever the
				// result code.
				this.scoreFragment.requestPostList(1,0L);
			}
		}
	}
	
	@Override
	public void initCustom(View rootView) {
		numberTip = (TextView) rootView.findViewById(R.id.right_btn_number_tip);
	}
	@Override
	public final void onSuccess(Object data) {
		
	}

	@Override
	public final void onFailure(Object data) {
		
	}

}
