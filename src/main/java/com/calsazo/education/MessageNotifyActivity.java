/*
 * Shows seven notification switches and sends each change to the server. onCreate loads the cached
 * UserInfo and calls bindSettingItem on each row, which sets the labels and starting state from a
 * matching UserInfo flag. A toggle calls updateSetting with a type code for that row and "1" or
 * "0". This activity is the DataCallback for those calls, and each success reloads user info
 * through NotifyCallback. When UserSession reports notifications disabled, every switch is shown
 * unclickable with the switch_unclick drawable.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.request.DataCallback;

import org.jivesoftware.smack.util.StringUtils;

public class MessageNotifyActivity extends BaseFragmentActivity implements OnCheckedChangeListener, DataCallback {

	private UserInfo userInfo;
	/**
	 * One client is shared by every setting update, so each success lands in onSuccess.
	 */
	private ApiClient api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_v2);

		userInfo = UserSession.getUserInfo(this);
		api = new ApiClient(this);
		api.setCallback(this);

		bindSettingItem(R.id.item1_sound_tip);
		bindSettingItem(R.id.item2_hot_activity);
		bindSettingItem(R.id.item3_hot_post);
		bindSettingItem(R.id.item4_my_message);
		bindSettingItem(R.id.item5_my_answer);
		bindSettingItem(R.id.item6_my_ask);
		bindSettingItem(R.id.item7_interactive_learning);
	}

	/**
	 * Each row is a RelativeLayout that holds toggle_button, text_tv and text_desc. The row id
	 * picks the labels and the UserInfo flag to use. When there is no user info, the switch starts
	 * unchecked.
	 */
	private void bindSettingItem(int itemId) {
		RelativeLayout item = (RelativeLayout) findViewById(itemId);
		ToggleButton button = (ToggleButton) item.findViewById(R.id.toggle_button);
		TextView nameTv = (TextView) item.findViewById(R.id.text_tv);
		TextView descTv = (TextView) item.findViewById(R.id.text_desc);
		boolean checked = false;

		switch (itemId) {
		case R.id.item1_sound_tip:
			nameTv.setText(R.string.message_setting_sound_tip);
			descTv.setText(R.string.message_setting_sound_tip_desc);
			checked = this.userInfo != null ? this.userInfo.isQuestion_answer_voice_config() : false;
			break;
		case R.id.item2_hot_activity:
			nameTv.setText(R.string.message_setting_hot_activity);
			descTv.setText(R.string.message_setting_hot_activity_desc);
			checked = this.userInfo != null ? this.userInfo.isOperation_push_config() : false;
			break;
		case R.id.item3_hot_post:
			nameTv.setText(R.string.message_setting_hot_post);
			descTv.setText(R.string.message_setting_hot_post_desc);
			checked = this.userInfo != null ? this.userInfo.isHottopic_push_config() : false;
			break;
		case R.id.item4_my_message:
			nameTv.setText(R.string.message_setting_my_message);
			descTv.setText(R.string.message_setting_my_message_desc);
			checked = this.userInfo != null ? this.userInfo.isMy_entertopic_msg_config() : false;
			break;
		case R.id.item5_my_answer:
			nameTv.setText(R.string.message_setting_my_answer);
			descTv.setText(R.string.message_setting_my_answer_desc);
			checked = this.userInfo != null ? this.userInfo.isMy_answer_msg_config() : false;
			break;
		case R.id.item6_my_ask:
			nameTv.setText(R.string.message_setting_my_ask);
			descTv.setText(R.string.message_setting_my_ask_desc);
			checked = this.userInfo != null ? this.userInfo.isMy_ask_msg_config() : false;
			break;
		case R.id.item7_interactive_learning:
			nameTv.setText(R.string.message_setting_interactive_learning);
			descTv.setText(R.string.message_setting_interactive_learning_desc);
			checked = this.userInfo != null ? this.userInfo.isCommunication_msg_config() : false;
			break;
		}

		// When notifications are off, the switch is left unchecked and made unclickable, so the
		// flag read above is not used.
		if (!UserSession.isNotifyEnabled(getApplicationContext())) {
			button.setButtonDrawable(R.drawable.switch_unclick);
			button.setClickable(false);
		} else {
			// setChecked runs before the listener is attached below, so setting the starting state
			// sends no update request.
			button.setChecked(checked);
		}
		button.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Assumes the switch is a direct child of its row's RelativeLayout. The row id then picks
		// the type code.
		RelativeLayout parent = (RelativeLayout) button.getParent();
		// Stays empty for an unknown row, and then no request is sent.
		String type = "";
		switch (parent.getId()) {
		case R.id.item1_sound_tip:
			type = "2";
			break;
		case R.id.item2_hot_activity:
			type = "3";
			break;
		case R.id.item3_hot_post:
			type = "4";
			break;
		case R.id.item4_my_message:
			type = "5";
			break;
		case R.id.item5_my_answer:
			type = "6";
			break;
		case R.id.item6_my_ask:
			type = "7";
			break;
		case R.id.item7_interactive_learning:
			type = "8";
			break;
		}

		if (StringUtils.isNotEmpty(type)) {
			// Sends "1" when switched on and "0" when switched off.
			this.api.updateSetting(type, checked ? "1" : "0");
		}
	}

	@Override
	public int titleRes() {
		return R.string.message_setting;
	}

	@Override
	public final void onSuccess(Object responseEntity) {
		ApiClient client = new ApiClient(this);
		client.setCallback(new NotifyCallback(this));
		client.loadUserInfo();
	}

	/**
	 * Nothing happens on failure, and the switch keeps the position the user set.
	 */
	@Override
	public final void onFailure(Object responseEntity) {
	}
}
