/*
 * Shows the courseware detail layout and nothing more. The content view is inflated from a fixed
 * layout. The item-click, data-loading and DataCallback hooks required by FrameFragment and the
 * implemented interfaces all have empty bodies, so no data is loaded, clicked or handled.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.education.studyking.R;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.widget.FrameFragment;

//introduce and about details of the courseware
public class CoursewareDetailFragment extends FrameFragment implements AdapterView.OnItemClickListener, DataCallback {

	@Override
	protected final View createContentView( LayoutInflater inflater, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.courseware_detail_fragment, null);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    
    @Override
    protected final void initData() {
        
    }

    @Override
    public final void refreshData() {
        
    }

    @Override
    public final void onSuccess(Object object) {
        
    }

    @Override
    public final void onFailure(Object object) {
        
    }	
}
