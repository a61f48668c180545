/*
 * Base of the grade and subject pickers. It holds items of any type, asks the subclass for each
 * one's name through nameOf(), and draws it as centered simple_list_item_1 text. The cell at
 * selectedPosition gets the yellow rounded background and white text; the others get the grey
 * border and grade_subject_text_color.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.education.studyking.R;

import java.util.ArrayList;

/** The items of a picker grid (grades, subjects); the selected one is drawn highlighted. */
public abstract class PickerAdapter<T> extends BaseAdapter {
    private final Context context;
    public ArrayList<T> items = new ArrayList<T>();
    /** -1: none selected. */
    public int selectedPosition = -1;

    PickerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Unlike setItems(), this does not refresh, so the caller notifies after changing the
     * selection.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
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
        view.setText(nameOf(items.get(position)));
        // With selectedPosition at -1 no position matches, so every cell is drawn plain.
        boolean selected = position == selectedPosition;
        view.setBackgroundResource(selected ? R.drawable.radius_yellow_style : R.drawable.radius_grays_border);
        view.setTextColor(selected ? Color.WHITE : context.getResources().getColor(R.color.grade_subject_text_color));
        return view;
    }

    abstract String nameOf(T item);
}
