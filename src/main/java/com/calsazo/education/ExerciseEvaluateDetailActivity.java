/*
 * Shows one exercise's reviews as a paged list with five tab filters, where each tab button has a
 * matching indicator view at the same array index. Resuming the screen and switching tabs both go
 * through reload, which clears the rows, moves the indicator and asks for page 1. Pulling down
 * restarts at page 1, and pulling up asks for the next page. Replies come back through onSuccess
 * and onFailure, which replace or append rows, advance the page counter and switch the list state
 * helper between hidden, empty and network-error. The layout with id layout_my_evaluation is shown
 * only when the buy_status extra is true.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.EvaluateAdapter;
import com.calsazo.education.model.ExerciseEvaluateModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.ExerciseEvaluateRequest;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.network.NetworkUtil;

public class ExerciseEvaluateDetailActivity extends BaseFragmentActivity implements View.OnClickListener, DataCallback {

	PullToRefreshListView listView;

	EvaluateAdapter adapter = null;

	private View[] bottomIndicators = new View[5];
	private View[] tabButtons = new View[5];

	private String exerciseId;
	private boolean buyStatus;

	/**
	 * Next page to request. It is reset to 1 by pull-down and by reload, and raised only after a
	 * reply that brought rows: once page 1 arrives with items it becomes 2, so the next pull-up
	 * asks for page 2.
	 */
	int page = 1;
	boolean loading = false;

	private ListStateManager<PullToRefreshListView> loadingHelper;

	private RelativeLayout myEvaluationLayout;
	/**
	 * Index into tabButtons and bottomIndicators, and also the filter sent with every page
	 * request.
	 */
	private int selectedTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// data
		Intent intent = getIntent();
		// Both extras are optional: without exercises_id the id stays null, and without buy_status
		// the flag stays false.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("exercises_id")) {
					exerciseId = bundle.getString("exercises_id");
				}
				if (bundle.containsKey("buy_status")) {
					buyStatus = bundle.getBoolean("buy_status");
				}
			}
		}

		setContentView(R.layout.exercise_evaluate);
		listView = (PullToRefreshListView) findViewById(R.id.evaluate_ptr_listview);
		// Pull-up passes page as it stands, which after a successful reply is one past the last
		// page shown.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loading = true;
				loadPage(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPage(page);
			}
		});
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		loadingHelper = new ListStateManager<PullToRefreshListView>(listView, this, ListStateManager.TYPE_EVALUATE);
		loadingHelper.setState(ListStateManager.STATE_HIDDEN);

		// No request is made here; the first load comes from onResume, which runs after onCreate
		// and checks the network again.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			loadingHelper.setState(ListStateManager.STATE_NETWORK_ERROR);
		}

		tabButtons[0] = (TextView) findViewById(R.id.btn_evaluate_all);
		tabButtons[1] = (TextView) findViewById(R.id.btn_evaluate_good);
		tabButtons[2] = (TextView) findViewById(R.id.btn_evaluate_common);
		tabButtons[3] = (TextView) findViewById(R.id.btn_evaluate_bad);
		tabButtons[4] = (TextView) findViewById(R.id.btn_evaluate_mine);
		tabButtons[0].setOnClickListener(this);
		tabButtons[1].setOnClickListener(this);
		tabButtons[2].setOnClickListener(this);
		tabButtons[3].setOnClickListener(this);
		tabButtons[4].setOnClickListener(this);

		bottomIndicators[0] = findViewById(R.id.evaluate_all_bottom);
		bottomIndicators[1] = findViewById(R.id.evaluate_good_bottom);
		bottomIndicators[2] = findViewById(R.id.evaluate_common_bottom);
		bottomIndicators[3] = findViewById(R.id.evaluate_bad_bottom);
		bottomIndicators[4] = findViewById(R.id.evaluate_mine_bottom);

		myEvaluationLayout = (RelativeLayout) findViewById(R.id.layout_my_evaluation);
		if (!buyStatus) {
			myEvaluationLayout.setVisibility(View.GONE);
		}

		selectedTab = 0; // 默认选中全部评论
	}

	/**
	 * Writes the same extra keys that onCreate reads back, then plays the slide-in animation for
	 * the new screen.
	 */
	public static void start(Activity activity, String exerciseId, Boolean buyStatus) {
		Intent intent = new Intent(activity, ExerciseEvaluateDetailActivity.class);
		intent.putExtra("exercises_id", exerciseId);
		intent.putExtra("buy_status", buyStatus);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/** The latest page request; only its reply reaches the list. */
	private ExerciseEvaluateRequest request;

	/**
	 * The parameter shadows the field. The request uses the value passed and the tab selected at
	 * call time. A reply still on its way for an earlier request, such as another tab's, is
	 * dropped.
	 */
	protected final void loadPage(int page) {
		if (request != null) {
			request.setCallback(null);
		}
		request = new ExerciseEvaluateRequest(this);
		request.setCallback(this);
		request.loadEvaluations(exerciseId, selectedTab, page);
	}
	
	/*
	 * 刷新
	 */
	private void reload() {
		// Old rows are cleared before the request goes out, so a new tab never shows the previous
		// tab's reviews while it loads.
		if (adapter != null) {
			adapter.getData().clear();
			adapter.notifyDataSetChanged();
		}
		loadingHelper.setState(ListStateManager.STATE_HIDDEN);

		// Exactly one indicator is visible; INVISIBLE rather than GONE keeps each tab's layout
		// space.
		for (int i = 0; i < 5; i++) {//选中条目
			if (i == selectedTab) {
				bottomIndicators[i].setVisibility(View.VISIBLE);
			} else {
				bottomIndicators[i].setVisibility(View.INVISIBLE);
			}
		}
		
		// When offline, no request is sent and page is left unchanged; only the error state is
		// shown.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			loadingHelper.setState(ListStateManager.STATE_NETWORK_ERROR);
		} else {
			page = 1;
			loadPage(page);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabButtons.length; i++) {
			// Tapping the tab that is already selected matches no branch and causes no reload.
			if (tabButtons[i] == v && selectedTab != i) {
				selectedTab = i;
				reload();
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object object) {
		loading = false;
		// A reply of any other type is ignored entirely, and the pull-to-refresh indicator is not
		// completed.
		if (object instanceof ExerciseEvaluateModel) {
			listView.onRefreshComplete();

			ExerciseEvaluateModel model = (ExerciseEvaluateModel) object;
			if (model.result != null && model.result.data != null && model.result.data.size() != 0) {
				// The first non-empty reply creates and attaches the adapter; later ones replace
				// the rows when page is 1 and append otherwise. For example, a tab switch calls
				// reload, which sets page to 1, so that tab's first reply replaces the rows.
				if (adapter == null) {
					adapter = new EvaluateAdapter(this, exerciseId);
					adapter.setData(model.result.data);
					listView.setAdapter(adapter);
				} else {
					if (page == 1) {
						adapter.getData().clear();
					}
					adapter.getData().addAll(model.result.data);
				}

				adapter.notifyDataSetChanged();

				page++;
			} else {
				// An empty page keeps any rows already listed and only shows the empty state when
				// the list has nothing, such as the first page of a tab with no reviews.
				if (adapter != null && adapter.getCount() > 0) {
					loadingHelper.setState(ListStateManager.STATE_HIDDEN);
				} else {
					loadingHelper.setState(ListStateManager.STATE_EMPTY);
				}
			}
		}
	}

	@Override
	public final void onFailure(Object object) {
		loading = false;
		listView.onRefreshComplete();
		// Any failure shows the network-error state, whether or not rows are already listed.
		loadingHelper.setState(ListStateManager.STATE_NETWORK_ERROR);
	}

	@Override
	public int titleRes() {
		return R.string.evaluate_detail_title;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen reloads the current tab from
		// page 1.
		reload();
	}
	@Override
	protected void onDestroy() {


		super.onDestroy();


	}
}
