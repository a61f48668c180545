/*
 * Handles a tap on a membership period's row. Only when the period has no phone number does it
 * open InviteInputActivity; otherwise the tap does nothing.
 */
package com.calsazo.education.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calsazo.education.InviteInputActivity;
import com.calsazo.education.model.XxbMemberHistoryModel;

/** A membership period without an invite code: the code is to be entered (InviteInputActivity). */
final class HistoryClickListener implements View.OnClickListener {
    final XxbMemberHistoryAdapter adapter;
    final XxbMemberHistoryModel.ChargeHistoryItem item;

    HistoryClickListener(XxbMemberHistoryAdapter adapter, XxbMemberHistoryModel.ChargeHistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // A null phone number and an empty one are treated the same.
        if (TextUtils.isEmpty(item.phoneNum)) {
            adapter.context.startActivity(new Intent(adapter.context, InviteInputActivity.class));
        }
    }
}
