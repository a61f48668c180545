package com.calsazo.education.util;

import android.content.Context;
import android.view.View;

/** A ListStateManager with the plain empty text ("暂无数据"). */
public class LoadStateView<T extends View> extends ListStateManager<T> {
    public LoadStateView(T view, Context context) {
        super(view, context, DEFAULT_TYPE);
    }
}
