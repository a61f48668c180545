/*
 * Loads a paged list of interaction-study items into a pull-to-refresh list and opens the detail
 * screen for a tapped item. refresh resets pageIndex to 1, and requestPage builds a new loader
 * with this fragment as its callback. onSuccess then either installs a new adapter for page one or
 * appends to the current one, and advances pageIndex. A tap reads the item from the adapter, asks
 * the latest loader to update the item's status, and starts the detail screen with request code
 * 99; the parent activity answers that code by calling refresh.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.education.data.InteractionStudyListAdapter;
import com.calsazo.education.model.InteractionStudyListItem;
import com.calsazo.education.model.InteractionStudyListWhole;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherDetailLoader;
import com.calsazo.education.util.LoadStateView;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.education.widget.FrameFragment;

import java.util.ArrayList;

public class InteractionStudyListFragment extends FrameFragment implements AdapterView.OnItemClickListener, DataCallback {

    private PullToRefreshListView    listView;
    private InteractionStudyListActivity    parentActivity;
    private TeacherDetailLoader presenter;
    private InteractionStudyListAdapter    adapter;
    /**
     * Number of the next page to ask for: refresh sets it to 1, and each non-empty page adds one.
     */
    int pageIndex;
    
    private LoadStateView<PullToRefreshListView> loadState;

    InteractionStudyListWhole listData = null;
    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(com.education.studyking.R.layout.interaction_study_list_fragment, null);
        parentActivity = (InteractionStudyListActivity)getActivity();
        // Registering with the activity lets its onActivityResult reach refresh.
        parentActivity.fragment = this;
        listView = (PullToRefreshListView) view.findViewById(com.education.studyking.R.id.interaction_study_list_fragment);
        // BOTH enables pull-down and pull-up, which are handled by
        // InteractionStudyRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        
        loadState = new LoadStateView<PullToRefreshListView>(listView, getActivity());
        // The list starts in the no-more state until a result changes it.
        loadState.setState(LoadStateView.STATE_NO_MORE);
        
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new InteractionStudyRefreshListener(this));
        
        return view;
    }
    
    public final void refresh() {
        pageIndex = 1;
        requestPage(pageIndex + "");
    }

    public final void requestPage(String page) {
        // A new loader is made for each request. onItemClick uses presenter too, so a click
        // depends on initData having already run refresh.
        presenter = new TeacherDetailLoader(getActivity());
        presenter.setCallback(this);
        //获取互动学习列表
        presenter.loadPage(page);
    }
   
    @Override
    protected final void initData() {
        refresh();
    }
    
    @Override
    public final void refreshData() {
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public final void onSuccess(Object result) {
        // The refresh spinner is stopped first, whatever type of result arrives.
        listView.onRefreshComplete();
        if (result instanceof InteractionStudyListWhole) {
            listData = (InteractionStudyListWhole)result;
            if (listData != null && listData.result != null) {
                if (listData.result.size() != 0) {
                    // Example: page 1 with 10 items makes a new adapter and sets pageIndex to 2;
                    // the next non-empty page is appended and sets it to 3.
                    if (1 == pageIndex) {
                        adapter = new InteractionStudyListAdapter(getActivity(), listData.result);
                        listView.setAdapter(adapter);
                    } else {
                        // The adapter exists here because pageIndex only rises above 1 after page
                        // 1 has installed one.
                        adapter.addItems(listData.result);
                        adapter.notifyDataSetChanged();
                    }
                    pageIndex ++;
                } else {
                    // An empty first page disables pulling and shows the empty state; an empty
                    // later page leaves the list and pageIndex unchanged.
                    if (1 == pageIndex) {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        loadState.setState(LoadStateView.STATE_EMPTY);
                    }
                }
            }
        }
    }
    
    @Override
    public final void onFailure(Object result) {
        listView.onRefreshComplete();
        // Any failure shows the error state, even when earlier pages are already on screen.
        loadState.setState(LoadStateView.STATE_ERROR);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity act = getActivity();
        Intent intent = new Intent(act, InteractionStudyDetailActivity.class);
        //获取当前item对象
        if (adapter != null) {
            ArrayList<InteractionStudyListItem> data = adapter.getItems();
            if (data != null) {
                if (data.size() != 0) {
                    // Positions count the list's header row, so a tap on the first item has
                    // position 1 and reads index 0.
                    InteractionStudyListItem info = data.get(position-1);
                    //老师ID
                    String teacherId = info.teacherId;
                    //类型
                    String teacherOfferType = info.teacherOfferType;
                    String teacherOfferId = info.teacherOfferId;
                    String teacherOfferDesc = info.teacherOfferDesc;
                    String dialogType = info.dialogType;
                    int type = 0;
                    // An empty dialogType gives type 0; a non-numeric one makes parseInt throw
                    // NumberFormatException.
                    if (!StringUtils2.isEmpty(dialogType)) {
                        type = Integer.parseInt(dialogType);
                    }
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("teacherOfferType", teacherOfferType);
                    intent.putExtra("teacherOfferId", teacherOfferId);
                    intent.putExtra("teacherOfferDesc", teacherOfferDesc);
                    intent.putExtra("type", type);
                    // presenter is the loader from the most recent requestPage call, created by
                    // initData's refresh.
                    presenter.updateItemStatus(teacherOfferId, teacherOfferType, teacherId);
                    // Starting from the activity, not the fragment, makes the activity's
                    // onActivityResult receive code 99.
                    act.startActivityForResult(intent, 99);
                    act.overridePendingTransition(com.education.studyking.R.anim.push_left_in, com.education.studyking.R.anim.push_left_out);
                }
            }
        }
    }
}
