/*
 * Shows three tabs in a TabPageViewLearnCircle built over KnowledgePagerAdapter. The tab view is
 * inserted at index 0 of the root inflated from learn_circle_activity, and the first tab is
 * selected before the root becomes the content view. Only results for request code 1 are handled,
 * by passing them to ActivityToast.handleActivityResult with this activity; any other code only
 * reaches the base class.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.TabPageViewLearnCircle;

public class KnowledgePointActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TabPageViewLearnCircle tabView;
	private String[] tabTitles=new String[]{"我的","习题集","视频"};
	private com.calsazo.education.adapter.KnowledgePagerAdapter pagerAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup root = (ViewGroup) View.inflate(this, R.layout.learn_circle_activity, null);
		pagerAdapter=new com.calsazo.education.adapter.KnowledgePagerAdapter(getSupportFragmentManager(),this);
		tabView=new TabPageViewLearnCircle(this, tabTitles, pagerAdapter);
		RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// Index 0 places the tab view beneath the root's other children, and FILL_PARENT on both
		// axes makes it fill the root.
		root.addView(tabView.getView(),0, layoutParams);
		// The first tab is selected before setContentView, so the screen opens on that tab.
		tabView.selectTab(0);
		setContentView(root);
		
	}
	@Override
	public String title() {
		return "讲解宝典";
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The result code and data are passed along unchanged; there is no check of the result
		// code here.
		case 1:
			ActivityToast.handleActivityResult(KnowledgePointActivity.this, resultCode, data);
		break;

		}
	}
}
