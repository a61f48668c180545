/*
 * Shows teachers near the device by hosting a TeacherFragment child and acting as its
 * TeacherListCallback. Both request methods read the last location held by EDUApplication and send
 * TeacherApi requests whose results go to the child. With no location they show a toast instead
 * and send nothing. The first request uses offset 0.0, later ones use the child's load-more
 * offset, and every request carries the onlyUnfollowed filter. Each loaded list updates the nearby
 * count text.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.adapter.CountSource;
import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ListDataAdapter;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.util.ToastUtil;

public class NearbyTeacherFragment extends FrameFragment implements TeacherListCallback{
	private Context context;

	private CheckBox onlyUnfollowedBox;
	/**
	 * Sent as the filter with each nearby request. The checkbox listener is built with this
	 * fragment.
	 */
	boolean onlyUnfollowed = false;

	private TeacherFragment teacherFragment;

	private TextView countText;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_nearby_teacher, null);

		context = getActivity();
		teacherFragment = TeacherFragment.newInstance(5);
		teacherFragment.setCallback(this);
		// The child is put in this fragment's own manager right away, in place of a list an
		// earlier view left there.
		getChildFragmentManager().beginTransaction().replace(R.id.fl_fragment_nearby_teacher, teacherFragment).commitNowAllowingStateLoss();

		countText = (TextView) rootView.findViewById(R.id.tv_nearby_teacher_count_text);

		onlyUnfollowedBox = (CheckBox) rootView.findViewById(R.id.checkbox_only_show_unfollowed);
		onlyUnfollowedBox.setOnCheckedChangeListener(new OnlyUnfollowedCheckedListener(this));

		return rootView;
	}

	@Override
	protected final void initData() {

	}

	@Override
	public final void refreshData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public final void refresh(){
		if (teacherFragment != null){
			teacherFragment.refreshList();
		}
	}

	@Override
	public final ListDataAdapter createListLoader(PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// No footer is added here, because the count is shown in countText above the list instead.
		return new ListStateManager<>(listView, getActivity(), ListStateManager.TYPE_NEARBY_TEACHER);
	}

	@Override
	public final void onTeacherListLoaded(TeacherListModel teacherList) {
		// Appending an empty string turns the number into text, so 12 becomes "12". It is set on
		// every load, first page or later.
		countText.setText(teacherList.nearbyTeacherCount + "");
	}

	/**
	 * Follow changes leave this screen as it is.
	 */
	@Override
	public final void onSelectionChanged(CountSource countSource, FollowEvent event) {

	}

	@Override
	public final void onRefreshRequested(boolean isRefresh) {
		// The location is read again for each request, so a refresh made after the location
		// arrives can go through where an earlier one showed the toast.
		AMapLocation location = EDUApplication.getInstance().getLocation();
		if (location != null) {
			TeacherApi api = new TeacherApi(getActivity());
			api.setCallback(teacherFragment);
			// Offset 0.0 with the flag true starts the list over.
			api.getNearbyTeachers(true, location.getLatitude(), location.getLongitude(), 0.0, onlyUnfollowed);
		}else{
			ToastUtil.show(getActivity(), "未能获取到位置，请打开定位开关");
		}
	}

	@Override
	public final void loadTeacherPage(int target) {
		AMapLocation location = EDUApplication.getInstance().getLocation();
		if (location != null) {
			TeacherApi api = new TeacherApi(getActivity());
			api.setCallback(teacherFragment);
			// Continues from the child's load-more offset, with the same location lookup and
			// filter as a refresh.
			api.getNearbyTeachers(false, location.getLatitude(), location.getLongitude(), teacherFragment.getLoadMoreOffset(), onlyUnfollowed);
		}else{
			ToastUtil.show(getActivity(), "未能获取到位置，请打开定位开关");
		}
	}
}
