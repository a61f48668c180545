/*
 * Shows BdExerciseBookItem rows from an exercise_book_item layout, reusing a passed row but
 * looking up its text views on every call. setItems() swaps the list by reference without
 * refreshing. updateComment() writes an evaluation into the list through
 * BdExerciseBookItem.setComment and then refreshes.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.model.BdExerciseBookItem;
import com.education.studyking.R;

import java.util.ArrayList;

/** Exercise books, one a row: name, number of questions, and the price or that it is bought. */
public class ExerciseBookAdapter2 extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Replaced whole by setItems(); getItems() hands out this same list, so changes made through
     * it show after the next refresh.
     */
    private ArrayList<BdExerciseBookItem> items = new ArrayList<BdExerciseBookItem>();

    public ExerciseBookAdapter2(Context context, int mode) {
        this.inflater = LayoutInflater.from(context);
    }

    public final ArrayList<BdExerciseBookItem> getItems() {
        return items;
    }

    public final void setItems(ArrayList<BdExerciseBookItem> items) {
        // Does not notify the view, so the caller calls notifyDataSetChanged() afterwards.
        this.items = items;
    }

    /** The user's evaluation (type 1 to 3 and words) of the book id. */
    public final void updateComment(String id, int type, String comment) {
        BdExerciseBookItem.setComment(items, id, type, comment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exercise_book_item, null);
        }
        BdExerciseBookItem book = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_exercise_book_name)).setText(book.name);
        ((TextView) convertView.findViewById(R.id.tv_exercise_book_count)).setText(book.questionNum + "道题");
        ((TextView) convertView.findViewById(R.id.tv_exercise_book_price)).setText(book.priceText());
        return convertView;
    }
}
