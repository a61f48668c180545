/*
 * Puts a WeChat account on the clipboard when its dialog is confirmed and tells the user which one
 * was copied; the account is fixed by the constructor, one for each activity type.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.calsazo.education.widget.ConfirmCancelListener;
import com.calsazo.util.ToastUtil;

/** "复制微信号" in the VIP help dialogs copies the WeChat service account the dialog names. */
final class CopyWechatListener implements ConfirmCancelListener {
    final Activity activity;
    final String account;

    CopyWechatListener(VipServiceActivity activity) {
        this(activity, "example_account");
    }

    CopyWechatListener(VipLogActivity activity) {
        this(activity, "example_vip");
    }

    /**
     * Both package constructors funnel here, so activity and account are always set together.
     */
    private CopyWechatListener(Activity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onConfirm() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with a plain-text clip labelled wechat.
        clipboard.setPrimaryClip(ClipData.newPlainText("wechat", account));
        ToastUtil.show(activity, "已复制微信号：" + account);
    }

    @Override
    public final void onCancel() {
    }
}
