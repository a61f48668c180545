package com.calsazo.education;

import android.view.View;

import com.calsazo.education.request.UserSessionLoader;

/** Sends the help request with the description typed; the screen hears the outcome. */
final class SendButtonClickListener implements View.OnClickListener {
    final SendHelpActivity activity;

    SendButtonClickListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.description = activity.descriptionEdit.getText().toString();
        activity.helpSender = new UserSessionLoader(activity);
        activity.helpSender.setCallback(activity);
        SendHelpActivity.sendHelp(activity);
    }
}
