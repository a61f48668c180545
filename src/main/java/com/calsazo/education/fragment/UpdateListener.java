/*
 * Turns the update agent's result into UI for the settings fragment: a dialog when an update is
 * available, and a toast otherwise.
 */
package com.calsazo.education.fragment;

import com.calsazo.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/** The update check's answer: 0 a new version (offered in a dialog), 1 none, others a failure. */
final class UpdateListener implements UmengUpdateListener {
    final SettingFragment fragment;

    UpdateListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUpdateReturned(int status, UpdateResponse response) {
        if (status == 0) {
            UmengUpdateAgent.showUpdateDialog(fragment.getActivity(), response);
        } else if (status == 1) {
            // Both toasts take the fragment's activity as their context, so they need the fragment
            // attached when the answer arrives.
            ToastUtil.show(fragment.getActivity(), "当前已是最新版本");
        } else {
            ToastUtil.show(fragment.getActivity(), "检查更新失败，请稍后再试");
        }
    }
}
