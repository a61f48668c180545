/*
 * Draws one column of knowledge-point items as knowledge_item text cells, reusing a passed view. A
 * cell looks selected only when enabled is true and its position equals selectedIndex, and every
 * cell is disabled while enabled is false. Neither setSelectedIndex() nor a change to enabled
 * refreshes the grid.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.model.Item;
import com.education.studyking.R;

import java.util.ArrayList;

/** One column of the knowledge-point picker: its items, the chosen one marked; greyed while not enabled. */
public class ItemGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Item> items;
    public boolean enabled;
    /**
     * -1 matches no position, so no cell is shown selected.
     */
    private int selectedIndex = -1;

    public ItemGridAdapter(Context context, ArrayList<Item> items) {
        this.context = context;
        this.items = items;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        TextView cell = (TextView) (view != null ? view : View.inflate(context, R.layout.knowledge_item, null));
        cell.setText(items.get(position).name);
        // A disabled column shows no selection even when selectedIndex is set.
        cell.setSelected(enabled && position == selectedIndex);
        cell.setEnabled(enabled);
        return cell;
    }
}
