/*
 * Hosts the settings fragment and handles the results of activities started from it. When
 * AppConfig.sharePending is set, any result first goes to the share helper, and the flag is then
 * cleared. Request code 90 is treated as a contact pick, and the picked phone number opens an SMS
 * composer with a download message. All other request codes go to the base class.
 */
package com.calsazo.education;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.SettingFragment;
import com.calsazo.education.util.ActivityResultHelper;
import com.calsazo.education.util.AppConfig;
import com.calsazo.util.ToastUtil;

public class SettingActivity extends BaseFragmentActivity {
	private SettingFragment settingFragment;

	private static SettingActivity instance;
	
	@Override
	protected void onDestroy() {
		// Clears the static reference so the class does not keep a destroyed activity.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);

		settingFragment = new SettingFragment();

		// commitAllowingStateLoss lets the transaction go through even after the state was saved,
		// at the risk of it being lost on restore.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, settingFragment).commitAllowingStateLoss();

	}

	@Override
	public int titleRes() {
		return R.string.setting;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This runs for every request code, including 90, before the contact branch.
		if (AppConfig.sharePending) {
			ActivityResultHelper.getInstance(this).handleResult(requestCode, resultCode, data, "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.studyapp.example/html/download.html");
			AppConfig.sharePending = false;
		}
		if (requestCode == 90) {
			String pickedNumber = null;

			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				Cursor cursor = this.managedQuery(contactData, null, null, null,
						null);
				if (cursor.moveToFirst()) {
					// Whether the contact has a phone number
					String hasPhone = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// HAS_PHONE_NUMBER holds "1" when the contact has a number, so "1" becomes
					// true and any other value becomes false.
					hasPhone = hasPhone.equalsIgnoreCase("1") ? "true"
							: "false";
					if (Boolean.parseBoolean(hasPhone)) {
						// get contact id.
						String id = cursor
								.getString(cursor
										.getColumnIndex(ContactsContract.Contacts._ID));

						// get phone info.
						Cursor contactCursor = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
										new String[] { id }, null);

						// phone number.
						String phoneNumber = "";

						// more than one phone numbers.
						while (contactCursor.moveToNext()) {
							// Each row overwrites the previous number, so for a contact with two
							// numbers the last one is texted.
							phoneNumber = contactCursor
									.getString(contactCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// 这里没有结束循环，如果需要后面的phoneNumber可以这里做一个缓存
							pickedNumber = phoneNumber;
						}
						contactCursor.close();
					}
				}
			}
			// pickedNumber stays null when the pick was cancelled or the contact has no number, and
			// then no SMS screen opens.
			if (pickedNumber != null) {
				try {
					Intent intent = new Intent();
					Uri uri = Uri.parse("smsto:" + pickedNumber);
					intent.setData(uri);
					intent.putExtra("sms_body","下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.studyapp.example/html/download.html");
					startActivity(intent);

				} catch (Exception e) {
					ToastUtil.show(this, "分享失败，请检查权限设置");
				}
			}
		}else {
			// Request code 90 is handled fully above and does not reach the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
