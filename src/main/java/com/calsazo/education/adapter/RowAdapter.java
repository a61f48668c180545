/*
 * Base of the simple list adapters in this package. It keeps an ArrayList of items, inflates an
 * exercise_row for each new row and reuses passed rows, leaving the texts to the subclass's
 * bind(). Before each bind it removes the action view's click listener. A subclass that sets a
 * listener only on some rows therefore does not leave it on recycled ones.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.education.studyking.R;

import java.util.ArrayList;

/** A list of items, each shown in an exercise_row: a title, a line of information and an action on the right. */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final LayoutInflater inflater;
    protected ArrayList<T> data = new ArrayList<T>();

    protected RowAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final ArrayList<T> getData() {
        return data;
    }

    public final void setData(ArrayList<T> data) {
        // Swaps the list without notifying, so the caller refreshes afterwards; a null list reads
        // as zero rows.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.exercise_row, parent, false);
        }
        TextView action = (TextView) view.findViewById(R.id.row_action);
        action.setOnClickListener(null);
        bind(data.get(position), (TextView) view.findViewById(R.id.row_title), (TextView) view.findViewById(R.id.row_info), action);
        return view;
    }

    protected abstract void bind(T item, TextView title, TextView info, TextView action);
}
