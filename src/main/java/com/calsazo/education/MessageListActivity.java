/*
 * Shows one kind of message list by placing a MessageListFragment in the content frame. The
 * fragment's type comes from the static section field. titleRes copies a nonzero "section" extra
 * into that field and picks the matching title, so section keeps whatever value it held before
 * until a nonzero extra replaces it.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.data.DataInitializer;
import com.calsazo.education.fragment.MessageListFragment;

public class MessageListActivity extends BaseFragmentActivity {

	Context context;
    
	/*3  我的消息
	  1  提问消息
	  2  回答消息*/
	public static int section;
	/**
	 * Set to false by the answer and ask list screens before they open this one. It is not read
	 * here.
	 */
	public static boolean reloadRequired = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		this.context = this;
		DataInitializer.init(this.context);
		MessageListFragment messageFragment = new MessageListFragment();
		messageFragment.setMessageType(section);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, messageFragment).commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int titleRes() {
		int section = getIntent().getIntExtra("section", 0);

		// A missing extra reads as 0, which leaves the previous section in place.
		if (section != 0) {
			this.section = section;
		}

		if (3 == this.section) {
			return R.string.message_mine;
		} else if (2 == this.section) {
			return R.string.answer_message;
		} else if (1 == this.section) {
			return R.string.ask_message;
		} else {
			// Any section other than 1, 2 or 3 gives resource id 0.
			return 0;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
