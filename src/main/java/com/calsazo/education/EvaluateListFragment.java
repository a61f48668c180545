/*
 * Shows evaluation entries in a pull-to-refresh list. createContentView builds the list with
 * refresh enabled at both ends and attaches EvaluateListRefreshListener. initData resets page to 1
 * and makes a TeacherDetailLoader with fixed arguments. onSuccess ends the refresh indicator and,
 * when the result is an EvaluateList and page is 1, installs a new PurchaseResultAdapter over its
 * result entries.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.data.PurchaseResultAdapter;
import com.calsazo.education.model.EvaluateList;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherDetailLoader;
import com.calsazo.education.widget.FrameFragment;

public class EvaluateListFragment extends FrameFragment implements DataCallback{
	private TeacherDetailLoader loader;

	private PullToRefreshListView listView;

	private PurchaseResultAdapter adapter;

	/**
	 * onSuccess installs a fresh adapter only while this is 1.
	 */
	private int page = 1;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.evaluate_list_fragment, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.evaluate_list_fragment);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new EvaluateListRefreshListener(this));
		return view;
	}

	@Override
	protected final void initData() {
		page = 1;
		loader = new TeacherDetailLoader(getActivity());
		loader.setCallback(this);
		loader.load("1","1427731200012","10");
	}

	@Override
	public final void refreshData() {

	}

	@Override
	public final void onSuccess(Object result) {
		// Runs before the type check, so the indicator stops for any result, including one that is
		// not an EvaluateList.
		listView.onRefreshComplete();
		if (result instanceof EvaluateList) {
			EvaluateList list = (EvaluateList) result;
			if (1 == page) {
				adapter = new PurchaseResultAdapter(getActivity(),list.result);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public final void onFailure(Object result) {

	}
}
