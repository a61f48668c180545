package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/** A city was chosen: the county spinner gets the counties of that city of the shown province. */
final class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    final ClassSettingFragment fragment;

    CitySelectedListener(ClassSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The city whose counties are shown (the selection the screen starts with) keeps its county.
        if (position == fragment.shownCityIndex) {
            return;
        }
        fragment.shownCityIndex = position;
        fragment.dirty = true;
        fragment.countyAdapter = new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_spinner_item,
                fragment.COUNTIES[fragment.defaultCityIndex][position]);
        fragment.countySpinner.setAdapter(fragment.countyAdapter);
        fragment.countySpinner.setSelection(0, true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
