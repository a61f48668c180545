/*
 * Renders each row of a video-comment cursor as a comment item showing name, avatar, text, gender
 * marker and formatted time. getView moves the cursor to the requested row and reuses or creates a
 * row view; newView caches its child views in a CommentViewHolder stored as the view tag, and
 * bindView reads the named columns and fills that holder. The adapter is built with no cursor, so
 * one must be supplied before any row is requested.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.fragment.VideoCommentFragment;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 视频评论adapter
 */
public final class CommentCursorAdapter extends SimpleCursorAdapter {

	/**
	 * Taken from the system service in the constructor and used by newView for every new row.
	 */
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reassigned from getCursor() on each getView call, so it holds whichever cursor served the
	 * most recent row request.
	 */
	private Cursor cursor;

	public CommentCursorAdapter(Context context, String[] from, int[] to) {
		// The cursor starts as null. FLAG_REGISTER_CONTENT_OBSERVER makes the base class watch a
		// cursor, once one is supplied, for content changes.
		super(context, R.layout.video_comment_item, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		cursor = getCursor();
		// The cursor must be moved first because bindView reads whatever row the cursor is on. A
		// position outside the cursor's range throws here.
		if (!cursor.moveToPosition(position)) {
			throw new IllegalStateException("couldn't move cursor to position " + position);
		}
		// Logs, for each row request, the milliseconds elapsed since
		// VideoCommentFragment.startTime.
		LogUtil.e("VideoCommentFragment", "getView position : " + position + " time :" + (System.currentTimeMillis() - VideoCommentFragment.startTime));
		View v;
		// A null convertView means there is nothing to recycle, so a row with a fresh holder is
		// built. A recycled view already carries its holder tag.
		if (convertView == null) {
			v = newView(context, cursor, parent);
		} else {
			v = convertView;
		}
		bindView(v, context, cursor);
		return v;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// The tag is set by newView, so only views created there can be bound.
		CommentViewHolder viewHolder = (CommentViewHolder) view.getTag();

		// Columns are looked up by name on every bind. getColumnIndex returns -1 for a missing
		// name, so the cursor must supply all of these columns.
		String userName = cursor.getString(cursor.getColumnIndex("userName"));
		String userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
		String userId = cursor.getString(cursor.getColumnIndex("userId"));
		String message = cursor.getString(cursor.getColumnIndex("postContent"));
		long createTime = cursor.getLong(cursor.getColumnIndex("postCreateTime"));
		String postId = cursor.getString(cursor.getColumnIndex("postId"));
		int gender = cursor.getInt(cursor.getColumnIndex("userGender"));
		int videoId = cursor.getInt(cursor.getColumnIndex("videoId"));

		viewHolder.nameTv.setText(userName);
		// With no avatar URL, a local drawable is chosen by gender: 2 gives ic_girl, 1 gives
		// ic_boy, and any other value gives ic_gray. With a URL, the image loader fetches it using
		// the gray display options.
		if (TextUtils.isEmpty(userAvatar)) {
			if (gender == 2) {
				viewHolder.avatarImg.setImageResource(R.drawable.ic_girl);
			} else if (gender == 1) {
				viewHolder.avatarImg.setImageResource(R.drawable.ic_boy);
			} else {
				viewHolder.avatarImg.setImageResource(R.drawable.ic_gray);
			}
		} else {
			ImageLoader.getInstance().displayImage(userAvatar, viewHolder.avatarImg, EDUApplication.grayOptions, null);
		}
		viewHolder.contentTv.setText(message);
		// Gender 1 or 2 also shows the gender icon and sets the avatar background. Other values
		// hide the icon and clear the background.
		if (gender == 2) {
			viewHolder.genderImg.setVisibility(View.VISIBLE);
			viewHolder.genderImg.setImageResource(R.drawable.girl);
			viewHolder.avatarImg.setBackgroundResource(R.drawable.ic_girl);
		} else if (gender == 1) {
			viewHolder.genderImg.setVisibility(View.VISIBLE);
			viewHolder.genderImg.setImageResource(R.drawable.boy);
			viewHolder.avatarImg.setBackgroundResource(R.drawable.ic_boy);
		} else {
			viewHolder.genderImg.setVisibility(View.GONE);
			viewHolder.avatarImg.setBackgroundResource(0);
		}
		// The long read from postCreateTime is turned into display text by DateUtil.formatDate,
		// using the adapter's own context.
		viewHolder.timeTv.setText(DateUtil.formatDate(createTime, this.context));
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The item is inflated with a null parent, so the list's layout parameters are not applied
		// at inflation.
		View view = inflater.inflate(R.layout.video_comment_item, null);
		CommentViewHolder vh = new CommentViewHolder(this);
		vh.avatarImg = (ImageView) view.findViewById(R.id.iv_comment_video_avatar);
		vh.nameTv = (TextView) view.findViewById(R.id.tv_comment_video_name);
		vh.contentTv = (TextView) view.findViewById(R.id.tv_comment_video_content);
		vh.genderImg = (ImageView) view.findViewById(R.id.tv_comment_video_gender);
		vh.timeTv = (TextView) view.findViewById(R.id.tv_comment_video_time);
		view.setTag(vh);
		return view;
	}

}
