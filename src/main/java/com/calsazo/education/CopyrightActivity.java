/*
 * Shows the app's version name from the package manager, so a versionName of 2.3 is displayed as
 * "版本 V2.3". If the name is empty or the lookup throws, the text keeps its layout value and a
 * failure is logged.
 */
package com.calsazo.education;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.util.LogUtil;

public class CopyrightActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, while the other activities here call super
        // first.
        setContentView(R.layout.copyright);
        super.onCreate(savedInstanceState);
        TextView copyright = (TextView) findViewById(R.id.ver_tv);

        PackageInfo packageInfo;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                copyright.setText("版本 V" + packageInfo.versionName);
            }
        } catch (Exception ex) {
            LogUtil.e("CopyRightActivity", "empty packetInfo");
        }
    }

    @Override
    public int titleRes() {
        return R.string.copyright;
    }
}
