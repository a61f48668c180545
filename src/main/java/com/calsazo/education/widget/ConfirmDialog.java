package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.education.studyking.R;

/**
 * A message (HTML allowed) over two buttons. A tap on either closes the dialog; the right button
 * then reports onConfirm, the left one onCancel.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final ConfirmCancelListener listener;

    public ConfirmDialog(Context context, String leftText, String rightText, String message,
            ConfirmCancelListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_message)).setText(Html.fromHtml(message));
        Button left = (Button) findViewById(R.id.confirm_left);
        left.setText(leftText);
        left.setOnClickListener(this);
        Button right = (Button) findViewById(R.id.confirm_right);
        right.setText(rightText);
        right.setOnClickListener(this);
    }

    /** The same dialog with the message given first; the byte only tells this order apart. */
    public ConfirmDialog(Context context, String message, String leftText, String rightText,
            ConfirmCancelListener listener, byte messageFirst) {
        this(context, leftText, rightText, message, listener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.confirm_right) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
