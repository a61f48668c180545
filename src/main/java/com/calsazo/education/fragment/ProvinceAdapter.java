/*
 * Holds the rows of AreasFragment's province column and draws them with one highlighted row.
 * RegionLoadCallback fills it through loadProvinces when the "0" regions arrive.
 * ProvinceItemClickListener reads rows with getProvince and moves the highlight with
 * setSelectedIndex. Both paths keep the fragment's provinceData matching the highlighted row.
 */
package com.calsazo.education.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The provinces, each {"_id", "name"}. loadProvinces preselects the fragment's provinceId and keeps
 * that province in the fragment's provinceData; rows look like the city rows.
 */
final class ProvinceAdapter extends BaseAdapter {
    /**
     * -1 means no row is highlighted; loadProvinces changes it only when an _id matches, otherwise
     * the old index stays.
     */
    private int selectedIndex = -1;
    private final ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    final AreasFragment fragment;

    ProvinceAdapter(AreasFragment fragment) {
        this.fragment = fragment;
    }

    final void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    final void loadProvinces(JSONArray provinces) {
        items.clear();
        for (int i = 0; i < provinces.length(); i++) {
            JSONObject province = provinces.optJSONObject(i);
            // If several rows carry the same _id, the last of them is the one highlighted and kept
            // in provinceData.
            if (province.optInt("_id") == fragment.provinceId) {
                selectedIndex = i;
                fragment.provinceData = province;
            }
            items.add(province);
        }
        // One refresh, after the whole list has been rebuilt.
        notifyDataSetChanged();
    }

    final JSONObject getProvince(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getProvince(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Uses the city row layout and CityViewHolder so both columns look alike; a recycled row
        // brings its holder in its tag.
        CityViewHolder holder;
        if (row == null) {
            holder = new CityViewHolder(fragment);
            row = fragment.getActivity().getLayoutInflater().inflate(R.layout.city_list_item, null);
            holder.background = (RelativeLayout) row.findViewById(R.id.province_bg);
            holder.nameText = (TextView) row.findViewById(R.id.city_tv);
            holder.checkIcon = (ImageView) row.findViewById(R.id.checkView);
            row.setTag(holder);
        } else {
            holder = (CityViewHolder) row.getTag();
        }
        // Every colour is set on each call because a recycled row still shows the colours of the
        // province it held before: the selected row gets a white background and blue text
        // (0,145,255), the others light grey (247) with dark grey text (51).
        boolean selected = position == selectedIndex;
        holder.background.setBackgroundColor(selected ? Color.WHITE : Color.rgb(247, 247, 247));
        holder.nameText.setTextColor(selected ? Color.rgb(0, 145, 255) : Color.rgb(51, 51, 51));
        // Provinces never show the check mark; only the highlight marks the choice.
        holder.checkIcon.setVisibility(View.INVISIBLE);
        holder.nameText.setText(getProvince(position).optString("name"));
        return row;
    }
}
