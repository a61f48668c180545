package com.calsazo.education.util;

import android.content.Context;

import com.calsazo.education.widget.ShareDialog;

/** Shares a question page: the share dialog with the page's link. type "1" is an answer thread. */
public final class ShareHelper {
    static final String PAGE_URL = "http://api.teaching-service.example:3000/share/topic/";
    final Context context;
    final String type;
    final String id;

    public ShareHelper(Context context, String type, String id) {
        this.context = context;
        this.type = type;
        this.id = id;
    }

    public final void share() {
        ShareDialog dialog = new ShareDialog(context, "分享给好友", 3, "来看看这道题的解答", null, PAGE_URL + id + "?type=" + type);
        dialog.show();
        dialog.init();
    }
}
