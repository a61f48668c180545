package com.calsazo.education;

import android.content.Intent;
import android.net.Uri;

import com.calsazo.education.widget.ConfirmCancelListener;

/** "拨打" in the wallet's help dialog dials the service number. */
final class HelpDialogListener implements ConfirmCancelListener {
    final AudioWalletFragment fragment;

    HelpDialogListener(AudioWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
    }

    @Override
    public final void onCancel() {
    }
}
