package com.calsazo.education.fragment;

import com.calsazo.education.request.DataCallback;

import org.json.JSONArray;

/**
 * The regions under the requested id: "0" brings the provinces (then the cities of the chosen
 * province are loaded), any other id the cities of that province.
 */
final class RegionLoadCallback implements DataCallback {
    final AreasFragment fragment;
    final String id;

    RegionLoadCallback(AreasFragment fragment, String id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onSuccess(Object data) {
        JSONArray regions = (JSONArray) data;
        if ("0".equals(id)) {
            fragment.provinceAdapter.loadProvinces(regions);
            if (fragment.provinceId != -1) {
                fragment.loadRegions(String.valueOf(fragment.provinceId));
            }
        } else {
            fragment.cityAdapter.loadCities(regions);
        }
    }

    @Override
    public void onFailure(Object data) {
    }
}
