/*
 * Keeps AreasFragment's province and city fields consistent when the province changes. The
 * province fields are taken from the tapped row and the city fields are reset. loadRegions then
 * fetches the new cities, which RegionLoadCallback hands to the city adapter.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/** A province was picked: it becomes the chosen one, the city is cleared and its cities load. */
final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final AreasFragment fragment;

    ProvinceItemClickListener(AreasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject province = fragment.provinceAdapter.getProvince(position);
        fragment.provinceAdapter.setSelectedIndex(position);
        fragment.provinceData = province;
        fragment.provinceId = province.optInt("_id");
        // The old city belongs to the previous province, so it is cleared and unhighlighted before
        // the new list arrives.
        fragment.cityId = -1;
        fragment.cityData = null;
        fragment.cityAdapter.setSelectedIndex(-1);
        fragment.loadRegions(String.valueOf(fragment.provinceId));
    }
}
