package com.calsazo.education.widget;

/** What ConfirmDialog reports: its right button confirms, its left button cancels. */
public interface ConfirmCancelListener {
    void onConfirm();

    void onCancel();
}
