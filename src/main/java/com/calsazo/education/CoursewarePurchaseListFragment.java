/*
 * Shows a pull-to-refresh purchase list and opens the courseware detail screen when a row is
 * tapped. The fragment is the callback for loaded data: onSuccess ends the refresh and, for an
 * EvaluateList on page 1, replaces the initial list adapter with a result adapter built from its
 * result. Refresh gestures go to a PurchaseListListener that holds this fragment.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.education.data.PurchaseListAdapter;
import com.calsazo.education.data.PurchaseResultAdapter;
import com.calsazo.education.model.EvaluateList;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.widget.FrameFragment;

public class CoursewarePurchaseListFragment extends FrameFragment implements AdapterView.OnItemClickListener, DataCallback {

	private int page = 1;

	private PullToRefreshListView listView;
	private PurchaseListAdapter listAdapter;
	private PurchaseResultAdapter resultAdapter;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.courseware_purchase_list_fragment, null);

		listView = (PullToRefreshListView) view.findViewById(R.id.courseware_purchase_list_fragment);
		// BOTH enables pull-down and pull-up, so either gesture reaches the refresh listener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listAdapter = new PurchaseListAdapter(getActivity());
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		listView.setOnRefreshListener(new PurchaseListListener(this));
		return view;
    }

    @Override
    protected final void initData() {

    }

    @Override
    public final void refreshData() {

    }

	@Override
	public final void onSuccess(Object data) {
		// The refresh indicator is stopped first, whatever type of data arrived.
		listView.onRefreshComplete();
		if (data instanceof EvaluateList) {
			EvaluateList list = (EvaluateList) data;
			// page starts at 1 and nothing here changes it, so an EvaluateList builds a fresh
			// adapter over list.result; any other page value leaves the list as it is.
			switch (page) {
			case 1:
				resultAdapter = new PurchaseResultAdapter(getActivity(), list.result);
				listView.setAdapter(resultAdapter);
				break;
			default:
				break;

			}
		}
	}

	@Override
	public final void onFailure(Object data) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = getActivity();
		activity.startActivity(new Intent(getActivity(), CoursewareDetailActivity.class));
		// The transition override takes effect only when called right after startActivity.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
