/*
 * Shows a paged list of a teacher's messages, or of one message's replies when a parent id is
 * given, and sends new ones from the text box. newInstance packs the ids into the arguments, and
 * createContentView reads them back and wires up the pull-to-refresh list and the send button.
 * Pull-down and refreshData ask for the first page, and pull-up asks for the page after the last
 * id shown. Every answer, whether a page or a posted message, comes back through onSuccess or
 * onFailure, which tell them apart by type.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calsazo.education.adapter.TeacherMessageAdapter;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.TeacherMessageCountEvent;
import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.education.model.TeacherMessageListModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.widget.FrameFragment;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * The messages on a teacher's page, newest first, ten a page, with a box to leave one; with parentId
 * the replies to that message (floor parentFloor) instead, where what is sent is a reply to it.
 */
public class TeacherMessageFragment extends FrameFragment implements DataCallback, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    String teacherId;
    String parentId;
    int parentFloor;
    PullToRefreshListView listView;
    TeacherMessageAdapter adapter;
    ListStateManager<PullToRefreshListView> listState;
    EditText input;

    public static TeacherMessageFragment newInstance(String teacherId, String parentId, int parentFloor) {
        TeacherMessageFragment fragment = new TeacherMessageFragment();
        Bundle args = new Bundle();
        args.putString("teacher_id", teacherId);
        args.putString("teacher_message_parent_id", parentId);
        args.putInt("teacher_message_parent_floor", parentFloor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The fields are filled from the arguments here because refresh, the pull handlers and
        // onClick all read them afterwards.
        teacherId = getArguments().getString("teacher_id");
        parentId = getArguments().getString("teacher_message_parent_id");
        parentFloor = getArguments().getInt("teacher_message_parent_floor");
        View view = inflater.inflate(R.layout.fragment_teacher_message, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_teacher_message);
        listState = new ListStateManager<PullToRefreshListView>(listView, getActivity(), ListStateManager.TYPE_LIST);
        // top-level messages open their replies; replies are not tapped
        adapter = new TeacherMessageAdapter(getActivity(), TextUtils.isEmpty(parentId) ? 0 : 1);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        input = (EditText) view.findViewById(R.id.et_teacher_message);
        // For a reply list the hint names the parent's floor, so floor 3 gives 回复3#.
        input.setHint(TextUtils.isEmpty(parentId) ? "给老师留言" : "回复" + parentFloor + "#");
        view.findViewById(R.id.btn_teacher_message_send).setOnClickListener(this);
        return view;
    }

    @Override
    public final void refreshData() {
        listState.setState(ListStateManager.STATE_LOADING);
        refresh(false);
    }

    /** Asks for the first page again. */
    public final void refresh(boolean isRefresh) {
        // A new TeacherApi is made for each request, and each one calls back into this fragment.
        TeacherApi api = new TeacherApi(getActivity());
        api.setCallback(this);
        if (TextUtils.isEmpty(parentId)) {
            api.getFirstPageMessages(teacherId, isRefresh);
        } else {
            api.getFirstPageReplies(teacherId, parentId, isRefresh);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh(true);
    }

    /** The page after the last message shown. */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Paging goes by the id of the last message shown, not by a page number; when nothing is
        // shown, the empty id is sent.
        String lastId = adapter.getCount() == 0 ? "" : adapter.getMessages().getLast().id;
        TeacherApi api = new TeacherApi(getActivity());
        api.setCallback(this);
        if (TextUtils.isEmpty(parentId)) {
            api.getNextPageMessages(teacherId, lastId);
        } else {
            api.getNextPageReplies(teacherId, parentId, lastId);
        }
    }

    /** Sends the message in the box. */
    @Override
    public void onClick(View v) {
        TeacherApi api = new TeacherApi(getActivity());
        api.setCallback(this);
        // The trimmed text goes out with parentId, so in a reply list it is sent as a reply; the
        // answer returns as a TeacherMessageListItem.
        api.addTeacherMessage(teacherId, input.getText().toString().trim(), parentId);
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof TeacherMessageListModel) {
            TeacherMessageListModel page = (TeacherMessageListModel) data;
            listView.onRefreshComplete();
            // A first page replaces what is shown, and a next page is appended after it.
            if (!page.isNextPage) {
                adapter.getMessages().clear();
            }
            adapter.getMessages().addAll(page.result.data);
            adapter.notifyDataSetChanged();
            if (adapter.getCount() == 0) {
                listState.setState(ListStateManager.STATE_EMPTY);
            } else {
                // A page shorter than ten marks the end: 7 rows give STATE_NO_MORE and a full 10
                // give STATE_HIDDEN. If no more rows exist, the next pull-up returns 0 rows and
                // then shows no-more.
                listState.setState(page.result.data.size() < 10 ? ListStateManager.STATE_NO_MORE : ListStateManager.STATE_HIDDEN);
            }
            // Only the first page of top-level messages posts the total count, so reply lists and
            // later pages never post it.
            if (!page.isNextPage && TextUtils.isEmpty(parentId)) {
                EventBus.getDefault().post(new TeacherMessageCountEvent(page.result.totalNum));
            }
        } else if (data instanceof TeacherMessageListItem) {
            // After a post, the box is emptied and the first page is reloaded so the new message
            // shows at the top. Other screens are told through the event bus.
            input.setText("");
            refresh(true);
            EventBus.getDefault().post(new MessageAddRemoveEvent(false, true, teacherId));
        }
    }

    @Override
    public final void onFailure(Object data) {
        listView.onRefreshComplete();
        // The list turns to the error state only for a failed page load or a failure without data;
        // a failed post only ends the pull animation.
        if (data == null || data instanceof TeacherMessageListModel) {
            listState.setState(ListStateManager.STATE_ERROR);
        }
    }
}
