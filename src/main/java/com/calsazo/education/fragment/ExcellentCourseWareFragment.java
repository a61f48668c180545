/*
 * Shows a pull-to-refresh list of excellent courseware backed by an ExcellentCourseAdapter built
 * from the hosting activity. Tapping a row opens the purchase dialog of its courseware through
 * DialogHelper and applies the slide-left transition. The initData and refreshData hooks are
 * empty, so this fragment starts no loading of its own.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.pay.DialogHelper;
import com.calsazo.education.data.ExcellentCourseAdapter;
import com.calsazo.education.model.EvaluateList;
import com.calsazo.education.widget.FrameFragment;

//excellent courseware list page fragment
public class ExcellentCourseWareFragment extends FrameFragment implements AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private ExcellentCourseAdapter adapter;

	@Override
	protected final View createContentView( LayoutInflater inflater, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.excellent_courseware_fragment, null);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.excellent_courseware_fragment);
		adapter = new ExcellentCourseAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return rootView;
	}

    @Override
    protected final void initData() {
        
    }

    @Override
    public final void refreshData() {
        
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Activity activity = getActivity();
        new DialogHelper();
        // The tapped row's courseware id goes to the purchase dialog of the COURSE_WARE type.
        Bundle row = new Bundle();
        row.putInt("courseId", Integer.parseInt(((EvaluateList.Row) adapterView.getItemAtPosition(position)).id));
        DialogHelper.show(activity, row, R.string.courseware_purchase, CoursewareType.COURSE_WARE);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);   
    }

	
}
