/*
 * Shows the user's subject books in a pull-to-refresh list that BookPresenter fills page by page.
 * createContentView builds the list, its state manager and BookAdapter. initData then makes this
 * fragment the presenter's DataCallback and asks for page 1, so the views must exist before any
 * result arrives. onSuccess replaces or appends rows and advances page, while onFailure and empty
 * results switch the list state. BookEvents posted on EventBus update single rows from
 * registration in initData until onDestroy.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.BookAdapter;
import com.calsazo.education.event.BookEvent;
import com.calsazo.education.model.MySubjectBookModel;
import com.calsazo.education.request.BookPresenter;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.widget.FrameFragment;

import de.greenrobot.event.EventBus;

public class MySubjectBookFragement extends FrameFragment implements DataCallback {
	BookAdapter bookAdapter;

	ListStateManager<PullToRefreshListView> listPresenter;

	private View rootView;
	PullToRefreshListView bookListView = null;

	/**
	 * Next page to ask for. It is reset to 1 in initData and raised only when a response brings
	 * rows.
	 */
	int page = 1;  // 当前页码

	Boolean loading = false; // 加载中标志

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_subject_book, null);

		bookListView = (PullToRefreshListView) rootView.findViewById(R.id.subjectBook);
		listPresenter = new ListStateManager<>(bookListView, getActivity(), ListStateManager.TYPE_SUBJECT_BOOK);
		// The list starts in the loading state until the first response or failure changes it.
		listPresenter.setState(ListStateManager.STATE_LOADING);
		bookListView.setOnRefreshListener(new SubjectBookRefreshListener(this));
		bookListView.setOnLastItemVisibleListener(new SubjectBookLastItemListener(this));
		// BOTH lets the user pull at the top and at the bottom of the list.
		bookListView.setMode(PullToRefreshBase.Mode.BOTH);
		bookAdapter = new BookAdapter(getActivity());
		bookListView.setAdapter(bookAdapter);
		bookListView.setOnItemClickListener(bookAdapter);
		return rootView;
	}


	private BookPresenter bookPresenter;
	@Override
	protected final void initData() {
		bookPresenter = new BookPresenter(getActivity());
		bookPresenter.setCallback(this);
		page = 1;
		loadPage(false, page);
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus delivers this on the main thread, so the adapter is changed on the same thread that
	 * draws the list.
	 */
	public void onEventMainThread (BookEvent event){
		bookAdapter.updateItem(event.bookId, event.type, event.comment);
	}

	@Override
	public final void refreshData() {

	}

	public final void loadPage(Boolean isFresh, int pageNo){
		bookPresenter.load(isFresh, pageNo);
	}

	@Override
	public final void onSuccess(Object data) { // 成功
		if (data instanceof MySubjectBookModel) {
			// 处理数据
			loading = false;
			bookListView.onRefreshComplete();
			MySubjectBookModel myBookModel = (MySubjectBookModel) data;
			if (myBookModel != null && myBookModel.result != null) {
				// An empty page marks the end of the list and leaves page as it is.
				if (myBookModel.result.data == null || myBookModel.result.data.size() == 0) { // 没有数据时不再加载
					listPresenter.setState(ListStateManager.STATE_NO_MORE);
				}else{
					// The choice follows the page number in the response, not the page field. A
					// response with pageno 1 and 20 books replaces all rows, then page goes from 1
					// to 2. A later response with pageno 2 appends its books.
					if (1 == myBookModel.result.pageno) { // 第一页 就覆盖
						if (bookAdapter.getData() != null) {
							bookAdapter.getData().clear();
						}
						bookAdapter.setData(myBookModel.result.data);
					}else { // 非第一页就循环add
						bookAdapter.getData().addAll(myBookModel.result.data);
					}
					bookAdapter.notifyDataSetChanged();
					page ++;
				}
			}else{ // null
				listPresenter.setState(ListStateManager.STATE_NO_MORE);
			}
		}
	}

	@Override
	public final void onFailure(Object error) { // 失败
		loading = false;
		// Stops the pull indicator as a success does, then shows the error state instead of the
		// list.
		bookListView.onRefreshComplete();
		listPresenter.setState(ListStateManager.STATE_ERROR);
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
