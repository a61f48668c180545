/*
 * Screen for one answer's detail: onCreate reads the post, author, accept flag and score from the
 * intent into public fields, then puts an AnswerDetailFragment into the layout. Activity results
 * are forwarded to that fragment. Both back paths save the fragment's input draft before
 * finishing.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.AnswerDetailFragment;
import com.calsazo.education.model.ReplyItemNew;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.ShareHelper;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class AnswerDetailActivity extends BaseFragmentActivity implements DataCallback {

	public String postId;
	public String authorId;
	public String topicAuthorId;
	public String shareId;
	public String isAccept;// 是否被采纳
	public String postScore;//悬赏分
	public ReplyItemNew reply;
	public boolean allLoaded = false;
	public String replyId = "0";
	public AnswerDetailFragment answerFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// These public fields are filled from the intent before the fragment is created.
		postId = intent.getStringExtra("_id");
		authorId = intent.getStringExtra("author_id");
		topicAuthorId = intent.getStringExtra("topic_author_id");
		// Sharing from the right button uses the post id.
		shareId = postId;
		isAccept = intent.getStringExtra("is_accept");
		postScore =  intent.getStringExtra("post_score");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_detail);
		answerFragment = new AnswerDetailFragment();
		// commitAllowingStateLoss keeps the commit from throwing if state was already saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.answer_detail, answerFragment).commitAllowingStateLoss();
		reply = new ReplyItemNew();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwards every result to the fragment, which must already exist.
		answerFragment.onActivityResult(requestCode,resultCode,intent);
	}

	@Override
	public int titleRes() {
		return R.string.answer_detail;
	}

	@Override
	public void onRightClicked() {
		// isFastClick drops rapid repeat taps, so a double tap opens only one share.
		if (!ActivityToast.isFastClick()) {
			new ShareHelper(this, "1", shareId).share();
		}
	}

	@Override
	public int rightBtnRes() {
		return 0;
	}

	@Override
	public final void onSuccess(Object data) {

	}

	@Override
	public final void onFailure(Object data) {
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// Removing the extra after logging makes later resumes of the same intent skip the
		// push-entry event, so it is counted once.
		if (intent != null && intent.hasExtra("type")) {
			MobclickAgent.onEvent(this, "PushEnter_PreAnswer");
			TCAgent.onEvent(this, "PushEnter_PreAnswer");
			intent.removeExtra("type");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onLeftClicked() {
		closeDetail();
	}

	@Override
	public void onBackPressed() {
		closeDetail();
	}

	/**
	 * Back key and left button both keep the fragment's unsent input as a draft before finishing;
	 * answerFragment and its input view must be non-null here.
	 */
	private void closeDetail() {
		this.answerFragment.inputView.saveDraft();
		finish();
	}

}
