package com.calsazo.education;

import android.os.Bundle;
import android.view.View;

import com.calsazo.education.model.DynamicTeacherDetailMo;
import com.calsazo.education.util.AppConfig;
import com.calsazo.education.widget.ShareDialog;

/** A tap on share offers the topic (picture, text, id), or a dynamic with the app's home page, to share. */
final class ShareClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final Bundle dataMap;
    DynamicTeacherDetailActivity dynamicActivity;
    DynamicTeacherDetailMo detail;

    ShareClickListener(CircleDetailActivity activity, Bundle dataMap) {
        this.activity = activity;
        this.dataMap = dataMap;
    }

    ShareClickListener(DynamicTeacherDetailActivity activity, DynamicTeacherDetailMo detail) {
        this((CircleDetailActivity) null, null);
        this.dynamicActivity = activity;
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        if (dynamicActivity != null) {
            // the SMS choice writes smsBody; a share's result comes back while sharePending
            String text = detail.teacherNickname + "：" + (detail.description != null ? detail.description : "");
            dynamicActivity.smsBody = text + " " + dynamicActivity.homeUrl;
            AppConfig.sharePending = true;
            ShareDialog dialog = new ShareDialog(dynamicActivity, "", 3, text, detail.imageUrl1, dynamicActivity.homeUrl);
            dialog.show();
            dialog.init();
            return;
        }
        activity.showShareDialog(dataMap);
    }
}
