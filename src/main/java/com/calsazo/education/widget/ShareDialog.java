package com.calsazo.education.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calsazo.education.util.ActivityResultHelper;
import com.education.studyking.R;

/**
 * Where to share: WeChat friends, WeChat moments or SMS. SMS opens the contact picker with request
 * code 90, which the calling activity answers by writing the SMS. The WeChat choices go to the
 * share service (ActivityResultHelper). init() binds the choices once the dialog is shown.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final String title;
    /** The kind of content for the share service: 2 an app invitation, 3 a post. */
    private final int type;
    private final String text;
    private final String imageUrl;
    private final String url;

    public ShareDialog(Context context, String title, int type, String text, String imageUrl, String url) {
        super(context);
        this.context = context;
        this.title = title;
        this.type = type;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
    }

    /** Shows the title (a default one when empty) and makes the choices answer taps. */
    public final void init() {
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.share_title)).setText(title);
        }
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_moments).setOnClickListener(this);
        findViewById(R.id.share_sms).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.share_sms) {
            ((Activity) context).startActivityForResult(
                    new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 90);
        } else {
            String target = ((TextView) v).getText().toString();
            ActivityResultHelper.getInstance(context).share(target, type, text, imageUrl, url);
        }
    }
}
