/*
 * Hosts the settings screen in a PersonalSettingFragment and handles results from sharing and from
 * picking a contact. When AppConfig.sharePending is set, the result goes to ActivityResultHelper
 * with an invite text built from the session's invite code, and the flag is cleared. Request code
 * 90 reads the picked contact's phone number and opens an SMS composer filled with the same text.
 * Other request codes are passed to super.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.PersonalSettingFragment;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.util.ActivityResultHelper;
import com.calsazo.education.util.AppConfig;
import com.calsazo.util.ToastUtil;

/**
 * 设置界面
 *
 */
public class PersonalSettingActivity extends BaseFragmentActivity {

    private PersonalSettingFragment fragment;

    private UserInfo userInfo = null;

    private static PersonalSettingActivity sInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference lives from onCreate until onDestroy clears it.
        sInstance = this;
        setContentView(R.layout.content_frame);

        fragment = new PersonalSettingFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.education.studyking.R.id.content_frame,
                        fragment).commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return com.education.studyking.R.string.setting_dile;
    }

    @Override
    protected void onDestroy() {
        sInstance = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String phonenumber = null;
        // The flag is cleared after one use, so a pending share is handled once. This branch does
        // not return, so a code-90 result is still processed below.
        if(AppConfig.sharePending){
            // UserSession.getUserInfo must return a user here; the invite code is placed inside
            // the message.
            String sms_body = "邀请码：" + UserSession.getUserInfo(this).getInvite_code() + "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://download.example/html/download.html";
            ActivityResultHelper.getInstance(this).handleResult(requestCode, resultCode, data,sms_body);
            AppConfig.sharePending = false;
        }

        // A code-90 result never reaches super.onActivityResult, whatever its result code.
        if (requestCode == 90){// 选定联系人
            String sms_body = "邀请码：" + UserSession.getUserInfo(this).getInvite_code() + "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://download.example/html/download.html";
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                // managedQuery ties this cursor to the activity, which is why it is not closed
                // here, unlike phones below.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (cursor.moveToFirst()) {
                    String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER "1" becomes "true"; any other value becomes "false".
                    hasNumber =hasNumber.equalsIgnoreCase("1")?"true":"false";
                    if (Boolean.parseBoolean(hasNumber)) {
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        // The picked row's _ID is used as CONTACT_ID to list that contact's phone
                        // rows.
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        // Each row overwrites phonenumber, so the last one wins; for a contact
                        // with two numbers, the second is texted.
                        while (phones.moveToNext()) {
                            phonenumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        phones.close();
                    }
                }
            }if (phonenumber!=null){
                try {
                    Intent intent = new Intent();
                    // A "smsto:" URI with the "sms_body" extra opens an SMS composer filled with
                    // the invite text.
                    intent.setData(Uri.parse("smsto:"+phonenumber));
                    intent.putExtra("sms_body", sms_body);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show(this, "分享失败，请检查权限设置");
                }
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
