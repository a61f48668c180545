/*
 * Shows a newly loaded city list in the school picker's city column.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.CityAdapter;
import com.calsazo.education.request.DataCallback;

import org.json.JSONArray;

/** A later load of the cities: shows them, none marked. */
final class CitiesCallback implements DataCallback {
    final SchoolFragment fragment;

    CitiesCallback(SchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // A fresh adapter replaces the old one, so an index marked by an earlier tap does not
        // carry over.
        fragment.cityAdapter = new CityAdapter(fragment.activity);
        // The data must be a JSONArray; anything else throws ClassCastException here.
        fragment.cityAdapter.setItems((JSONArray) data);
        fragment.cityListView.setAdapter(fragment.cityAdapter);
    }

    @Override
    public void onFailure(Object data) {
    }
}
