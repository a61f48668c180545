package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Another province was chosen: the city spinner gets its cities and the county spinner the
 * counties of its first city. defaultCityIndex holds the province whose cities are shown, so the
 * selection the screen starts with keeps the cities and counties it was given.
 */
final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final ClassSettingFragment fragment;

    ProvinceSelectedListener(ClassSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == fragment.defaultCityIndex) {
            return;
        }
        fragment.defaultCityIndex = position;
        fragment.dirty = true;
        fragment.cityAdapter = new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_spinner_item, fragment.CITIES[position]);
        fragment.citySpinner.setAdapter(fragment.cityAdapter);
        fragment.citySpinner.setSelection(0, true);
        fragment.countyAdapter = new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_spinner_item, fragment.COUNTIES[position][0]);
        fragment.countySpinner.setAdapter(fragment.countyAdapter);
        fragment.shownCityIndex = 0;
        fragment.countySpinner.setSelection(0, true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
