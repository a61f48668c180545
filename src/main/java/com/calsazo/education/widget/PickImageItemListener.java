package com.calsazo.education.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * The picture source chosen in InputView's dialog: item 0 "拍照" opens the camera, item 1
 * "从相册选择" the gallery (request code 99, which InputView.onActivityResult handles).
 */
final class PickImageItemListener implements DialogInterface.OnClickListener {
    final InputView inputView;

    PickImageItemListener(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            inputView.openCamera();
        } else if (which == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            inputView.activity.startActivityForResult(intent, 99);
        }
    }
}
