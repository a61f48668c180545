/*
 * Shows a loaded school list in SchoolFragment. Each success builds a new SchoolAdapter on the
 * fragment's activity, fills it with the returned JSONArray and sets it on the list view; a
 * failure changes nothing.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.SchoolAdapter;
import com.calsazo.education.request.DataCallback;

import org.json.JSONArray;

/** The schools of the chosen city, shown in the school list. */
final class SchoolsCallback implements DataCallback {
    final SchoolFragment fragment;

    SchoolsCallback(SchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // Replacing the adapter also replaces the one SchoolItemClickListener reads, so its
        // positions point into the newest list.
        fragment.schoolAdapter = new SchoolAdapter(fragment.activity);
        fragment.schoolAdapter.setItems((JSONArray) data);
        fragment.schoolListView.setAdapter(fragment.schoolAdapter);
    }

    @Override
    public void onFailure(Object data) {
    }
}
