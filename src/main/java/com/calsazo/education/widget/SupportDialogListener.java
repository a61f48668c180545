package com.calsazo.education.widget;

/** What the support dialog's buttons ask its host for. */
public interface SupportDialogListener {
    void onSupport(String userId);

    void onAddFriend(String userId);

    void onClose();
}
