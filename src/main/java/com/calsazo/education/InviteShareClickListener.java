/*
 * Shares the app's invitation to the place whose layout was tapped.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.util.ActivityResultHelper;
import com.calsazo.education.util.AppConfig;
import com.education.studyking.R;

/** The invite screen's share places (WeChat, moments, Weibo, QQ, Qzone) share the app's invitation. */
final class InviteShareClickListener implements View.OnClickListener {
    final InviteFriendsActivity activity;

    InviteShareClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The four named ids each pick their target; any other id, such as layout_qzone, falls
        // through to "QQ空间".
        String target = id == R.id.layout_weixin ? "微信" : id == R.id.layout_friend ? "朋友圈"
                : id == R.id.layout_weibo ? "微博" : id == R.id.layout_qq ? "QQ" : "QQ空间";
        // The static flag is raised before the share call, so it is already set when share runs.
        AppConfig.sharePending = true;
        // Every target gets the same text, picture and link.
        ActivityResultHelper.getInstance(activity).share(target, 2, "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！",
                "http://www.studyapp.example/images/logo.png", "http://www.studyapp.example/html/download.html");
    }
}
