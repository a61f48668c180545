/*
 * Handles a tap in the school list. It takes the school's JSON from SchoolFragment's adapter,
 * stores its id and name on the fragment, and then calls saveSchool with the area, area id, name,
 * id and the fragment's cityId.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/** A school was picked: it is saved on the user with its district and city. */
final class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolFragment fragment;

    SchoolItemClickListener(SchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject school = fragment.schoolAdapter.getItem(position);
        // optInt gives 0 when _id is absent or not a number, so such a school is stored as id "0".
        fragment.schoolId = String.valueOf(school.optInt("_id"));
        fragment.schoolName = school.optString("name");
        // A missing area_id also becomes "0". The fragment's fields are set before this call, so
        // saveSchool receives the new school.
        fragment.saveSchool(school.optString("area"), String.valueOf(school.optInt("area_id")),
                fragment.schoolName, fragment.schoolId, fragment.cityId);
    }
}
