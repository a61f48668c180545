/*
 * Hosts the personal detail page. The Serializable "userInfo" extra is passed on under the same
 * key as the argument of a PersonalDetailFragment placed in content_frame. Without that extra, no
 * fragment is added and the frame stays empty.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.PersonalDetailFragment;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.widget.FrameFragment;

/**
 * 个人主页
 * 
 * 
 */
public class PersonalDetailActivity extends BaseFragmentActivity {

	private UserInfo userInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		if (getIntent().getSerializableExtra("userInfo") != null) {
			userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		}
		if (userInfo != null) {
			FrameFragment fragment = new PersonalDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("userInfo", userInfo);
			fragment.setArguments(bundle);
			// commitAllowingStateLoss lets the fragment swap run even after the activity's state
			// has been saved.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		}
	}

	@Override
	public int titleRes() {
		return R.string.personal_detail;
	}
}
