/*
 * Shows courseware rows from BaseItemAdapter's item list. The list is filled either by the rows
 * given to the public constructor or by the loader that the package constructor starts. That
 * loader calls onSuccess with an EvaluateList, whose result rows are appended.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsazo.education.model.EvaluateList;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherDetailLoader;
import com.calsazo.education.util.BaseItemAdapter;
import com.education.studyking.R;

import java.util.ArrayList;

/**
 * The rows of a courseware list (EvaluateList): name, description and, on the right, an order's pay
 * state, an evaluation's stars or the price.
 */
public class PurchaseResultAdapter extends BaseItemAdapter<EvaluateList.Row> implements DataCallback {

    public PurchaseResultAdapter(Context context, ArrayList<EvaluateList.Row> rows) {
        super(context);
        addAll(rows);
    }

    /** Starts empty and loads page 1 of the courseware list (TeacherDetailLoader.loadCourseware). */
    PurchaseResultAdapter(Context context, String list) {
        super(context);
        TeacherDetailLoader loader = new TeacherDetailLoader(context);
        // The adapter is its own callback, so the loaded page lands in its list.
        loader.setCallback(this);
        loader.loadCourseware(list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.courseware_item, parent, false);
        }
        // A non-null row.paid marks an order and takes precedence. Otherwise a positive score is
        // shown, e.g. 4 gives 4分, and a score of zero or less shows the price, e.g. 30 gives 30元.
        EvaluateList.Row row = getItem(position);
        ((TextView) view.findViewById(R.id.item_title)).setText(row.name);
        ((TextView) view.findViewById(R.id.item_content)).setText(row.content);
        ((TextView) view.findViewById(R.id.item_note)).setText(row.paid != null ? (row.paid ? "已支付" : "未支付")
                : row.score > 0 ? row.score + "分" : row.price + "元");
        return view;
    }

    @Override
    public final void onSuccess(Object data) {
        // Appends rather than replaces, so rows already present stay.
        addAll(((EvaluateList) data).result);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
