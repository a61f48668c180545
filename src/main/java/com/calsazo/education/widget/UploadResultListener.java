package com.calsazo.education.widget;

import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

/**
 * Outcome of InputView's image upload: the image's url becomes the view's result and goes to the
 * submit listener with the answer; a failure is shown and submitting allowed again.
 */
final class UploadResultListener implements DataCallback {
    final InputView inputView;

    UploadResultListener(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void onSuccess(Object data) {
        inputView.result = (String) data;
        if (inputView.submitListener != null) {
            inputView.submitListener.onSubmit();
        } else {
            inputView.submitting = false;
        }
    }

    @Override
    public final void onFailure(Object data) {
        ToastUtil.showToast(inputView.context, "图片上传失败：" + data);
        inputView.submitting = false;
    }
}
