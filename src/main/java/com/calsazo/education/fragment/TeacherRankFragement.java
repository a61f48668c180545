/*
 * Shows the recommended-teacher ranking in a pull-to-refresh list, loading one page at a time
 * through TeacherApi. Pull-down and refreshData ask for page 1 as a refresh, pull-up asks for the
 * page held in the page field, and onSuccess appends the rows and moves that counter on. While the
 * fragment is registered on the event bus, follow changes made elsewhere update the matching rows
 * in place.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.calsazo.education.adapter.RecommendTeacherAdapter;
import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.model.RecommendTeacherItem;
import com.calsazo.education.model.RecommendTeachers;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.widget.FrameFragment;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** The teacher rank, most followed first, paged; follows made anywhere show in its rows. */
public class TeacherRankFragement extends FrameFragment implements DataCallback, PullToRefreshBase.OnRefreshListener2<ListView> {
    PullToRefreshListView listView;
    RecommendTeacherAdapter adapter;
    ListStateManager<PullToRefreshListView> listState;
    /** The next page to ask for. */
    int page = 1;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_rank, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_teacher_rank);
        listState = new ListStateManager<PullToRefreshListView>(listView, getActivity(), ListStateManager.TYPE_RANK);
        // The adapter starts on an empty list so that getCount and the follow handler work before
        // the first answer arrives.
        RecommendTeachers teachers = new RecommendTeachers();
        teachers.result = new ArrayList<RecommendTeacherItem>();
        adapter = new RecommendTeacherAdapter(getActivity(), teachers);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        return view;
    }

    @Override
    protected final void initData() {
        // This registration is matched by the unregister in onDestroy, and onEventMainThread
        // receives events only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void refreshData() {
        listState.setState(ListStateManager.STATE_LOADING);
        load(true, 1);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void load(boolean refresh, int pageNo) {
        TeacherApi api = new TeacherApi(getActivity());
        api.setCallback(this);
        api.getRecommendedTeachers(refresh, pageNo);
    }

    @Override
    public final void onSuccess(Object data) {
        // Every answer is taken as RecommendTeachers, the only type this fragment asks for.
        RecommendTeachers teachers = (RecommendTeachers) data;
        listView.onRefreshComplete();
        // A refresh answer drops the old rows and restarts the counter, so the page asked for
        // after it becomes 2.
        if (teachers.isUpdate) {
            adapter.clear();
            page = 1;
        }
        // page advances only on a non-empty answer, so an empty page is asked for again on the
        // next pull-up. For example, a refresh with 10 rows gives page 2 and STATE_HIDDEN, and a
        // pull-up that returns 4 rows gives page 3 and STATE_NO_MORE.
        if (teachers.result != null && teachers.result.size() > 0) {
            adapter.getTeachers().result.addAll(teachers.result);
            page++;
        }
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            listState.setState(ListStateManager.STATE_EMPTY);
        } else {
            listState.setState(teachers.result == null || teachers.result.size() < 10
                    ? ListStateManager.STATE_NO_MORE : ListStateManager.STATE_HIDDEN);
        }
    }

    @Override
    public final void onFailure(Object data) {
        listView.onRefreshComplete();
        listState.setState(ListStateManager.STATE_ERROR);
    }

    public void onEventMainThread(FollowEvent event) {
        for (RecommendTeacherItem item : adapter.getTeachers().result) {
            // Only rows whose followed flag differs from the event change, so a repeated event for
            // the same teacher does not count twice; following adds one and unfollowing takes one
            // away.
            if (item.teacherId.equals(event.teacherId) && item.isFollowed != event.isFollow) {
                item.isFollowed = event.isFollow;
                item.followedNum += event.isFollow ? 1 : -1;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(true, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(false, page);
    }
}
