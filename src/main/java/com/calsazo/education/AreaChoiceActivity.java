/*
 * Screen that shows an AreasFragment in the content frame, titled with the area title string.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.AreasFragment;

public class AreaChoiceActivity extends BaseFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		AreasFragment fragment = new AreasFragment();
		this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public int titleRes() {
		return R.string.area_title;
	}

}
