package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.adapter.CountSource;
import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.event.FollowStateEvent;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ListDataAdapter;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.widget.FrameFragment;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A pulled, paged list of teachers. The type says which (TeacherApi's numbers): 0 recommended, 1 found
 * by name, 2 followed by the user, 3 recommended for batch follow, 4 followed, to ask about a question,
 * 5 nearby, 6 followed by another student. The host (TeacherListCallback) sends the requests with this
 * fragment as their callback. Tapping a teacher opens the teacher's home (request 102), or in type 4
 * asks that teacher to explain the question.
 */
public class TeacherFragment extends FrameFragment implements DataCallback, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    int type;
    String imageId;
    String questionId;
    /** The next page to ask for. */
    public int pageIndex = 1;
    TeacherListCallback callback;
    PullToRefreshListView listView;
    CountSource adapter;
    ListDataAdapter listState;

    public static TeacherFragment newInstance(int type) {
        TeacherFragment fragment = new TeacherFragment();
        Bundle args = new Bundle();
        args.putInt("key_teacher_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /** The user's teachers, to ask one of them to explain the question of the photo imageId. */
    public static TeacherFragment newInstance(String imageId, String questionId) {
        TeacherFragment fragment = newInstance(4);
        fragment.getArguments().putString("image_id", imageId);
        fragment.getArguments().putString("question_id", questionId);
        return fragment;
    }

    public final void setCallback(TeacherListCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        type = getArguments().getInt("key_teacher_type");
        imageId = getArguments().getString("image_id");
        questionId = getArguments().getString("question_id");
        View view = inflater.inflate(R.layout.fragment_teacher, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_teacher);
        listState = callback.createListLoader(listView);
        adapter = new CountSource(getActivity(), type);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected final void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public final void refreshData() {
        // a search shows nothing until a name is sent
        if (type != 1) {
            listState.setState(ListStateManager.STATE_LOADING);
        }
        callback.onRefreshRequested(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Asks the host for page 1 again. */
    public final void refreshList() {
        listState.setState(ListStateManager.STATE_LOADING);
        callback.onRefreshRequested(false);
    }

    /** Empties the list while a new one is asked for. */
    public final void resetList() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        listState.setState(ListStateManager.STATE_LOADING);
        postBatchState();
    }

    /** A new filter was sent: the teachers shown no longer match it. */
    public final void onFilterApplied() {
        resetList();
    }

    /** The number of teachers shown. */
    public final int getTeacherCount() {
        return adapter.getCount();
    }

    /** The distance of the farthest teacher shown: the next nearby page starts beyond it. */
    public final double getLoadMoreOffset() {
        return adapter.getCount() == 0 ? 0 : adapter.getItem(adapter.getCount() - 1).distance;
    }

    /** The ids of the teachers shown that the user does not follow. */
    public final LinkedList<String> getUnfollowedIds() {
        LinkedList<String> ids = new LinkedList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!adapter.getItem(i).isFollowed) {
                ids.add(adapter.getItem(i).id);
            }
        }
        return ids;
    }

    /** The batch-follow list tells its host whether anyone is left to follow. */
    private void postBatchState() {
        if (type == 3) {
            EventBus.getDefault().post(new FollowStateEvent(getUnfollowedIds().isEmpty()));
        }
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof TeacherListModel) {
            TeacherListModel model = (TeacherListModel) data;
            listView.onRefreshComplete();
            if (model.isUpdate) {
                adapter.clear();
                pageIndex = 1;
            }
            callback.onTeacherListLoaded(model);
            if (model.result != null && model.result.size() > 0) {
                adapter.addAll(model.result);
                pageIndex++;
            }
            adapter.notifyDataSetChanged();
            if (adapter.getCount() == 0) {
                listState.setState(ListStateManager.STATE_EMPTY);
            } else if (model.result == null || model.result.size() < 10) {
                listState.setState(ListStateManager.STATE_NO_MORE);
            } else {
                listState.setState(ListStateManager.STATE_HIDDEN);
            }
            postBatchState();
        } else if (data instanceof FollowModel) {
            // the teachers a follow-all followed
            for (String id : ((FollowModel) data).result) {
                FollowEvent event = new FollowEvent();
                event.teacherId = id;
                event.isFollow = true;
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public final void onFailure(Object data) {
        listView.onRefreshComplete();
        if (data instanceof TeacherListModel) {
            listState.setState(ListStateManager.STATE_ERROR);
        }
    }

    /** Follow changes made anywhere show here; the user's own list drops a teacher no longer followed. */
    public void onEventMainThread(FollowEvent event) {
        Iterator<TeacherItem> it = adapter.iterator();
        while (it.hasNext()) {
            TeacherItem item = it.next();
            if (item.id.equals(event.teacherId) && item.isFollowed != event.isFollow) {
                item.isFollowed = event.isFollow;
                item.followedNum += event.isFollow ? 1 : -1;
                if (type == 2 && !event.isFollow) {
                    it.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
        postBatchState();
        callback.onSelectionChanged(adapter, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= adapter.getCount()) {
            return;
        }
        TeacherItem item = adapter.getItem(position);
        if (type == 4) {
            new TeacherApi(getActivity()).sendFeudQuestion(questionId, imageId, item.id);
        } else {
            Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
            intent.putExtra("teacher_id", item.id);
            getActivity().startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        callback.onRefreshRequested(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        callback.loadTeacherPage(pageIndex);
    }
}
