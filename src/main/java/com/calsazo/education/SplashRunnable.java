/*
 * Runs at the end of the splash screen to pick the next screen. It opens home when the installed
 * version code equals the one last stored; otherwise it opens the guide and stores the current
 * code. Both paths use a fade transition and finish the splash activity.
 */
package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.util.AppVersionUtil;

final class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int versionCode = AppVersionUtil.getVersionCode(this.activity);
        int lastVersionCode = UserSession.getLastVersionCode(this.activity);
        // The guide is shown unless this version has already been launched
        if (versionCode != 0 && versionCode == lastVersionCode) {
            Intent intent = new Intent(this.activity, HomeActivity.class);
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(this.activity, GuideActivity.class);
            this.activity.startActivity(intent);
            UserSession.setLastVersionCode(this.activity, versionCode);
        }
        this.activity.overridePendingTransition(com.education.studyking.R.anim.fade, com.education.studyking.R.anim.hold);
        this.activity.finish();
    }
}
