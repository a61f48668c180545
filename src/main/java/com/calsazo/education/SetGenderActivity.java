/*
 * Lets the user pick a gender and hands the choice back to the caller. onCreate marks the current
 * choice from the int extra "gender" (-1, 1 or 2) through setGenderChecked. A tap on either row
 * marks that row, returns the choice as a string extra under the same key with result code 101,
 * and closes the screen at once.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.request.DataCallback;

/**
 * 设置性别界面
 */
public class SetGenderActivity extends BaseFragmentActivity implements OnClickListener, DataCallback{
	
	private RelativeLayout maleLayout, femaleLayout;
	private ImageView maleCheckIcon, femaleCheckIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_gender_activity);
		
		maleLayout = (RelativeLayout) this.findViewById(R.id.rl_male);
		femaleLayout = (RelativeLayout) this.findViewById(R.id.rl_female);
		maleCheckIcon = (ImageView) this.findViewById(R.id.imgv_checked_male);
		femaleCheckIcon = (ImageView) this.findViewById(R.id.imgv_checked_female);
		
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		
		// A caller that passes no extra gets -1, so neither check mark is shown.
		int gender = getIntent().getIntExtra("gender", -1);
		setGenderChecked(gender);
	}
	
	@Override
	public int titleRes() {
		return R.string.set_gender;
	}

	@Override
	public final void onSuccess(Object data) {
		
	}

	@Override
	public final void onFailure(Object data) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the two rows register this listener, so the default branch, which would return an
		// empty string, is not reached from this screen.
		String gender = "";
		switch (v.getId()) {
		case R.id.rl_male:
			setGenderChecked(1);
			gender = "男";
			break;
		case R.id.rl_female:
			setGenderChecked(2);
			gender = "女";
			break;
		default:
			break;
		}
		Intent intent = new Intent();
		intent.putExtra("gender", gender);
		setResult(101, intent);
		finish();
	}

	// -1 未设置，1 男，2 女
	private void setGenderChecked(int gender){
		
		// Any value other than -1, 1 or 2 leaves both icons as the layout defines them.
		if(gender == -1){
			maleCheckIcon.setVisibility(View.INVISIBLE);
			femaleCheckIcon.setVisibility(View.INVISIBLE);
		}else if(gender == 1){
			
			maleCheckIcon.setVisibility(View.VISIBLE);
			femaleCheckIcon.setVisibility(View.INVISIBLE);
			
		}else if(gender == 2){
			maleCheckIcon.setVisibility(View.INVISIBLE);
			femaleCheckIcon.setVisibility(View.VISIBLE);
			
		}
	}
}
