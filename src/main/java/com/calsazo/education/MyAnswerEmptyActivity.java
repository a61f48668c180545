/*
 * Shows the empty "my answers" layout, whose one button sends clicks to a WeeRaceClickListener
 * holding this activity.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.Button;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

public class MyAnswerEmptyActivity extends BaseFragmentActivity {
	
	private Button weeRaceButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_answer_empty);
		
		this.weeRaceButton = (Button) this.findViewById(R.id.wee_race_btn);
		this.weeRaceButton.setOnClickListener(new WeeRaceClickListener(this));
	}
}
