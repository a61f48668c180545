/*
 * Holds the follow control of a teacher row. initViews looks up the follow button and the
 * right-hand layout in an inflated row, and bind styles the button by the item's follow state and
 * attaches a FollowClickListener for that item. initViews must run before bind, because bind uses
 * followButton.
 */
package com.calsazo.education.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.calsazo.education.model.TeacherItem;

public class TeacherFollowViewHolder extends BaseViewHolder {

	/**
	 * bind uses the context of this CountSource to resolve colors and the state list.
	 */
	final CountSource parent;
	
	public Button followButton;
	public RelativeLayout rightLayout;
	
	public TeacherFollowViewHolder(CountSource parent) {
		super(parent);
		this.parent = parent;
	}
	
	@Override
	public void initViews(View convertView) {
		followButton = (Button) convertView.findViewById(R.id.btn_teacher_follow);
		rightLayout = (RelativeLayout) convertView.findViewById(R.id.layout_teacher_right);
	}

	@Override
	public void bind(TeacherItem item) {
		// Both branches set text, color and background, and the listener is replaced each time, so
		// a reused row never keeps the previous teacher's look or target. The not-followed state
		// uses a color state list, so its text color changes while the button is pressed.
		followButton.setVisibility(View.VISIBLE);
		if (item.isFollowed) {
			followButton.setText("已关注");
			followButton.setTextColor(parent.context.getResources().getColor(R.color.grade_subject_text_color));
			followButton.setBackgroundResource(R.drawable.radius_grays_border);
		} else {
			followButton.setText("+关注");
			ColorStateList colorStateList = parent.context.getResources()
					.getColorStateList(R.color.selector_yellow_default_white_pressed);
			followButton.setTextColor(colorStateList);
			followButton.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
		}

		followButton.setOnClickListener(new FollowClickListener(this, item));
	}

}
