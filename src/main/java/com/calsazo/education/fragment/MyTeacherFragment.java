/*
 * Shows the teachers the user follows by hosting a TeacherFragment child and acting as its
 * TeacherListCallback. The callback methods supply the child's list loader and send page requests
 * through TeacherApi with the child as their callback, so the results reach the child. Loaded
 * lists and follow changes reported back here show or hide a count footer and the top bar.
 * followChanged records whether any follow changed. The live instance is kept in a static field
 * from createContentView until onDestroy.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.CountSource;
import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ListDataAdapter;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.util.PullFooterPresenter;
import com.calsazo.education.widget.FrameFragment;

public class MyTeacherFragment extends FrameFragment implements TeacherListCallback {
	Context context;
	private TextView countView;

	private TeacherFragment teacherFragment;

	private RelativeLayout topBar;

	/**
	 * Set by a changed FollowEvent in onSelectionChanged, and cleared in createContentView and
	 * refresh.
	 */
	private boolean followChanged = false;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_teacher, null);
		instance = this;

		followChanged = false;

		context = getActivity();
		teacherFragment = TeacherFragment.newInstance(2);
		teacherFragment.setCallback(this);
		// The child is only added while the activity is not finishing, in this fragment's own
		// manager and in place of a list an earlier view left there. commitNowAllowingStateLoss
		// lets the commit go through even after state has been saved.
		if (getActivity() != null && !getActivity().isFinishing()) {
			getChildFragmentManager().beginTransaction().replace(R.id.fl_my_teacher, teacherFragment)
					.commitNowAllowingStateLoss();
		}

		topBar = (RelativeLayout) rootView.findViewById(R.id.layout_my_teacher_top_bar);
		topBar.setOnClickListener(new MyTeacherTopBarClickListener(this));

		// Inflated without a parent so createListLoader can add it as a footer. It stays hidden until
		// a count is known.
		countView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.layout_teacher_count, null);
		return rootView;
	}

	@Override
	protected final void initData() {

	}

	@Override
	public final void refreshData() {

	}

	/**
	 * True once a follow event reported a change since the last createContentView or refresh.
	 */
	public final boolean hasFollowChanged(){
		return followChanged;
	}

	/**
	 * Holds this fragment between createContentView and onDestroy, so getInstance returns null
	 * outside that span.
	 */
	private static MyTeacherFragment instance;
	public static MyTeacherFragment getInstance(){
		return instance;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	/**
	 * Does nothing before the child exists. Otherwise it clears followChanged first, so only
	 * changes made after this refresh are reported.
	 */
	public final void refresh(){
		if (teacherFragment != null){
			followChanged = false;
			teacherFragment.refreshList();
		}
	}

	@Override
	public final ListDataAdapter createListLoader(PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		PullFooterPresenter presenter = new PullFooterPresenter<>(listView, context, ListStateManager.TYPE_MY_TEACHER);
		// The footer is added before the presenter is returned and starts hidden.
		// onTeacherListLoaded decides when it shows.
		listView.getRefreshableView().addFooterView(this.countView);
		this.countView.setVisibility(View.GONE);
		return presenter;
	}

	@Override
	public final void onTeacherListLoaded(TeacherListModel teacherList) {
		// An empty page falls back on the child's total count. A total of 0 hides the whole top
		// bar, and any other total, say 3, shows the footer with 3.
		if (teacherList.result == null || teacherList.result.size() == 0) {
			// 隐藏老师数量布局，改为显示底部数量
			int allCount = teacherFragment.getTeacherCount();
			if (allCount == 0){ // 一个老师都没有就隐藏整个top bar了
				topBar.setVisibility(View.GONE);
			}
			if (allCount != 0 && countView != null){
				this.countView.setVisibility(View.VISIBLE);
				this.countView.setText(context.getResources().getString(R.string.teacher_num, allCount));
			}
		}else{
			// 我的老师里列表里面都是关注的，都隐藏取消
			if (teacherList.isUpdate && countView != null) {
				// On an update, 1 to 9 teachers show the footer with that number and bring the top
				// bar back. A page of 10 or more leaves the footer hidden.
				if (teacherList.result != null && teacherList.result.size() > 0 && teacherList.result.size() < 10) {
					this.countView.setVisibility(View.VISIBLE);
					this.countView.setText(context.getResources().getString(R.string.teacher_num, teacherList.result.size()));

					topBar.setVisibility(View.VISIBLE);
				}else{
					this.countView.setVisibility(View.GONE);
				}
			}
			// Every teacher in this list is one the user follows, so each item is marked as
			// followed.
			for (TeacherItem item : teacherList.result) {
				item.isFollowed = true;
			}

		}
	}

	@Override
	public final void onSelectionChanged(CountSource countSource, FollowEvent event) {
		if (event != null && event.changed){
			followChanged = true;
		}

		// Only the text changes here. Whether the footer is visible stays as onTeacherListLoaded
		// left it.
		if (countSource != null && countView != null){
			countView.setText(context.getResources().getString(R.string.teacher_num, countSource.getCount()));
		}
	}

	@Override
	public final void onRefreshRequested(boolean isRefresh) {
		// isRefresh is not used. A refresh always asks for page 1 with the flag true, and the
		// result goes to the child.
		TeacherApi api = new TeacherApi(context);
		api.setCallback(teacherFragment);
		api.getTeacherPage(true, 1);
	}

	@Override
	public final void loadTeacherPage(int target) {
		TeacherApi api = new TeacherApi(context);
		api.setCallback(teacherFragment);
		// Later pages use the flag false and the page number the caller gives.
		api.getTeacherPage(false, target);
	}
}
