/*
 * Lists teachers for one question, identified by the "image_id" and "question_id" extras, in a
 * TeacherFragment. Refreshes and page loads query TeacherApi by question ID, with results
 * delivered to that fragment. "Find other teacher" opens RecommendTeacherActivity in batch-follow
 * mode under request 104. On return, the list is refreshed only if an unfollow event arrived in
 * the meantime; request 102 always refreshes. The activity posts a BatchFollowEvent after each
 * load and receives it itself through EventBus, which shows or hides the find-other-teacher bar.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.CountSource;
import com.calsazo.education.event.BatchFollowEvent;
import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.event.FollowToggleEvent;
import com.calsazo.education.fragment.TeacherFragment;
import com.calsazo.education.fragment.TeacherListCallback;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ListDataAdapter;
import com.calsazo.education.util.ListStateManager;

import de.greenrobot.event.EventBus;

/**
 * 请求老师列表
 */
public class RequestTeacherActivity extends BaseFragmentActivity implements TeacherListCallback ,View.OnClickListener {


	private TeacherFragment teacherFragment;
	private String questionId;
	/**
	 * Set by an unfollow toggle event and cleared whenever the list is refreshed from
	 * onActivityResult.
	 */
	private boolean needsRefresh = false;
	private LinearLayout findOtherTeacherLayout;
	private TextView otherTeacherTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_request_teacher);
		this.otherTeacherTv = (TextView) findViewById(R.id.tv_request_other_teacher);
		this.findOtherTeacherLayout = (LinearLayout) findViewById(R.id.layout_find_other_teacher);
		this.findOtherTeacherLayout.setOnClickListener(this);

		Intent intent = getIntent();
		String imageId = intent.getStringExtra("image_id");
		questionId = intent.getStringExtra("question_id");

		teacherFragment = TeacherFragment.newInstance(imageId,questionId);
		teacherFragment.setCallback(this);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_request_teacher, teacherFragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		if (v == findOtherTeacherLayout) {
			Intent intent = new Intent(this, RecommendTeacherActivity.class);
			intent.putExtra("teacher_batch_follow", true);
			// Requested with batch follow on, so the recommended screen lists only unfollowed
			// teachers.
			startActivityForResult(intent, 104);
		}
	}
	

	@Override
	public String title() {
		return "请求名师讲解";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 102 refreshes regardless of the result code or the needsRefresh flag.
		if (102 == requestCode) {
			this.teacherFragment.refreshList();
			this.needsRefresh = false;
		} else if (104 == requestCode) {
			if (this.needsRefresh) {
				this.teacherFragment.refreshList();
				this.needsRefresh = false;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Takes Object, so every event posted on the bus arrives here; only the two event types below
	 * are acted on.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof BatchFollowEvent) {
			BatchFollowEvent result = (BatchFollowEvent) event;
			// An empty result hides the bar; a non-empty one shows it.
			if (result.empty) {
				this.findOtherTeacherLayout.setVisibility(View.GONE);
			} else {
				this.findOtherTeacherLayout.setVisibility(View.VISIBLE);
			}
		} else if (event instanceof FollowToggleEvent) {
			FollowToggleEvent toggleEvent = (FollowToggleEvent) event;
			// Only unfollows mark the list stale; follows leave it as it is.
			if (!toggleEvent.followed) {
				this.needsRefresh = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public final ListDataAdapter createListLoader(
			PullToRefreshListView pullToRefreshListView) {
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		return new ListStateManager<>(pullToRefreshListView, this,
				ListStateManager.MODE_REQUEST_TEACHER);
	}
	
	@Override
	public final void onSelectionChanged(CountSource event, FollowEvent followEvent) {
		// DO NOTHING
	}

	@Override
	public final void onRefreshRequested(boolean forced) {
		TeacherApi client = new TeacherApi(this);
		client.setCallback(this.teacherFragment);
		// Refresh always restarts at page 1 with the first argument true; the forced flag is not
		// read.
		client.getTeachersByQuestion(true, this.questionId, 1);
	}

	@Override
	public final void onTeacherListLoaded(TeacherListModel model) {
		// A null or empty result skips the first branch.
		if (null != model.result && model.result.size() != 0) {
			BatchFollowEvent event = new BatchFollowEvent(false);
			EventBus.getDefault().post(event);
			for (TeacherItem item : model.result) {
				// Every teacher returned for the question is marked as followed before the
				// fragment shows it.
				item.isFollowed = true;
			}
		} else if (model.isUpdate) {
			BatchFollowEvent event = new BatchFollowEvent(true);
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public final void loadTeacherPage(int pageNo) {
		TeacherApi client = new TeacherApi(this);
		client.setCallback(this.teacherFragment);
		// Later pages pass false and the page number requested by the fragment.
		client.getTeachersByQuestion(false, this.questionId, pageNo);
	}
}
