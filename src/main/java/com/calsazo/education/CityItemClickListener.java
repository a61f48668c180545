/*
 * Marks the tapped city, keeps its id and name in the fragment, and loads that city's schools.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/** A city was picked: it is marked and its schools are loaded. */
final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolFragment fragment;

    CityItemClickListener(SchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject city = fragment.cityAdapter.getItem(position);
        fragment.cityAdapter.setSelectedIndex(position);
        // optInt and optString give 0 and "" when a key is missing, so a city without an id loads
        // the schools for "0".
        fragment.cityId = city.optInt("_id");
        fragment.cityName = city.optString("name");
        // The id is sent as text, for example 12 becomes "12".
        fragment.loadSchools(String.valueOf(fragment.cityId));
    }
}
