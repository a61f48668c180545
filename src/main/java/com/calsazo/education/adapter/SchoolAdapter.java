/*
 * Shows each school of the inherited item list as one line of text holding its name, leaving the
 * items, context and other adapter behavior to the parent adapter.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The schools of a city, each {"_id", "name", "area_id", "area"}. */
public final class SchoolAdapter extends CityAdapter {

    public SchoolAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the platform's simple_list_item_1 layout has a
        // TextView as its root, which is what makes this cast hold.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(items.get(position).optString("name"));
        return view;
    }
}
