package com.calsazo.education.data;

import android.content.Context;

/** The user's courseware orders, paid or not, loaded when the adapter is made. */
public final class PurchaseListAdapter extends PurchaseResultAdapter {
    public PurchaseListAdapter(Context context) {
        super(context, "purchase");
    }
}
