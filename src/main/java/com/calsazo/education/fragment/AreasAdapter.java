/*
 * Backs the area list with JSON objects that each carry an "_id" and a "name". loadCities replaces
 * the contents and preselects the entry whose _id equals the fragment's cityId, also
 * storing that object in the fragment. getView recycles rows through a CityViewHolder and
 * highlights only the row at selectedIndex.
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
import com.calsazo.education.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AreasAdapter extends BaseAdapter {
    /**
     * -1 means no row is highlighted, because no position equals it.
     */
    private int selectedIndex = -1;
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    final AreasFragment fragment;

    AreasAdapter(AreasFragment areasFragment) {
        this.fragment = areasFragment;
    }

    public final void setSelectedIndex(int position) {
        // Notifying here makes the highlight move immediately.
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Entries that throw JSONException are logged and skipped instead of aborting the load.
     */
    public final void loadCities(JSONArray jsonArray) {
        items.clear();
        for (int i = 0; i < jsonArray.length(); i ++) {
            try {
                JSONObject city = jsonArray.getJSONObject(i);
                // If several entries share the id, the last one wins for both selectedIndex and
                // cityData.
                if (city.getInt("_id") == fragment.cityId) {
                    this.selectedIndex = items.size();
                    fragment.cityData = city;
                }

                items.add(city);
            } catch (JSONException e) {
                LogUtil.e("AreasFragment", String.valueOf(e));
            }
        }

        notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return getCity(position);
    }

    /**
     * An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
     */
    public final JSONObject getCity(int index) {
        return items.get(index);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // A new row is inflated only when there is nothing to recycle; otherwise the holder stored
        // in the view's tag is reused.
        if (convertView == null) {
            holder = new CityViewHolder(fragment);
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.city_list_item, null);
            holder.background = ((RelativeLayout) convertView.findViewById(R.id.province_bg));
            holder.nameText = ((TextView) convertView.findViewById(R.id.city_tv));
            holder.checkIcon = ((ImageView) convertView.findViewById(R.id.checkView));
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // Both branches set every styled property, so a recycled row never keeps the previous
        // row's highlight. The unselected check icon uses INVISIBLE, so the row layout keeps its
        // space.
        if (selectedIndex == position) {
            holder.background.setBackgroundColor(Color.WHITE);
            holder.nameText.setTextColor(Color.rgb(0, 145, 255));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.background.setBackgroundColor(Color.rgb(247, 247, 247));
            holder.nameText.setTextColor(Color.rgb(51, 51, 51));
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        JSONObject city = getCity(position);
        try {
            holder.nameText.setText(city.getString("name"));
        } catch (JSONException ex) {
            LogUtil.e("AreasFragment", String.valueOf(ex));
        }
        return convertView;
    }

}
