/*
 * Shows the membership plans in the platform's single-text list row, one row per plan with its
 * name and price. setItems replaces the list without a redraw, and the count stays 0 until a list
 * is set.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.model.ChargeCategoriesListModel.ChargeCategoryItem;

import java.util.ArrayList;

/** The membership plans, each with its price. */
public final class ChargeCategoryAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<ChargeCategoryItem> items;

    public ChargeCategoryAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(ArrayList<ChargeCategoryItem> items) {
        // This does not call notifyDataSetChanged, so the new plans appear on the next redraw.
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 is a single TextView, which is why the row is cast to TextView
            // below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Prices are in hundredths of a yuan: 1990 divided by 100.0 gives the double 19.9, so the
        // row reads "name  19.9元".
        ChargeCategoryItem item = items.get(position);
        ((TextView) convertView).setText(item.name + "  " + item.price / 100.0 + "元");
        return convertView;
    }
}
