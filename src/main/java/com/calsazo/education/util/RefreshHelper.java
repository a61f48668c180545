package com.calsazo.education.util;

import android.content.Context;
import android.view.View;

/** The load state of a friends list (ListStateManager), with the empty text of its filter type. */
public class RefreshHelper<T extends View> extends ListStateManager<T> {
    private static final String[] EMPTY_TEXTS = {"还没有人想加你", "还没有人赞过你", "附近暂时没有同学", "暂无排行"};

    public RefreshHelper(T view, Context context) {
        super(view, context, TYPE_RANK);
    }

    /** setState; an empty list says what is missing for filterType (0 to 3). */
    public final void showState(int state, int filterType) {
        setState(state);
        if (state == STATE_EMPTY) {
            text.setText(EMPTY_TEXTS[filterType]);
        }
    }
}
