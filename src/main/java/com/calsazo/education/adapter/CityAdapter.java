/*
 * Lists a province's cities from a JSON array, one {"_id", "name"} object per row, and highlights
 * one selected position. setItems copies the array's objects into the list and setSelectedIndex
 * moves the highlight, and both redraw. A selected row gets a white background, a visible check
 * mark and blue text; other rows get a light grey background, a hidden check and dark grey text.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.education.studyking.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The cities of a province, each {"_id", "name"}; the selected one is highlighted. */
public class CityAdapter extends BaseAdapter {
    final Context context;
    final ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * -1 selects no row. The index is a row position, and setItems does not reset it when another
     * province's cities load.
     */
    private int selectedIndex = -1;

    public CityAdapter(Context context) {
        this.context = context;
    }

    public void setItems(JSONArray rows) {
        // The old cities are cleared first, so a new province replaces the list instead of adding
        // to it.
        items.clear();
        for (int i = 0; i < rows.length(); i++) {
            items.add(rows.optJSONObject(i));
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.city_list_item, parent, false);
        // Each state-dependent property is set in both branches, because a recycled row may come
        // from a selected one.
        boolean selected = position == selectedIndex;
        row.findViewById(R.id.province_bg).setBackgroundColor(selected ? Color.WHITE : Color.rgb(247, 247, 247));
        row.findViewById(R.id.checkView).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        TextView name = (TextView) row.findViewById(R.id.city_tv);
        name.setTextColor(selected ? Color.rgb(0, 145, 255) : Color.rgb(51, 51, 51));
        // optString gives an empty name when a city has no "name" key.
        name.setText(items.get(position).optString("name"));
        return row;
    }
}
