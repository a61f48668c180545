/*
 * Shows one teacher's activity feed in a pull-to-refresh list, taking the teacher id from the
 * launching intent's teacher_id extra. onCreate builds an empty adapter, attaches refresh and
 * last-item listeners that are handed this activity, and requests the first page through
 * loadDynamics. Each result comes back to onSuccess or onFailure, and both end the refresh state
 * and hide the loading page.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.data.DynamicListAdapter;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.DynamicLoader;

import java.util.ArrayList;

public class DynamicTeacherListActivity extends BaseFragmentActivity implements DataCallback {

	private PullToRefreshListView listView;
	DynamicListAdapter adapter;
	private DynamicLoader dataLoader;
	private int pageSize = 30;
	/**
	 * Read in onSuccess: true replaces the adapter's items with the new page, false appends the
	 * page to them.
	 */
	boolean firstPage = true;

	private String teacherId;

	public static void launch(Context context, String teacherId) {
		// context must be an Activity, because both the Intent constructor and startActivity cast
		// it, so any other Context throws ClassCastException.
		Intent intent = new Intent((Activity) context, DynamicTeacherListActivity.class);
		intent.putExtra("teacher_id", teacherId);
		((Activity) context).startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitleTv.setText("老师动态");
		setContentView(R.layout.learn_circle_dynamic_fragment);

		teacherId = getIntent().getStringExtra("teacher_id");

		// The empty message starts hidden; onSuccess shows it while the loaded list is empty and
		// hides it again once the list has items.
		findViewById(R.id.top_layout).setVisibility(View.GONE);
		findViewById(R.id.friend_teacher_empty_message).setVisibility(View.GONE);

		listView = (PullToRefreshListView) findViewById(R.id.learn_circle_dynamic_list);
		adapter = new DynamicListAdapter(this);
		adapter.setItems(new ArrayList<DynamicItem>());

		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new DynamicRefreshListener(this));
		listView.setOnLastItemVisibleListener(new DynamicLoadMoreListener(this));

		loadDynamics(null);
	}

	void loadDynamics(String pageId) {
		// Each call makes a fresh loader and replaces the field, asking for pageSize items of this
		// teacher's feed at pageId.
		dataLoader = new DynamicLoader(this, 1);
		dataLoader.setCallback(this);
		dataLoader.load(pageSize, teacherId, pageId);
	}

	@Override
	public final void onSuccess(Object data) {
		// Runs before the type check so the pull gesture always ends, even for a result that is
		// not a DynamicMode.
		listView.onRefreshComplete();

		if (data instanceof DynamicMode) {
			DynamicMode result = (DynamicMode) data;

			// Appending reuses the adapter's own list: 30 shown items plus a 30-item page leave 60
			// items in that same list.
			if (!firstPage && adapter != null) {
				ArrayList<DynamicItem> list = adapter.getItems();
				list.addAll(result.getDynamicList());
				adapter.setItems(list);
			} else {
				adapter.setItems(result.getDynamicList());
			}

			adapter.notifyDataSetChanged();

			// An empty list shows the empty-message panel, hides the student and nearby buttons,
			// and turns the teacher button into a no-activity notice with its own click listener.
			if (adapter != null && (adapter.getItems() == null || adapter.getItems().size() == 0)) {
				findViewById(R.id.friend_teacher_empty_message).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_follow_student).setVisibility(View.INVISIBLE);
				((Button) findViewById(R.id.btn_follow_teacher)).setText("该老师还没有动态哦");
				((Button) findViewById(R.id.btn_follow_teacher)).setOnClickListener(new FollowTeacherClickListener(this));
				findViewById(R.id.btn_follow_nearby).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.friend_teacher_empty_message).setVisibility(View.GONE);
			}
		}
		findViewById(R.id.loading_page).setVisibility(View.GONE);
	}

	@Override
	public final void onFailure(Object data) {
		findViewById(R.id.loading_page).setVisibility(View.GONE);
		listView.onRefreshComplete();
	}
}
