/*
 * Shows the user's answer list by placing an AnswerEarnScoreFragment with listType 2 in the
 * my_answer_list container. Its public fields expose the list layout, the empty layout and the
 * answer-now button, whose clicks go to AnswerNowClickListener. The right button opens
 * MessageListActivity on section 2. Leaving by either the left button or back finishes with result
 * 104.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.AnswerEarnScoreFragment;

public class MyAnswerListActivity extends BaseFragmentActivity {
    
	public RelativeLayout listLayout;
	public RelativeLayout emptyLayout;
	public Button answerNowButton;
	/**
	 * Public flag that is not read or written in this class.
	 */
	public boolean loading = false;
	/**
	 * True from onResume until onStop. It is not read in this class.
	 */
	private boolean resumed = false;
	private TextView rightBtnNumberTip;
	private AnswerEarnScoreFragment earnScoreFragment;
	/**
	 * Holds the live instance from onCreate until onDestroy, and is null otherwise.
	 */
	private static MyAnswerListActivity instance;
	
	@Override
	public void onResume() {
		super.onResume();
		
		this.resumed = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		this.resumed = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		instance = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;

		setContentView(R.layout.myanswer);
		
		this.emptyLayout = (RelativeLayout) this.findViewById(R.id.my_answer_empty_new);
		this.listLayout = (RelativeLayout) this.findViewById(R.id.my_answer_list);
		
		this.answerNowButton = (Button) this.findViewById(R.id.answer_now);
		this.answerNowButton.setOnClickListener(new AnswerNowClickListener(this));
		
		this.earnScoreFragment = new AnswerEarnScoreFragment();
		// Set on the fragment object before it is added, so the fragment has it from the start.
		this.earnScoreFragment.listType = 2;
		getSupportFragmentManager().beginTransaction().replace(R.id.my_answer_list, this.earnScoreFragment).commitAllowingStateLoss();
	}

	@Override
	public int titleRes() {
		return R.string.my_answer_list;
	}
	
	@Override
	public int rightBtnRes() {
		return 0;
	}

	@Override
	public int rightBtnClickRes() {
		return 0;
	}

	@Override
	public void onRightClicked() {
		// Reset to false each time the message list is opened from here.
		MessageListActivity.reloadRequired = false;
		Intent intent = new Intent(this, MessageListActivity.class);
		intent.putExtra("section", 2);
		this.startActivity(intent);
	}
	
	@Override
	public void initCustom(View v) {
		if (v != null) {
			// Looked up only when a custom title view is passed in, and left null otherwise.
			this.rightBtnNumberTip = (TextView) v.findViewById(R.id.right_btn_number_tip);
		}
	}
	
	@Override
	public void onLeftClicked() {
		this.finishWithResult();
	}
	
	@Override
	public void onBackPressed() {
		// Does not call super, so the screen always closes through finishWithResult and always
		// returns result 104.
		this.finishWithResult();
	}
	
	private void finishWithResult() {
		this.setResult(104);
		this.finish();
	}
}
