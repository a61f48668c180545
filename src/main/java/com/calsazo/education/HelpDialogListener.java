/*
 * Handles the two buttons of the wallet's help dialog: confirm calls the fixed number, cancel does
 * nothing.
 */
package com.calsazo.education;

import com.calsazo.education.widget.ConfirmCancelListener;
import com.calsazo.util.ToastUtil;

/** "拨打" in the wallet's help dialog dials the service number. */
final class HelpDialogListener implements ConfirmCancelListener {
    final AudioWalletFragment fragment;

    HelpDialogListener(AudioWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        // Uses the activity the fragment is attached to, which Fragment.getActivity returns as
        // null once it is detached.
        ToastUtil.callPhone(fragment.getActivity(), "4000000000");
    }

    @Override
    public final void onCancel() {
    }
}
