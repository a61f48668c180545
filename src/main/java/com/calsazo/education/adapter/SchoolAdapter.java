package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The schools of a city, each {"_id", "name", "area_id", "area"}. */
public final class SchoolAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<JSONObject> items = new ArrayList<JSONObject>();

    public SchoolAdapter(Context context) {
        this.context = context;
    }

    public void setItems(JSONArray schools) {
        items.clear();
        for (int i = 0; i < schools.length(); i++) {
            items.add(schools.optJSONObject(i));
        }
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
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(items.get(position).optString("name"));
        return view;
    }
}
