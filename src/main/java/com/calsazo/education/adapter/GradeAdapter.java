package com.calsazo.education.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.model.GradeItem;
import com.education.studyking.R;

import java.util.ArrayList;

/** The grades of a picker grid; the selected one is drawn highlighted. */
public final class GradeAdapter extends BaseAdapter {
    private final Context context;
    public ArrayList<GradeItem> items = new ArrayList<GradeItem>();
    /** -1: none selected. */
    public int selectedPosition = -1;

    public GradeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<GradeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GradeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setGravity(Gravity.CENTER);
        view.setText(items.get(position).name);
        boolean selected = position == selectedPosition;
        view.setBackgroundResource(selected ? R.drawable.radius_yellow_style : R.drawable.radius_grays_border);
        view.setTextColor(selected ? Color.WHITE : context.getResources().getColor(R.color.grade_subject_text_color));
        return view;
    }
}
