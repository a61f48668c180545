package com.calsazo.education.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

/**
 * The drop-down menu under a title-bar button. Item taps go straight to the caller's listener,
 * which closes the menu; a tap outside closes it too.
 */
public class EmptyStateView extends PopupWindow {
    private static final int WIDTH_DP = 160;

    private EmptyStateView(View content, int width) {
        super(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    /**
     * Shows items under anchor, yOffsetDp lower. counts[i], when given and above 0, is shown after
     * item i, e.g. "求助的消息 (3)".
     */
    public static EmptyStateView show(Context context, AdapterView.OnItemClickListener listener,
            ArrayList<String> items, ArrayList<Integer> counts, int yOffsetDp, View anchor) {
        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            boolean counted = i < counts.size() && counts.get(i) > 0;
            labels.add(counted ? items.get(i) + " (" + counts.get(i) + ")" : items.get(i));
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(listener);
        EmptyStateView menu = new EmptyStateView(list, (int) ToastUtil.dpToPx(context, WIDTH_DP));
        menu.showAsDropDown(anchor, 0, (int) ToastUtil.dpToPx(context, yOffsetDp));
        return menu;
    }
}
