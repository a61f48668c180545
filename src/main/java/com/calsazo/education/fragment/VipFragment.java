/*
 * Fetches the user's VIP log through PayRequestHelper each time refreshData runs and lists it as
 * one line of text per record. The list's empty view shows while no rows are set, and a failed
 * request leaves the list as it was.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.PayRequestHelper;
import com.calsazo.education.widget.FrameFragment;
import com.education.studyking.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The user's VIP records from the backend (recharges, lessons paid with their rating, complaints), newest first. */
public class VipFragment extends FrameFragment implements DataCallback {
    ListView logList;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_view, null);
        logList = (ListView) view.findViewById(R.id.vip_log_list);
        logList.setEmptyView(view.findViewById(R.id.vip_log_empty));
        return view;
    }

    @Override
    public final void refreshData() {
        PayRequestHelper helper = new PayRequestHelper(getActivity());
        helper.setCallback(this);
        helper.requestVipLog();
    }

    @Override
    public final void onSuccess(Object data) {
        JSONArray records = (JSONArray) data;
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            // Each row joins the time, the title and, when present, the amount followed by 元, with
            // two spaces between parts. A record with title Recharge and amount 50 ends in
            // "Recharge  50元"; without an amount, the last part is left off.
            rows.add(record.optString("time") + "  " + record.optString("title")
                    + (record.has("amount") ? "  " + record.optString("amount") + "元" : ""));
        }
        // The answer may arrive after the fragment has left its activity, and then getActivity
        // gives no context for the adapter.
        if (isAdded()) {
            logList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        }
    }

    @Override
    public final void onFailure(Object data) {
    }
}
