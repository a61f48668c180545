/*
 * Shows the teachers followed by one student: the studentId extra is passed to
 * FriendFollowedTeacherFragment.newInstance, and the fragment is placed in the layout's container.
 * The screen title comes from a fixed string returned by title().
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.FriendFollowedTeacherFragment;

/**
 * Ta关注的老师
 */
public class FriendFollowedTeacherActivity extends BaseFragmentActivity {

	private FriendFollowedTeacherFragment teacherFragment;
	private String studentId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_followed_teacher);

		studentId = getIntent().getStringExtra("studentId");
		
		teacherFragment = FriendFollowedTeacherFragment.newInstance(studentId);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_friend_followed_teacher, teacherFragment).commitAllowingStateLoss();
	}

	@Override
	public String title() {
		return "Ta关注的老师";
	}
}
