/*
 * Only shows the activity_gif layout; it keeps no state and handles no input.
 */
package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;

import com.education.studyking.R;

public class ShowGif extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gif);
	}

}
