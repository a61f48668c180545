/*
 * Binds a cursor of videos to video_item rows showing thumbnail, new badge, name, description,
 * comment count and duration. getView checks the base class's mDataValid, moves mCursor to the row
 * and reuses or creates a view; newView stores a VideoItemViewHolder as its tag. bindView reads
 * the columns, then attaches listeners for playing the video and for opening its comments.
 * playVideo starts VideoPlayActivity and records the video as played through UserSession, and
 * bindView consults UserSession to show the new badge.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.VideoPlayActivity;
import com.calsazo.education.login.UserSession;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 微课Adapter
 */
public final class VideoListAdapter extends SimpleCursorAdapter {

	private LayoutInflater inflater;
	/**
	 * Applied only in newView when a row is created. The default is W1.
	 */
	private int itemBackground = R.color.W1;

	/**
	 * Sends the URL and name as extras, then marks the video id as played. The id itself is not
	 * put in the intent.
	 */
	static void playVideo(VideoListAdapter adapter, String videoUrl, String videoName, String videoId) {
		Intent intent = new Intent(adapter.mContext, VideoPlayActivity.class);
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("videoName", videoName);
		adapter.mContext.startActivity(intent);
		UserSession.markVideoPlayed(adapter.mContext, videoId);
	}

	public VideoListAdapter(Context context, Cursor cursor, String[] from, int[] to) {
		// This is the support library's SimpleCursorAdapter constructor without a flags argument.
		super(context, R.layout.video_item, cursor, from, to);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// mDataValid is false while there is no usable cursor, so this throws instead of binding.
		if (!mDataValid) {
			throw new IllegalStateException("this should only be called when the cursor is valid");
		}
		if (!mCursor.moveToPosition(position)) {
			throw new IllegalStateException("couldn't move cursor to position " + position);
		}

		if (convertView == null) {
			v = newView(mContext, mCursor, parent);
		} else {
			v = convertView;
		}
		bindView(v, mContext, mCursor);
		return v;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {

		VideoItemViewHolder viewHolder = (VideoItemViewHolder) view.getTag();

		String videoName = cursor.getString(cursor.getColumnIndex("videoName"));
		int commentNum = cursor.getInt(cursor.getColumnIndex("videoCommentNum"));
		String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
		final String photoUrl = cursor.getString(cursor.getColumnIndex("videoPhoto"));
		int time = cursor.getInt(cursor.getColumnIndex("videoTime"));
		final String videoUrl = cursor.getString(cursor.getColumnIndex("videoUrl"));
		final String description = cursor.getString(cursor.getColumnIndex("description"));
		// A status of 1 shows the new badge. Any other value makes it INVISIBLE, so it still takes
		// up space in the layout.
		int status = UserSession.getVideoStatus(context, videoId);

		viewHolder.newBadge.setVisibility((status == 1 ? View.VISIBLE : View.INVISIBLE));
		// A non-empty photo URL is loaded with VideoPhotoLoadListener. With neither a photo nor a
		// video URL, the default drawable is set. With no photo but a video URL, neither branch
		// runs.
		if (!TextUtils.isEmpty(photoUrl)) {
			ImageLoader.getInstance().displayImage(photoUrl, viewHolder.photoImg, EDUApplication.videoOptions, new VideoPhotoLoadListener(this, viewHolder));
		} else if (TextUtils.isEmpty(videoUrl)) {
			viewHolder.photoImg.setBackgroundResource(R.drawable.knowledge_default);
		}
		viewHolder.photoImg.setOnClickListener(new VideoClickListener(this, videoId, videoUrl, videoName, viewHolder));
		viewHolder.commentLayout.setOnClickListener(new VideoCommentClickListener(this, videoId));
		viewHolder.nameTv.setText(videoName);

		// A zero count clears the text and hides the view, so no "0" is shown.
		if (commentNum != 0) {
			viewHolder.commentNumTv.setText(String.valueOf(commentNum));
			viewHolder.commentNumTv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.commentNumTv.setText("");
			viewHolder.commentNumTv.setVisibility(View.GONE);
		}
		viewHolder.descriptionTv.setText(description);

		// 时长格式：超过一小时为 h:mm:ss，否则为 mm:ss
		int hours = 0;
		int minutes = 0;
		// Worked examples: 3725 gives seconds 125, hours 1, minutes 2 and seconds 5, so "1:02:05".
		// 3600 is not above 3600, so it gives minutes 60 and seconds 0, shown as "60:00". 59 gives
		// "00:59". Hours are never zero-padded.
		int seconds = time % 3600;
		if (time > 3600) {
			hours = time / 3600;
			if (seconds != 0) {
				if (seconds < 60) {
					minutes = 0;
				} else {
					minutes = seconds / 60;
					seconds %= 60;
				}
			}
		} else {
			minutes = time / 60;
			seconds = time % 60;
		}
		String minuteText;
		if (minutes < 10) {
			minuteText = "0" + minutes;
		} else {
			minuteText = String.valueOf(minutes);
		}
		String secondText;
		if (seconds < 10) {
			secondText = "0" + seconds;
		} else {
			secondText = String.valueOf(seconds);
		}
		viewHolder.timeTv.setText(hours == 0 ? minuteText + ":" + secondText : hours + ":" + minuteText + ":" + secondText);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {

		View view = inflater.inflate(R.layout.video_item, null);
		// The background is set only here, at creation. bindView does not touch it.
		view.setBackgroundResource(itemBackground);
		VideoItemViewHolder vh = new VideoItemViewHolder(this);
		vh.innerLayout = (RelativeLayout) view.findViewById(R.id.layout_inner_recommend_teacher);
		vh.photoImg = (ImageView) view.findViewById(R.id.iv_video_photo);
		vh.newBadge = (TextView) view.findViewById(R.id.ic_new_video);
		vh.nameTv = (TextView) view.findViewById(R.id.tv_video_name);
		vh.timeTv = (TextView) view.findViewById(R.id.tv_video_time);
		vh.descriptionTv = (TextView) view.findViewById(R.id.tv_video_description);
		vh.commentNumTv = (TextView) view.findViewById(R.id.tv_video_comment_num);
		vh.commentLayout = (LinearLayout) view.findViewById(R.id.video_comment_ll);
		view.setTag(vh);

		return view;
	}
	public final void setItemBackground(int itemBackground) {
		this.itemBackground = itemBackground;
		this.notifyDataSetChanged();
	}
}
