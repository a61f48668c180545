/*
 * Shows the videos of one chapter from the local video table and refreshes that table from the
 * backend. onCreateView builds the adapter on a direct query of the table, so rows kept from
 * before show at once, and then sends the request. onSuccess replaces the chapter's rows and swaps
 * in a fresh cursor. Only courseId filters the table; type goes only into the request.
 */
package com.calsazo.education.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calsazo.education.adapter.VideoListAdapter;
import com.calsazo.education.model.VideoItem;
import com.calsazo.education.model.VideoListModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.VideoRequest;
import com.education.studyking.R;

/**
 * A list of videos (type 1: the videos of the chapter courseId). The list comes from the backend
 * into the local "video" table, and is shown from there.
 */
public class VideoFragment extends Fragment implements DataCallback {
    static final String[] FROM = {VideoItem.Columns.VIDEO_NAME, VideoItem.Columns.DESCRIPTION};
    static final int[] TO = {R.id.tv_video_name, R.id.tv_video_description};

    private int type;
    private int courseId;
    ListView listView;
    VideoListAdapter adapter;

    public static VideoFragment newInstance(int type, int courseId) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        courseId = getArguments().getInt("courseId");
        View view = inflater.inflate(R.layout.video_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_video);
        // The query runs on the calling thread, and from here on its cursor belongs to the
        // adapter, which closes it through changeCursor.
        adapter = new VideoListAdapter(getActivity(), query(), FROM, TO);
        listView.setAdapter(adapter);
        VideoRequest request = new VideoRequest(getActivity());
        request.setCallback(this);
        request.loadVideos(type, courseId);
        return view;
    }

    private Cursor query() {
        return getActivity().getContentResolver().query(VideoItem.Columns.URI, null, VideoItem.Columns.CHAPTER_ID + " = ?",
                new String[] {String.valueOf(courseId)}, "_id");
    }

    /** The chapter's videos replace the ones kept before. */
    @Override
    public void onSuccess(Object data) {
        // A detached fragment has no activity to reach the resolver through, so a late answer is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        ContentResolver resolver = getActivity().getContentResolver();
        // Deleting first means videos no longer on the backend disappear and a repeated load does
        // not duplicate rows.
        resolver.delete(VideoItem.Columns.URI, VideoItem.Columns.CHAPTER_ID + " = ?", new String[] {String.valueOf(courseId)});
        for (VideoItem video : ((VideoListModel) data).result) {
            ContentValues values = new ContentValues();
            values.put(VideoItem.Columns.CHAPTER_ID, courseId);
            values.put(VideoItem.Columns.VIDEO_ID, video.videoId);
            values.put(VideoItem.Columns.VIDEO_NAME, video.videoName);
            values.put(VideoItem.Columns.VIDEO_PHOTO, video.videoPhoto);
            values.put(VideoItem.Columns.VIDEO_URL, video.videoUrl);
            values.put(VideoItem.Columns.VIDEO_TIME, video.videoTime);
            values.put(VideoItem.Columns.VIDEO_COMMENT_NUM, video.videoCommentNum);
            values.put(VideoItem.Columns.DESCRIPTION, video.description);
            // Every inserted row carries the chapter id, which is what query filters on.
            resolver.insert(VideoItem.Columns.URI, values);
        }
        // changeCursor, unlike swapCursor, closes the old cursor, which this fragment opened
        // itself.
        adapter.changeCursor(query());
    }

    /** The videos kept from before stay. */
    @Override
    public void onFailure(Object data) {
    }

    @Override
    public void onDestroyView() {
        // Passing null closes the last cursor when the view goes away.
        adapter.changeCursor(null);
        super.onDestroyView();
    }
}
