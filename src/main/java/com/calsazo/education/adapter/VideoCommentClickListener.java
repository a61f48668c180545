package com.calsazo.education.adapter;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.VideoCommentActivity;

/** A tap on a video's comment count opens the comments of that video. */
final class VideoCommentClickListener implements View.OnClickListener {
    final String videoId;

    VideoCommentClickListener(VideoListAdapter adapter, String videoId) {
        this.videoId = videoId;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(), VideoCommentActivity.class);
        intent.putExtra("videoId", this.videoId);
        view.getContext().startActivity(intent);
    }
}
