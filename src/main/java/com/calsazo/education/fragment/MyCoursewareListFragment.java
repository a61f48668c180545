/*
 * Lists courseware in a pull-to-refresh list, and any tap opens the courseware detail screen. The
 * list first shows an ExcellentCourseAdapter, and pull gestures go to CoursewareRefreshListener,
 * which receives this fragment. Replies reach onSuccess, which for the first page of an
 * EvaluateList switches the list to a PurchaseResultAdapter.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.CoursewareDetailActivity;
import com.calsazo.education.data.ExcellentCourseAdapter;
import com.calsazo.education.data.PurchaseResultAdapter;
import com.calsazo.education.model.EvaluateList;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.widget.FrameFragment;

public class MyCoursewareListFragment extends FrameFragment implements AdapterView.OnItemClickListener, DataCallback {

    private PullToRefreshListView listView;

    private PurchaseResultAdapter evaluateAdapter;
    private ExcellentCourseAdapter courseAdapter;
    /**
     * Page number of the reply being handled; only page 1 replaces the adapter, and nothing in
     * this class changes it from 1.
     */
    private int pageIndex = 1;

    @Override
    protected final void initData() {
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_courseware_list_fragment, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.my_courseware_list_fragment);
        // Both pull directions are enabled.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        courseAdapter = new ExcellentCourseAdapter(getActivity());
        listView.setAdapter(courseAdapter);

        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new CoursewareRefreshListener(this));

        return view;
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public final void onSuccess(Object o) {
        // Called on every reply before its type is checked.
        listView.onRefreshComplete();

        if (o instanceof EvaluateList) {

            EvaluateList result = (EvaluateList) o;
            if (1 == pageIndex) {
                // On page 1 the list gets a new adapter built from result.result, which replaces
                // the adapter set in createContentView.
                evaluateAdapter = new PurchaseResultAdapter(getActivity(), result.result);
                listView.setAdapter(evaluateAdapter);
            }
        }
    }

    @Override
    public final void onFailure(Object object) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every item opens the same detail screen with a slide-left transition; position and id
        // are not passed on.
        Activity activity = getActivity();
        activity.startActivity(new Intent(getActivity(), CoursewareDetailActivity.class));
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
