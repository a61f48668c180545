/*
 * Shows a ranked list of recommended teachers taken from a RecommendTeachers result list, using
 * one teacher_rank_item row per teacher. getView builds or reuses a RecommendTeacherViewHolder. It
 * gives the first three positions medal images, fills in name, grade, subject, follower count and
 * the follow-state button, and attaches click listeners to the button and to the whole row.
 * startTeacherDetail opens the detail screen for one teacher. clear empties the same result list
 * that getCount, getItem and getView all read.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.model.RecommendTeacherItem;
import com.calsazo.education.model.RecommendTeachers;
import com.calsazo.education.request.DataCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class RecommendTeacherAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, DataCallback {

	/**
	 * startTeacherDetail casts this to Activity, so the adapter must be built with an Activity
	 * context.
	 */
	Context context;

	/**
	 * The result list is read directly and never copied. Changes made through getTeachers appear
	 * after notifyDataSetChanged.
	 */
	RecommendTeachers teachers;

	private LayoutInflater inflater = null;
	
	/**
	 * These are zero-based list positions: 0, 1 and 2 receive the gold, silver and bronze medals.
	 */
	private final int rankFirst = 0;
	private final int rankSecond = 1;
	private final int rankThird = 2;

	/**
	 * The teacher id goes in the "teacher_id" extra with request code 103, so the host Activity
	 * receives the result under code 103.
	 */
	static void startTeacherDetail(RecommendTeacherAdapter adapter, String teacherId) {
		Intent intent = new Intent(adapter.context, TeacherDetailActivity.class);
		intent.putExtra("teacher_id", teacherId);
		((Activity) adapter.context).startActivityForResult(intent, 103);
	}

	public RecommendTeacherAdapter(Context context, RecommendTeachers teachers) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.teachers = teachers;
	}

	@Override
	public final int getCount() {
		// No null check is made, so teachers and its result list must both be set.
		return teachers.result.size();
	}

	@Override
	public final Object getItem(int position) {
		return teachers.result.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		RecommendTeacherViewHolder viewHolder;
		// A recycled view keeps its holder tag. Every field below is reset on each bind, so a
		// reused row does not keep the previous teacher's medal, button state or org label.
		if (null != convertView) {
			viewHolder = (RecommendTeacherViewHolder) convertView.getTag();
		} else {
			viewHolder = new RecommendTeacherViewHolder(this);
			convertView = inflater.inflate(R.layout.teacher_rank_item, null);
			viewHolder.numberTv = (TextView) convertView.findViewById(R.id.number);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.teacher_name);
			viewHolder.subjectTv = (TextView) convertView.findViewById(R.id.tv_sicence);
			viewHolder.gradeTv = (TextView) convertView.findViewById(R.id.tv_grade);
			viewHolder.attentionCountTv = (TextView) convertView.findViewById(R.id.tv_attention_count);
			viewHolder.goldLabelImg = (ImageView) convertView.findViewById(R.id.ic_gold_lable);
			viewHolder.avatarImg = (ImageView) convertView.findViewById(R.id.user_image);
			viewHolder.orgLabelImg = (ImageView) convertView.findViewById(R.id.organization_lable);
			viewHolder.attentionBtn = (Button) convertView.findViewById(R.id.btn_attention);
			convertView.setTag(viewHolder);
		}

		RecommendTeacherItem item = teachers.result.get(position);
		// The rank text comes from item.id, not from the position.
		viewHolder.numberTv.setText(item.id + "");// 显示排名

		// Styling depends on the list position. For example, position 1 gets the Y3 text color and
		// the silver medal, while position 5 gets G3 and has its medal image hidden.
		if (position == rankFirst) {
			viewHolder.numberTv.setTextColor(context.getResources().getColor(R.color.Y3));
			viewHolder.goldLabelImg.setBackgroundResource(R.drawable.ic_gold_meda);
			viewHolder.goldLabelImg.setVisibility(View.VISIBLE);
		} else if (position == rankSecond) {
			viewHolder.numberTv.setTextColor(context.getResources().getColor(R.color.Y3));
			viewHolder.goldLabelImg.setBackgroundResource(R.drawable.ic_silver_medal);
			viewHolder.goldLabelImg.setVisibility(View.VISIBLE);
		} else if (position == rankThird) {
			viewHolder.numberTv.setTextColor(context.getResources().getColor(R.color.Y3));
			viewHolder.goldLabelImg.setBackgroundResource(R.drawable.ic_bronze_medal);
			viewHolder.goldLabelImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.numberTv.setTextColor(context.getResources().getColor(R.color.G3));
			viewHolder.goldLabelImg.setVisibility(View.GONE);
		}
		// The avatar is loaded asynchronously with teacherOptions, and no load listener is
		// attached.
		ImageLoader.getInstance().displayImage(item.avatarUrl, viewHolder.avatarImg, EDUApplication.teacherOptions, null);
		// An empty nick clears the name text.
		if (!TextUtils.isEmpty(item.nick)) {
			viewHolder.nameTv.setText(item.nick);// 显示教师名
		} else {
			viewHolder.nameTv.setText("");
		}

		viewHolder.gradeTv.setText(item.grades);// 显示年级
		viewHolder.subjectTv.setText(item.subjects);// 显示科目

		viewHolder.attentionCountTv.setText(item.followedNum + "");// 显示关注数

		// The button is shown again on every bind, and its text, color and background follow
		// isFollowed.
		viewHolder.attentionBtn.setVisibility(View.VISIBLE);
		if (item.isFollowed) {
			viewHolder.attentionBtn.setText("已关注");// 显示关注按钮
			viewHolder.attentionBtn.setTextColor(context.getResources().getColor(R.color.bg_color));
			viewHolder.attentionBtn.setBackgroundResource(R.drawable.radius_grays_border);
		} else {
			viewHolder.attentionBtn.setText("+关注");
			viewHolder.attentionBtn.setTextColor(context.getResources().getColor(R.color.b1));
			viewHolder.attentionBtn.setBackgroundResource(R.drawable.radius_blues_border);
		}
		// A new listener is created on every bind and captures this row's item and position, so a
		// recycled button acts on the teacher it currently shows.
		viewHolder.attentionBtn.setOnClickListener(new AttentionClickListener(this, item, position));
		if (item.isOrg) {
			viewHolder.orgLabelImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.orgLabelImg.setVisibility(View.GONE);
		}
		// The row click listener is likewise rebuilt per bind, so it always carries the current
		// item.
		convertView.setOnClickListener(new TeacherClickListener(this, item));
		return convertView;
	}

	public final void clear() {
		// Empties the list inside the shared RecommendTeachers object that getTeachers also
		// returns. It does not call notifyDataSetChanged, so the caller must.
		this.teachers.result.clear();
	}

	public final RecommendTeachers getTeachers() {
		return teachers;
	}

	/**
	 * This method has no body. Row taps go through the TeacherClickListener that getView sets on
	 * each row view.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public final void onSuccess(Object data) {
		
	}

	@Override
	public final void onFailure(Object data) {
		
	}
}
