/*
 * Shows the history list of problems from a cursor loader, with pull-to-refresh, an empty or
 * no-network state, a camera button and an edit mode for picking lines to delete. initData
 * registers a content observer and starts the loader. Each onLoadFinished builds a new
 * HistoryAdapter and hands it to the observer. Pull gestures reach onRefreshAction through
 * HistoryRefreshListener, and that calls loadHistory, which starts a ProblemDeleter request. The
 * refreshing flag, set through setLoading, holds back the empty-state update and the count sent to
 * the DataCallback until loading ends.
 */
package com.calsazo.education;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.data.HistoryAdapter;
import com.calsazo.education.data.ProblemChangeListener;
import com.calsazo.education.data.ProblemContentObserver;
import com.calsazo.education.data.ProblemCursorLoader;
import com.calsazo.education.model.Problem;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.ProblemDeleter;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class AllHistoryFragment extends FrameFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener {
	private ProblemCursorLoader cursorLoader;
	private ProblemDeleter requestTask;
	PullToRefreshListView listView;
	HistoryAdapter historyAdapter;
	private View emptyView;
	private ImageView emptyTakeImage, cameraButton;
	private ImageView emptyTakeButton;
	/**
	 * onRefreshAction acts only on these two values; any other action does nothing.
	 */
	static int ACTION_REFRESH = 1, ACTION_LOAD_MORE = 2;
	int[] viewIds = { R.id.name, R.id.subject_text, R.id.body, R.id.photo };
	public final int requestCodeFirst = 1023;
	public final int requestCodeSecond = 1024;
	private ProblemChangeListener changeListener;
	private RelativeLayout emptyContainer;// empty state
	private ProblemContentObserver contentObserver;
	private ListStateManager<PullToRefreshListView> networkTipHelper;
	private int pageSize = 9;
	/**
	 * While true, updateEmptyState and notifyCount do nothing, so the empty state and the count
	 * reflect only a finished load.
	 */
	Boolean refreshing = false;// loading
	DataCallback callback;

	// Refresh reloads from the start; load more continues after the id of the last item
	static void onRefreshAction(AllHistoryFragment fragment, int action) {
		String lastId = null;
		if (action == ACTION_REFRESH) {
			fragment.loadHistory(true, null);
		}
		else if (action == ACTION_LOAD_MORE) {
			int count = fragment.historyAdapter.getCount();
			if (count > 0) {
				HistoryAdapter adapter = fragment.historyAdapter;
				// The last item sits at count - 1, so with 9 items the id is read from position 8.
				// An empty adapter leaves lastId null.
				count--;
				Cursor item = (Cursor) adapter.getItem(count);
				lastId = item.getString(item.getColumnIndex("id"));
			}
			fragment.loadHistory(false, lastId);
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		// Each finished load replaces the adapter, so editMode and the content observer are handed
		// on again below.
		historyAdapter = new HistoryAdapter(getActivity(), cursor, ProblemCursorLoader.COLUMNS, viewIds);
		listView.setAdapter(historyAdapter);
		historyAdapter.setEditMode(editMode);
		contentObserver.setAdapter(historyAdapter);

		LogUtil.e("题目数量", String.valueOf(cursor.getCount()));

		// A new listener is made on each load and replaces the observer's old one.
		changeListener = new AllHistoryChangeListener(this);
		contentObserver.setChangeListener(changeListener);
		updateEmptyState();
		notifyCount();
	}

	public final void setCallback(DataCallback callback) {
		this.callback = callback;
	}

	/**
	 * -1 means no load has finished yet, which is different from a loaded but empty list (0);
	 * updateEmptyState treats both as empty.
	 */
	private int getItemCount() {
		return historyAdapter != null ? historyAdapter.getCount() : -1;
	}

	/**
	 * While loading, only a pull from the end is allowed; afterwards the list can be pulled both
	 * ways. historyAdapter is used without a null check, so a load must have finished first.
	 */
	public final void setLoading(Boolean loading) {
		if (loading) {
			if (listView != null)
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		else {
			if (listView != null)
				listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		this.refreshing = loading;
		historyAdapter.setLoading(loading);
		historyAdapter.notifyDataSetChanged();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		cursorLoader = new ProblemCursorLoader(getActivity().getApplicationContext());
		return cursorLoader;
	}

	/**
	 * An empty list shows the empty container when online, or the no-network tip when offline. A
	 * non-empty list hides the container and shows the camera, and also shows a toast when
	 * offline.
	 */
	protected final void updateEmptyState() {
		if (!refreshing) {
			if (getItemCount() == 0 || getItemCount() == -1) {
				if (NetworkUtil.isConnected(getActivity())) {
					emptyContainer.setVisibility(View.VISIBLE);
					cameraButton.setVisibility(View.GONE);
				}
				else {
					networkTipHelper.setState(ListStateManager.STATE_NO_NETWORK);
				}
			}
			else if (!NetworkUtil.isConnected(getActivity())) {
				emptyContainer.setVisibility(View.GONE);
				cameraButton.setVisibility(View.VISIBLE);
				ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
			}
			else {
				emptyContainer.setVisibility(View.GONE);
				cameraButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the cursor reference so the adapter no longer holds data the loader is releasing.
		historyAdapter.swapCursor(null);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.history, null);
		emptyContainer = (RelativeLayout) rootView.findViewById(R.id.empty);// empty state
		listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);

		// 列表容许用滚轴快速滑动
		listView.getRefreshableView().setVerticalScrollBarEnabled(true);
		
		emptyView = (View) getLayoutInflater(savedInstanceState).inflate(R.layout.main_list_empty, null);
		emptyTakeImage = (ImageView) emptyView.findViewById(R.id.take_image);

		emptyTakeButton = (ImageView) rootView.findViewById(R.id.empty_take_iv);
		cameraButton = (ImageView) rootView.findViewById(R.id.camera_ib);
		// All three views share onClick, which checks their ids.
		cameraButton.setOnClickListener(this);
		emptyTakeButton.setOnClickListener(this);
		emptyTakeImage.setOnClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new HistoryRefreshListener(AllHistoryFragment.this));
		// The manager draws list states such as the no-network tip over listView.
		networkTipHelper = new ListStateManager<PullToRefreshListView>(listView, getActivity(), ListStateManager.TYPE_HISTORY);
		return rootView;
	}

	@Override
	public final void refreshData() {

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(AllHistoryFragment.class.getName());
	}

	@Override
	protected final void initData() {
		contentObserver = new ProblemContentObserver(getActivity());
		// The observer watches the problem URI and its descendants (true). onDestroy unregisters
		// it.
		getActivity().getApplicationContext().getContentResolver().registerContentObserver(Problem.Columns.URI, true, contentObserver);
		// Loader id 3 with this fragment as callbacks leads to onCreateLoader and then
		// onLoadFinished.
		getLoaderManager().initLoader(3, null, this);
	}

	/**
	 * Does nothing when the fragment is detached. Each call makes a new request whose result goes
	 * to DeleteCallback.
	 */
	private void loadHistory(boolean isFirstTime, String lastId) {
		if (this.getActivity() != null) {
			requestTask = new ProblemDeleter(this.getActivity());
			requestTask.setCallback(new DeleteCallback(this));
			requestTask.load(isFirstTime, lastId);
		}
	}

	protected final void notifyCount() {
		if (!refreshing) {// 只有刷新数据后才会更新
			// Needs an adapter, so it is called only after a load has finished.
			Integer count = historyAdapter.getCount();
			if (callback != null) {
				callback.onSuccess(count);
			}
		}
	}

	@Override
	public void onDestroy() {
		// When detached, the observer is not unregistered here.
		if (this.getActivity() != null) {
			getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(AllHistoryFragment.class.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All three ids open the camera. isFastClick drops rapid repeat taps, and nothing
		// happens when HomeActivity has no instance.
		case R.id.cover_take_image:
		case R.id.empty_take_iv:
		case R.id.camera_ib:
			if (!ActivityToast.isFastClick()) {
				if (HomeActivity.getInstance() != null) {
					MobclickAgent.onEvent(HomeActivity.getInstance(), "Sub_Cam_Open");
					TCAgent.onEvent(HomeActivity.getInstance(), "Sub_Cam_Open");
					ActivityToast.startCamera(HomeActivity.getInstance());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only toggles the camera button; list pulling is set separately in setBrowseMode.
	 */
	public final void setCameraVisible(Boolean visible) {
		if (visible) {
			cameraButton.setVisibility(View.VISIBLE);
		}
		else {
			cameraButton.setVisibility(View.GONE);
		}
	}

	/** Browsing shows the camera button and lets the list be pulled; batch delete does neither. */
	public final void setBrowseMode(boolean browse) {
		setCameraVisible(browse);
		listView.setMode(browse ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.DISABLED);
	}

	/** In edit mode a tap on a line picks it for deletion; the mode outlives reloads of the list. */
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (historyAdapter != null) {
			historyAdapter.setEditMode(editMode);
		}
	}

	boolean editMode;
}
