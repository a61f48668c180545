/*
 * Lists dynamics through DynamicLoader. The first page is asked for with no page id, and each
 * later page with the id of the last item shown, so paging follows a cursor rather than a page
 * number. firstPage is set just before each request and tells onSuccess whether to replace the
 * adapter's items or add to them. Static fields carry state across instances and from other
 * screens: currentTab picks the type when a view is created, rankCount and followedTeacherCount
 * are set from outside, and the hint and empty views are static so onNoTeacherFollowed can reach
 * them.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.RecommendTeacherActivity;
import com.calsazo.education.data.DynamicListAdapter;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.DynamicLoader;
import com.calsazo.education.widget.FrameFragment;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Dynamics in pages of PAGE_SIZE: on the learning circle (type 1) those of the followed teachers and
 * the user's own, in MyDynamicActivity (type 2) the user's own. Pull down reloads, pull up loads the
 * next page. On the circle a hint tells how many teachers the user follows while they are few; with
 * nothing to show, buttons lead to teachers, classmates and people nearby.
 */
public class LearnCircleDynamicFragment extends FrameFragment implements DataCallback, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    /**
     * Each request asks for this many items.
     */
    static final int PAGE_SIZE = 10;
    /** The list the next fragment shows (1 the circle, 2 the user's own); set before it is shown. */
    static int currentTab = 1;
    static int followedTeacherCount;
    /** How many friends the friends tab last showed. */
    static int rankCount;
    /**
     * Static so the static methods can reach them; they hold the views of the fragment whose view
     * was created last.
     */
    static View followHintLayout;
    static View emptyMessage;
    TextView followHintText;
    private int type;
    private PullToRefreshListView listView;
    private DynamicListAdapter adapter;
    private View loadingPage;
    /**
     * True when the pending answer replaces the list, false when it extends it.
     */
    boolean firstPage = true;

    public static void setType(int type) {
        currentTab = type;
    }

    public static void setRankCount(int count) {
        rankCount = count;
    }

    static void updateFollowedCount(int count) {
        followedTeacherCount = count;
    }

    /** Following no teacher and with no friend either, the user is offered ways to find some. */
    static void onNoTeacherFollowed() {
        // rankCount comes from the friends tab through setRankCount; emptyMessage only exists once
        // a view has been created.
        if (rankCount == 0) {
            emptyMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The type is copied when the view is created, so a later setType only affects fragments
        // created after that.
        type = currentTab;
        View view = inflater.inflate(R.layout.learn_circle_dynamic_fragment, null);
        followHintLayout = view.findViewById(R.id.top_layout);
        followHintLayout.setOnClickListener(this);
        followHintText = (TextView) view.findViewById(R.id.follow_hint_text);
        emptyMessage = view.findViewById(R.id.friend_teacher_empty_message);
        view.findViewById(R.id.btn_follow_teacher).setOnClickListener(this);
        view.findViewById(R.id.btn_follow_student).setOnClickListener(this);
        view.findViewById(R.id.btn_follow_nearby).setOnClickListener(this);
        loadingPage = view.findViewById(R.id.loading_page);
        listView = (PullToRefreshListView) view.findViewById(R.id.learn_circle_dynamic_list);
        adapter = new DynamicListAdapter(getActivity());
        listView.setAdapter(adapter);
        // BOTH enables pull down and pull up, which arrive in the two refresh methods below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void refreshData() {
        // A refresh asks for the newest page with no page id; on the circle (type 1) it also asks
        // how many teachers are followed, and that answer goes to FollowedCountListener.
        load(null);
        if (type == 1) {
            DynamicLoader loader = new DynamicLoader(getActivity(), type);
            loader.setCallback(new FollowedCountListener(this));
            loader.loadFollowedCount();
        }
    }

    private void load(String pageId) {
        DynamicLoader loader = new DynamicLoader(getActivity(), type);
        loader.setCallback(this);
        // The second argument is passed as null as given; a null pageId asks for the newest page.
        loader.load(PAGE_SIZE, null, pageId);
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        firstPage = true;
        load(null);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ArrayList<DynamicItem> items = adapter.getItems();
        // With nothing shown there is no last id to page from, so the pull just closes.
        if (items.isEmpty()) {
            listView.onRefreshComplete();
        } else {
            firstPage = false;
            // The last item's id is the cursor for the next page; for example, with ten items
            // shown, the tenth item's id is sent.
            load(items.get(items.size() - 1).getDynamicItemCommon().id);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // The spinner closes on every answer, whatever it holds.
        listView.onRefreshComplete();
        if (data instanceof DynamicMode) {
            ArrayList<DynamicItem> page = ((DynamicMode) data).getDynamicList();
            if (firstPage) {
                adapter.setItems(page);
            } else {
                // The new page is appended to the list that getItems() returns, and the notify
                // below redraws in either case.
                adapter.getItems().addAll(page);
            }
            adapter.notifyDataSetChanged();
            // The empty message is shown when no item is left after the answer.
            if (adapter.getCount() == 0) {
                emptyMessage.setVisibility(View.VISIBLE);
            }
        }
        // The loading cover hides on the first answer, whether or not it succeeded.
        loadingPage.setVisibility(View.GONE);
    }

    @Override
    public final void onFailure(Object data) {
        listView.onRefreshComplete();
        loadingPage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The teacher button and the hint bar keep RecommendTeacherActivity; the other two buttons
        // switch the target class.
        Intent intent = new Intent(getActivity(), RecommendTeacherActivity.class);
        if (v.getId() == R.id.btn_follow_student) {
            intent.setClass(getActivity(), com.calsazo.education.FindFriendActivity.class);
        } else if (v.getId() == R.id.btn_follow_nearby) {
            intent.setClass(getActivity(), com.calsazo.education.NearbyPeopleActivity.class);
        }
        startActivity(intent);
    }
}
