package com.calsazo.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.education.adapter.CountSource;
import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ListDataAdapter;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.widget.FrameFragment;

public class FriendFollowedTeacherFragment extends FrameFragment implements TeacherListCallback {

    private String studentId;
    private Context context;
    private TeacherFragment teacherFragment;

    /**
     * The id travels in the arguments so that it is restored when the system re-creates this
     * fragment.
     */
    public static FriendFollowedTeacherFragment newInstance(String studentId) {
        FriendFollowedTeacherFragment fragment = new FriendFollowedTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("studentId", studentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_other_followed_teacher, null);
        // Captured here and later handed to TeacherApi, so onRefreshRequested and loadTeacherPage rely
        // on this method having run.
        context = getActivity();
        if (getArguments() != null) {
            studentId = getArguments().getString("studentId");
        }

        teacherFragment = TeacherFragment.newInstance(6);
        teacherFragment.setCallback(this);
        // Skipped when the activity is gone or finishing. Put in this fragment's own manager, in
        // place of a list an earlier view left there; commitNowAllowingStateLoss does not throw
        // after state is saved.
        if(getActivity() != null && !getActivity().isFinishing()) {
            getChildFragmentManager().beginTransaction().replace(R.id.rl_friend_followed_teacher,
                    teacherFragment).commitNowAllowingStateLoss();
        }

        return root;
    }

    protected void onRetry() {}

    public void onRetryClick() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public ListDataAdapter createListLoader(PullToRefreshListView listView) {
        ListStateManager adapter = new ListStateManager<>(listView, context, ListStateManager.FLAG_TEACHER);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        return adapter;
    }

    @Override
    public void onTeacherListLoaded(TeacherListModel model) {

    }

    @Override
    public void onSelectionChanged(CountSource countSource, FollowEvent followEvent) {

    }

    @Override
    public void onRefreshRequested(boolean changed) {
        // Replies go to the child TeacherFragment, not to this fragment. A refresh always asks for
        // page 1 with the flag true, while loadTeacherPage passes false and the given page.
        TeacherApi teacherApi = new TeacherApi(context);
        teacherApi.setCallback(teacherFragment);
        teacherApi.getFollowedTeachers(true, 1, studentId);
    }

    @Override
    public void loadTeacherPage(int pageIndex) {
        TeacherApi teacherApi = new TeacherApi(context);
        teacherApi.setCallback(teacherFragment);
        teacherApi.getFollowedTeachers(false, pageIndex, studentId);
    }
}
