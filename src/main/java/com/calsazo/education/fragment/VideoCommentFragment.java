/*
 * Loads a video's comments page by page through VideoRequest and shows them through a CursorLoader
 * over the local comment table. CommentCacheManager writes each successful page to the table, and
 * the page and loaded counters move on with it. The scroll listener reads those counters and the
 * loading flag to decide when to ask for the next page. The list itself is fed only by the
 * loader's cursor, never from onSuccess.
 */
package com.calsazo.education.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calsazo.education.adapter.CommentCursorAdapter;
import com.calsazo.education.data.CommentCacheManager;
import com.calsazo.education.model.VideoComment;
import com.calsazo.education.model.VideoCommentListModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.VideoRequest;
import com.education.studyking.R;

/**
 * The comments on one video, newest first. Pages come from the backend into the local
 * "video_comment" table and are shown from there; the next page loads when the list is scrolled
 * to its end.
 */
public class VideoCommentFragment extends Fragment implements DataCallback, LoaderManager.LoaderCallbacks<Cursor>,
        AbsListView.OnScrollListener {
    static final String[] FROM = {VideoComment.Columns.USER_NAME, VideoComment.Columns.POST_CONTENT};
    static final int[] TO = {R.id.tv_comment_video_name, R.id.tv_comment_video_content};

    /** When the comments were first asked for; the adapter logs each row's time since. */
    public static long startTime;

    private String videoId;
    ListView listView;
    CommentCursorAdapter adapter;
    /**
     * page counts the answers received (0 until the first) and loadedCount the rows received so
     * far. totalNum is the backend's total from the latest answer, and loading blocks a second
     * request while one is still out.
     */
    int page;
    int loadedCount;
    int totalNum;
    boolean loading;

    public static VideoCommentFragment newInstance(String videoId) {
        VideoCommentFragment fragment = new VideoCommentFragment();
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCommentResultListener(CommentResultListener listener) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoId = getArguments().getString("videoId");
        View view = inflater.inflate(R.layout.video_comment_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_video_comment);
        adapter = new CommentCursorAdapter(getActivity(), FROM, TO);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // The loader starts before the first request so that rows already in the table for this
        // video show while page 1 is fetched.
        getLoaderManager().initLoader(0, null, this);
        startTime = System.currentTimeMillis();
        load(1);
        return view;
    }

    private void load(int pageNo) {
        loading = true;
        VideoRequest request = new VideoRequest(getActivity());
        request.setCallback(this);
        request.loadComments(videoId, pageNo);
    }

    @Override
    public void onSuccess(Object data) {
        // loading is cleared before the detached check, so it is reset even when the answer is
        // dropped.
        loading = false;
        if (getActivity() == null) {
            return;
        }
        VideoCommentListModel.Result result = ((VideoCommentListModel) data).result;
        // For example, with totalNum 25 and pages of 10: after page 1, page is 1 and loadedCount
        // is 10. Reaching the end of the list then asks for page 2, and later page 3, after which
        // loadedCount 25 stops further loads.
        page++;
        loadedCount += result.data.size();
        totalNum = result.totalNum;
        CommentCacheManager.save(getActivity(), videoId, result);
    }

    @Override
    public void onFailure(Object data) {
        // Clearing loading lets the next scroll to the end retry the same page, since page was not
        // advanced.
        loading = false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), VideoComment.Columns.URI, null, VideoComment.Columns.VIDEO_ID + " = ?",
                new String[] {videoId}, VideoComment.Columns.POST_CREATE_TIME + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor leaves closing the old cursor to the loader, which owns it.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** The last row in view asks for the next page, while there is one. */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps an empty list from counting as scrolled to its end, and page >
        // 0 waits for the first answer.
        if (!loading && page > 0 && loadedCount < totalNum && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load(page + 1);
        }
    }
}
