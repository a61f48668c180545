/*
 * Hosts a teacher list fragment in one of two modes, chosen by the "teacher_batch_follow" intent
 * extra: mode 3 lists teachers not yet followed and shows a batch-follow bar, and mode 0 is a
 * plain search list without the bar. The fragment calls back through TeacherListCallback.
 * createListLoader builds the pull-to-refresh loader, onRefreshRequested fetches page 1, and
 * loadTeacherPage fetches later pages. Each fetch sends the fragment's current subject, grade and
 * sort type to TeacherApi and delivers the result to the fragment's inner teacher fragment. The
 * activity is registered on EventBus from onCreate to onDestroy so that FollowStateEvent can
 * enable or disable the batch-follow button.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.CountSource;
import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.event.FollowStateEvent;
import com.calsazo.education.fragment.ExtendedTeacherFragment;
import com.calsazo.education.fragment.TeacherListCallback;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.ListDataAdapter;
import com.calsazo.education.util.ListStateManager;

import de.greenrobot.event.EventBus;

/**
 * 用来展示推荐名师列表
 */
public class RecommendTeacherActivity extends BaseFragmentActivity implements
		TeacherListCallback ,View.OnClickListener{

	/**
	 * Set once in onCreate and used by every loading callback below, so those callbacks assume
	 * onCreate has run.
	 */
	ExtendedTeacherFragment teacherFragment;
	private Button batchFollowButton;
	private Context context;
	// 3: 批量关注列表, 0: 普通列表
	private int listMode = 3;
	private LinearLayout batchFollowLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Paired with the unregister in onDestroy; while registered, FollowStateEvent posts reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_recommend);
		this.batchFollowButton = (Button) findViewById(R.id.btn_batch_follow);
		this.batchFollowLayout = (LinearLayout) findViewById(R.id.layout_batch_follow);
		
		rightTv.setVisibility(View.GONE);
		// A missing extra counts as false, so the plain mode-0 list is the default;
		// RequestTeacherActivity passes true to get the batch-follow list.
		boolean batchFollowFlag = getIntent().getBooleanExtra("teacher_batch_follow", false);
		if (batchFollowFlag) {
			this.listMode = 3;
			this.batchFollowLayout.setVisibility(View.VISIBLE);
			this.teacherFragment = ExtendedTeacherFragment.newInstance(3);
			// The fragment is added into the fragment_extended_teacher container, and the commit
			// is allowed to go through even after state has been saved.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_extended_teacher, teacherFragment).commitAllowingStateLoss();
		} else {
			this.listMode = 0;
			this.batchFollowLayout.setVisibility(View.GONE);
			this.teacherFragment = ExtendedTeacherFragment.newInstance(0);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_extended_teacher, teacherFragment).commitAllowingStateLoss();
		}
		// The commit above is scheduled rather than run at once, so the listener is set before the
		// fragment's lifecycle callbacks run.
		teacherFragment.setListener(this);
		
		// 获取年级数据
		if (ActivityToast.getGradeCount(this) <= 0) {
			new TeacherApi(this).getGradeList();
		}
		if (ActivityToast.getSubjectCount(this) <= 0) {
			EDUApplication.getInstance().loadSubjectNames();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * When disabled, the button is greyed out and made unclickable; a listener set earlier stays
	 * attached, but it no longer receives taps.
	 */
	public void onEventMainThread(FollowStateEvent event) {
		if (event.disabled) {
			batchFollowButton.setClickable(false);
			batchFollowButton.setTextColor(context.getResources().getColor(R.color.grade_subject_text_color));
			batchFollowButton.setBackgroundResource(R.drawable.radius_grays_border);
		} else {
			batchFollowButton.setClickable(true);
			batchFollowButton.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
			ColorStateList csl = context.getResources().getColorStateList(R.color.selector_yellow_default_white_pressed);
			batchFollowButton.setTextColor(csl);
			// A new listener is created on each enable event and replaces the previous one.
			batchFollowButton.setOnClickListener(new BatchFollowClickListener(this));
		}
	}

    @Override
    public String title() {
        return "找名师";
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.search_click;
    }
    @Override
    public int rightInnerBtnRes() {
        return R.drawable.selector_qr_btn;
    }

    @Override
    public void onRightClicked() {
        // isFastClick drops a fast second tap so the search screen is not opened twice.
        if (!ActivityToast.isFastClick()) {
            startActivity(new Intent(this, SearchTeacherActivity.class));
        }
    }
    @Override
    public void onRightInnerClicked() {
        // The same fast-click guard as the search button keeps a double tap from opening the QR
        // screen twice.
        if (!ActivityToast.isFastClick()) {
            startActivity(new Intent(this, QRCodeActivity.class));
            }
        }
	@Override
	protected void onDestroy() {
		// Unregistering before super stops events from reaching an activity that is being torn
		// down.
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
		ListStateManager result = null;
		// BOTH allows pull-down to refresh and pull-up to load the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// onCreate only ever sets listMode to 0 or 3, so one branch always runs and result is
		// never left null; both branches build the same loader mode.
		if (3 == this.listMode) {
			result = new ListStateManager<>(pullToRefreshListView, this, ListStateManager.MODE_RECOMMEND_TEACHER);
		} else if (0 == this.listMode) {
			result = new ListStateManager<>(pullToRefreshListView, this, ListStateManager.MODE_RECOMMEND_TEACHER);
		}
		return result;
	}
	
	@Override
	public final void onSelectionChanged(CountSource event, FollowEvent followEvent) {
	}

	@Override
	public final void onRefreshRequested(boolean forced) {
		// The forced flag is not read; a refresh always requests page 1 with the first argument
		// true, and any listMode other than 0 or 3 requests nothing.
		TeacherApi client = new TeacherApi(this);
		client.setCallback(this.teacherFragment.getTeacherFragment());
		if (listMode == 0) {
			client.searchTeachers(true, this.teacherFragment.getSubjectId(), this.teacherFragment.getGradeId(), this.teacherFragment.getSortType(), 1);
		} else if (listMode == 3) {
			client.getUnfollowedTeachers(true, this.teacherFragment.getSubjectId(), this.teacherFragment.getGradeId(), this.teacherFragment.getSortType(), 1);
		}
	}

	@Override
	public final void onTeacherListLoaded(TeacherListModel model) {
		this.teacherFragment.showTopBar();
	}

	@Override
	public final void loadTeacherPage(int pageNo) {
		TeacherApi client = new TeacherApi(this);
		client.setCallback(this.teacherFragment.getTeacherFragment());
		if (listMode == 0) {
			client.searchTeachers(false, this.teacherFragment.getSubjectId(), this.teacherFragment.getGradeId(), this.teacherFragment.getSortType(), pageNo);
		} else {
			client.getUnfollowedTeachers(false, this.teacherFragment.getSubjectId(), this.teacherFragment.getGradeId(), this.teacherFragment.getSortType(), pageNo);
		}
	}
}
