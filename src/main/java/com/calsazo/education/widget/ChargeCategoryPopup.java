/*
 * Shows an inflated content view as a full-width popup as tall as its content, and exposes that
 * view's list so callers can set its rows and item taps.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.education.studyking.R;

/** A popup listing the membership plans (layout listview_charge_categories). */
public class ChargeCategoryPopup extends PopupWindow {
    private final ListView listView;

    public ChargeCategoryPopup(View content, Context context) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content must contain lv_charge_categories, because setAdapter and getListView work
        // on this list.
        listView = (ListView) content.findViewById(R.id.lv_charge_categories);
    }

    public final void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public final ListView getListView() {
        return listView;
    }
}
