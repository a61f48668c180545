package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * A city was picked: the screen finishes with result code 100 and the chosen province and city
 * as the extras edu_province, province_id, edu_city and city_id (ids in text).
 */
final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final AreasFragment fragment;

    CityItemClickListener(AreasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject city = fragment.cityAdapter.getCity(position);
        fragment.cityAdapter.setSelectedIndex(position);
        fragment.cityData = city;
        fragment.cityId = city.optInt("_id");
        Intent data = new Intent();
        data.putExtra("edu_province", fragment.provinceData.optString("name"));
        data.putExtra("province_id", String.valueOf(fragment.provinceData.optInt("_id")));
        data.putExtra("edu_city", city.optString("name"));
        data.putExtra("city_id", String.valueOf(fragment.cityId));
        Activity activity = fragment.getActivity();
        activity.setResult(100, data);
        activity.finish();
    }
}
