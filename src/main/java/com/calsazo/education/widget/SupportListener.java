package com.calsazo.education.widget;

/** How a support the dialog sent itself ended. */
public interface SupportListener {
    void onSupportSent(String content);

    void onSupportCancel();

    void onSupportFailed(String errorMsg);
}
