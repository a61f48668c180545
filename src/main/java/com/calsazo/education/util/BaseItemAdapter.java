/*
 * Keeps the rows' items in a private list that only add, addAll and clear change. Each of these
 * calls notifyDataSetChanged so the list view redraws. Subclasses supply getView and use inflater
 * to build rows.
 */
package com.calsazo.education.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

/** An adapter over a growing list of items; subclasses build the rows. Every change redraws. */
public abstract class BaseItemAdapter<T> extends BaseAdapter {
    /**
     * Shared with subclasses for inflating their rows.
     */
    protected final LayoutInflater inflater;
    private final ArrayList<T> items = new ArrayList<T>();

    public BaseItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public final void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public final void addAll(Collection<? extends T> more) {
        items.addAll(more);
        notifyDataSetChanged();
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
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
        // Ids are positions, so after clear the same id can name a different item.
        return position;
    }
}
