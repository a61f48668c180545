/*
 * Hosts one CircleFragment and sets it up from the launching intent. The "isMine" extra picks the
 * fragment's mode, and the "is_my_post" and "friend_id" extras filter mode 1 only.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.util.StringUtils2;

public class MyPostActivity extends BaseFragmentActivity {

	/**
	 * Static, so every instance shares it and each onCreate overwrites it.
	 */
	private static String friendId;
	private CircleFragment circleFragment;
	private int listMode;//1. 发布的帖子 2. 我评论的帖子 3. 我赞的帖子
	/**
	 * Public and static, so other code reads whatever the most recent onCreate stored.
	 */
	public static String isMyPost; //is_my_post 参数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame_circle);

		listMode = getIntent().getIntExtra("isMine", 0);
		isMyPost = getIntent().getStringExtra("is_my_post");
		friendId = getIntent().getStringExtra("friend_id");

		circleFragment = new CircleFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, circleFragment).commitAllowingStateLoss();
		// A missing extra gives 0, which matches no case, so the fragment is left unconfigured and
		// the title unset. The setters still reach the fragment in time because the commit above
		// runs later on the main thread.
		switch (listMode) {
			case 1: // 发布的帖子
				// An empty is_my_post titles the list as the user's own posts; any value switches
				// it to another person's posts.
				String title = StringUtils2.isEmpty(isMyPost) ? "我发布的帖子" : "Ta发布的帖子";
				mTitleTv.setText(title);
				circleFragment.setMode(1);
				circleFragment.setType(2);
				circleFragment.setFilterFirst(isMyPost);
				circleFragment.setFilterSecond(friendId);
				break;
			case 2: // 我评论的帖子
				mTitleTv.setText("我评论的帖子");
				circleFragment.setMode(2);
				circleFragment.setType(2);
				break;
			case 3: // 我赞的帖子
				mTitleTv.setText("我赞的帖子");
				circleFragment.setMode(3);
				circleFragment.setType(2);
				break;
		}


	}

}
