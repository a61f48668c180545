/*
 * Shows a pull-to-refresh list of topics that is filled from a cursor loader and refreshed by
 * network requests. createContentView reads the tag_id and ismine arguments and sets up the views,
 * doAfterCreate starts loader 4, onCreateLoader turns mode and type into queryType, and
 * onLoadFinished wraps the cursor in a TopicCursorAdapter and then calls loadTopics. loadTopics
 * sends a TopicListRequest, and its outcome comes back through onSuccess or onFailure, which clear
 * the loading flag and switch the list state. Pulls on the list, a TopicRefreshEvent on the hot
 * list and a return from the new-post screen all go through loadTopics again.
 */
package com.calsazo.education;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.data.TopicCursorAdapter;
import com.calsazo.education.data.TopicLoader;
import com.calsazo.education.event.TopicRefreshEvent;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TopicListRequest;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class CircleFragment extends FrameFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		DataCallback {

	public static int TYPE_ALL = 1;
	public static int TYPE_HOT = 2;
	public static int TYPE_FOLLOW = 3;
	public static String tagName = null;

	public String TAG = CircleFragment.class.getName();

	TopicLoader topicLoader;
	TopicCursorAdapter adapter;
	PullToRefreshListView listView;
	private View rootView;
	private CircleFragment fragment;
	private View loadingView;

	private OnItemActionListener itemListener;
	private ListStateManager<PullToRefreshListView> listState;
	/**
	 * Set from the ismine argument or setMode; 0 picks the query by type, 1, 2 and 3 pick fixed
	 * queries, and any non-zero value reaches the adapter as true.
	 */
	int mode = 0;

	/**
	 * 圈子类型：全部 || 精华 || 关注
	 */
	int type;

	/**
	 * 初次加载使用
	 */
	int PAGE_FIRST = 1;

	/**
	 * 下拉加载更多使用
	 */
	int PAGE_LOAD_MORE = 2;

	/**
	 * 页码
	 */
	int page = 1;

	/**
	 * Replaced by the tag_id argument whenever arguments exist, so it can become null if that key
	 * is absent; onClick maps null back to "2".
	 */
	private String tagId = "2";
	/**
	 * True while a request is in flight; loadTopics drops calls made meanwhile, and only onSuccess
	 * or onFailure with a TopicListModel clear it.
	 */
	private boolean loading = false;
	private String filterFirst;
	private String filterSecond;
	/**
	 * Computed in onCreateLoader and also sent with every request, so a request made before the
	 * loader is created carries 0.
	 */
	private int queryType = 0;

	/**
	 * View ids handed to the adapter together with TopicLoader.FROM_COLUMNS.
	 */
	int[] itemViewIds = new int[] { R.id.avatar, R.id.name,
			R.id.grade, R.id.content,
			R.id.photo,  R.id.post_time_content };

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		LogUtil.debug(TAG, "onLoadFinished");
		// A new adapter is built for each cursor delivered; mode != 0 is passed as a flag, and the
		// mode itself is passed again through setMode.
		adapter = new TopicCursorAdapter(getActivity(), fragment, cursor,
				TopicLoader.FROM_COLUMNS, itemViewIds, mode != 0);
		adapter.setMode(mode);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		adapter.setOnItemActionListener(itemListener);
		LogUtil.debug(TAG, "onLoadFinished");
		// The loader's rows are shown first, then a network fetch of the current page starts with
		// clearContent true.
		loadTopics(true, 0L, this.mode, page, type);
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	public final void setType(int type) {
		this.type = type;
	}
	
	public final void setFilterFirst(String filterFirst) {
		this.filterFirst = filterFirst;
	}
	
	public final void setFilterSecond(String filterSecond) {
		this.filterSecond = filterSecond;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		LogUtil.debug(TAG, "onCreateLoader");
		// Mapping: mode 1 gives 3, mode 2 gives 6, mode 3 gives 5, and mode 0 gives 1, 2 or 7 for
		// TYPE_ALL, TYPE_HOT or TYPE_FOLLOW; any other combination keeps the previous queryType,
		// initially 0.
		if (mode == 1) {
			queryType = 3;
		} else if (mode == 0) {
			if (type == TYPE_ALL) {
				queryType = 1;
			} else if (type == TYPE_HOT) {
				queryType = 2;
			} else if (type == TYPE_FOLLOW) {
				queryType = 7;
			}
		} else if (mode == 2) {
			queryType = 6;
		} else if (mode == 3) {
			queryType = 5;
		}
		topicLoader = new TopicLoader(getActivity().getApplicationContext(), queryType, null);
		return topicLoader;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		LogUtil.debug(TAG, "onLoaderReset");
		adapter.swapCursor(null);
	}

	@Override
	protected final View createContentView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.circle, null);
		// Registered here and unregistered in onDestroy; onEventMainThread receives
		// TopicRefreshEvent only in between.
		EventBus.getDefault().register(this);

		Bundle bundle = getArguments();
		if (null != bundle) {
			tagId = bundle.getString("tag_id");
			// getInt yields 0 when ismine is absent, which selects the type-based queries.
			mode = bundle.getInt("ismine");
		}

		itemListener = new TopicItemListener(this);

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		loadingView = rootView.findViewById(R.id.view_loading);
		rootView.findViewById(R.id.post_iv).setOnClickListener(this);
		fragment = this;

		listState = new ListStateManager<PullToRefreshListView>(listView,
				this.getActivity(), 1);
		// The list stays in the loading state until onSuccess or onFailure switches it.
		listState.setState(ListStateManager.STATE_LOADING);

		listView.setOnRefreshListener(new PullRefreshListener(this));
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		loadingView.setVisibility(View.VISIBLE);
		return rootView;
	}

	/**
	 * Event Bus Receive
	 */
	public void onEventMainThread(TopicRefreshEvent event) {
		// Only the hot list reacts to the refresh event. It restarts at page 1 in its own mode.
		if (type == TYPE_HOT) {
			page = 1;
			loadTopics(true, 0L, this.mode, this.page, this.type);
		}
	}

	@Override
	protected final void doAfterCreate() {
		LogUtil.debug("doAfterCreate", "doAfterCreate");
		if (getActivity() != null) {
			// initLoader reuses an existing loader with id 4 instead of calling onCreateLoader
			// again.
			getLoaderManager().initLoader(4, null, this);
		}
	}

	/**
	 * Handles a pull on the list: a refresh from the first page or loading the next page.
	 */
	static void onPullRefresh(CircleFragment fragment, int direction) {
		// TYPE_ALL pages by number: page starts at 1 and onSuccess raises it, so after the first
		// load a bottom pull asks for page 2, then 3, while a top pull resets it to 1 and clears.
		// Mode 0 is sent here, not fragment.mode.
		if (fragment.type == TYPE_ALL) {
			if (direction == fragment.PAGE_FIRST) {
				fragment.page = 1;
				fragment.loadTopics(true, 0L, 0, fragment.page, fragment.type);
			} else {
				fragment.loadTopics(false, 0L, 0, fragment.page, fragment.type);
			}
			LogUtil.debug("第几页", "" + fragment.page);
		} else if (direction == fragment.PAGE_FIRST) {
			fragment.loadTopics(true, 0L, fragment.mode, fragment.page, fragment.type);
		} else if (direction == fragment.PAGE_LOAD_MORE && fragment.adapter.getCount() > 0) {
			int lastPosition = fragment.adapter.getCount() - 1;
			Cursor item = (Cursor) fragment.adapter.getItem(lastPosition);
			fragment.loadTopics(false,
					fragment.mode == 0 ? item.getLong(item.getColumnIndex("lastmodify"))
					: item.getLong(item.getColumnIndex("postCreateTime")), fragment.mode, fragment.page, fragment.type);
		}
	}

	final void loadTopics(boolean clearContent, long postTime, int mode,
			int page, int type) {
		// With no activity the fragment is not attached, so nothing is sent.
		if (getActivity() == null) {
			return;
		}

		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			// A call made while a request runs is dropped, not queued; the pull indicator is
			// stopped by the running request's callback.
			if (!loading) {
				loading = true;
				TopicListRequest request = new TopicListRequest(getActivity());
				request.setCallback(this);
				request.send(tagId, clearContent, postTime, mode, queryType,
						type, page, filterFirst, filterSecond);
			}
		} else {
			ToastUtil.show(this.getActivity(), "没有网络了，检查一下吧！");
			// Without a network, a RetryRunnable is posted on the list 100 ms later.
			listView.postDelayed(new RetryRunnable(this), 100L);
		}
	}

	@Override
	public final void onResumeView() {
		LogUtil.info("CircleFragment", "onResumeView() "
				+ System.currentTimeMillis());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in createContentView.
		EventBus.getDefault().unregister(this);
		LogUtil.info("CircleFragment", "onDestroy() " + System.currentTimeMillis());
	}

	/**
	 * 友盟
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause are reported under the same class name.
		MobclickAgent.onPageStart(CircleFragment.class.getName()); // 统计页面
		LogUtil.info("CircleFragment", "onResume() " + System.currentTimeMillis());
	}

	/**
	 * 友盟
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(CircleFragment.class.getName());
		LogUtil.info("CircleFragment", "onPause() " + System.currentTimeMillis());
	}

	public final void showEmptyState() {
		// Switches to the empty state only when the adapter holds exactly one row.
		if (adapter.getCount() == 1) {
			listState.setState(ListStateManager.STATE_EMPTY);
		}
	}

	@Override
	public final void onSuccess(Object data) {
		if (data instanceof TopicListModel) {
			listView.onRefreshComplete();
			loading = false;
			TopicListModel model = (TopicListModel) data;

			/**
			 * 下次使用分页查询获取更多数据
			 */
			if (type == TYPE_ALL) {
				// Only TYPE_ALL advances the page; the other types page by timestamp.
				page++;
			}

			// A null result leaves the list state and the loading view unchanged.
			if (model.result != null) {
				if (adapter.getCount() == 0) {
					listState.setStateWithMode(ListStateManager.STATE_EMPTY, this.mode);
				} else {
					listState.setState(ListStateManager.STATE_CONTENT);
				}
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onFailure(Object data) {
		loadingView.setVisibility(View.GONE);
		// The loading flag is reset only for a TopicListModel, yet the error state is shown for
		// any failure.
		if (data instanceof TopicListModel) {
			listView.onRefreshComplete();
			loading = false;
		}
		listState.setState(ListStateManager.STATE_ERROR);
	}

	public final void reload() {
		if (adapter != null) {
			adapter.reset();
		}
		// The cleared list starts again from the first page.
		page = 1;
		loadTopics(true, 0L, this.mode, this.page, this.type);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 222 is the request code used in onClick for NewPostActivity; any result code, a cancel
		// included, triggers a reload.
		if (requestCode == 222) {
			reload();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_iv:
			Intent intent = new Intent(getActivity(), NewPostActivity.class);
			// The circle's tag; "2" for a list of all tags.
			intent.putExtra("tag_id", tagId == null ? "2" : tagId);
			CircleFragment.this.startActivityForResult(intent, 222);
			break;
		}
	}

	public final void scrollToTop() {
		if (null != listView) {
			// getRefreshableView returns the wrapped list, and selecting position 0 jumps to its
			// top.
			listView.getRefreshableView().setSelection(0);
		}
	}

}
