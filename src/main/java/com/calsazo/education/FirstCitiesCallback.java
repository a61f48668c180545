/*
 * Reuses CitiesCallback to show the city list, then scans the list for the entry whose _id equals
 * the fragment's cityId, selecting it, keeping its name and loading its schools.
 */
package com.calsazo.education;

import com.calsazo.education.request.DataCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/** The first load of the cities: shows them, marks the user's city and loads its schools. */
final class FirstCitiesCallback implements DataCallback {
    final SchoolFragment fragment;

    FirstCitiesCallback(SchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        new CitiesCallback(fragment).onSuccess(data);
        JSONArray cities = (JSONArray) data;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.optJSONObject(i);
            // The scan does not stop at a match; if no city matches, nothing is selected and no
            // schools load.
            if (city.optInt("_id") == fragment.cityId) {
                fragment.cityAdapter.setSelectedIndex(i);
                fragment.cityName = city.optString("name");
                fragment.loadSchools(String.valueOf(fragment.cityId));
            }
        }
    }

    @Override
    public void onFailure(Object data) {
    }
}
