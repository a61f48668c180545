package com.calsazo.education.adapter;

import android.view.View;

/** A tap on a video's picture plays it; the row's new badge goes, as the video is now played. */
final class VideoClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final String videoId;
    final String videoUrl;
    final String videoName;
    final VideoItemViewHolder viewHolder;

    VideoClickListener(VideoListAdapter adapter, String videoId, String videoUrl, String videoName, VideoItemViewHolder viewHolder) {
        this.adapter = adapter;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.videoName = videoName;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        VideoListAdapter.playVideo(this.adapter, this.videoUrl, this.videoName, this.videoId);
        this.viewHolder.newBadge.setVisibility(View.INVISIBLE);
    }
}
