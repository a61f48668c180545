/*
 * Shows a user's name and support count, with support, add-friend and close buttons. When a
 * SupportDialogListener is set, taps go to it. Otherwise a support tap sends the support itself
 * through FriendDataLoader, with the dialog as its DataCallback, and the outcome reaches the
 * SupportListener. The host or the loader's success ends in onSupported, which disables the button
 * and raises the shown count by one.
 */
package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.FriendDataLoader;
import com.education.studyking.R;

/**
 * A user with a support button, an add-friend button and a close button. With a listener the
 * buttons ask it; without one the dialog sends the support itself and tells the support listener.
 */
public class SupportDialog extends Dialog implements View.OnClickListener, DataCallback {
    private final SupportDetailV2 detail;
    private SupportDialogListener listener;
    /**
     * Only called when no SupportDialogListener is set, because only then does the dialog send or
     * cancel by itself.
     */
    private SupportListener supportListener;
    private final TextView countView;
    private final TextView supportView;
    private final TextView addView;

    public SupportDialog(Context context, SupportDetailV2 detail) {
        super(context);
        this.detail = detail;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_support);
        ((TextView) findViewById(R.id.support_name)).setText(detail.result.loginname);
        countView = (TextView) findViewById(R.id.support_count);
        // The count lives only in this view's text; onSupported reads it back from there to add
        // one.
        countView.setText(detail.result.supports_count);
        supportView = (TextView) findViewById(R.id.support_heart);
        addView = (TextView) findViewById(R.id.support_add);
        supportView.setOnClickListener(this);
        addView.setOnClickListener(this);
        findViewById(R.id.support_close).setOnClickListener(this);
    }

    public final void setListener(SupportDialogListener listener) {
        this.listener = listener;
    }

    public final void setSupportListener(SupportListener supportListener) {
        this.supportListener = supportListener;
    }

    @Override
    public void onClick(View v) {
        String userId = detail.result.user_id;
        // Buttons are told apart by identity with the views held in the fields; any other view,
        // which is the close button, falls to the last branches.
        if (v == supportView) {
            if (listener != null) {
                listener.onSupport(userId);
            } else {
                FriendDataLoader loader = new FriendDataLoader(getContext(), 0);
                loader.setCallback(this);
                loader.sendSupport(userId);
            }
        } else if (v == addView) {
            // Without a listener the add-friend tap does nothing. The host calls
            // onFriendRequestSent once its own request has gone out.
            if (listener != null) {
                listener.onAddFriend(userId);
            }
        } else if (listener != null) {
            listener.onClose();
        } else {
            dismiss();
            if (supportListener != null) {
                supportListener.onSupportCancel();
            }
        }
    }

    /** The support was given: one more, and no second one. */
    public final void onSupported() {
        supportView.setText("已赞");
        supportView.setEnabled(false);
        // Adds one to the shown count, so "12" becomes "13".
        countView.setText(String.valueOf(Integer.parseInt(countView.getText().toString()) + 1));
    }

    public final void onFriendRequestSent() {
        addView.setText("已发送好友请求");
        addView.setEnabled(false);
    }

    @Override
    public void onSuccess(Object data) {
        onSupported();
        if (supportListener != null) {
            // The loader's success data is cast to SupportAction, and its msg goes on to the
            // listener.
            supportListener.onSupportSent(((SupportAction) data).msg);
        }
    }

    @Override
    public void onFailure(Object data) {
        if (supportListener != null) {
            supportListener.onSupportFailed(String.valueOf(data));
        }
    }
}
