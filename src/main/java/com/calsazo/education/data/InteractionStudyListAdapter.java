/*
 * Shows a list it shares with its caller: the constructor keeps the given list itself, and
 * addItems appends to it. Each row shows an item's teacher name, offer text and read state in the
 * courseware row layout.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.model.InteractionStudyListItem;
import com.education.studyking.R;

import java.util.ArrayList;

/** The rows of the interactive learning list: the teacher, the offer, whether it was opened. */
public final class InteractionStudyListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Not copied, so changes the caller makes to this list appear in the rows.
     */
    private final ArrayList<InteractionStudyListItem> items;

    public InteractionStudyListAdapter(Context context, ArrayList<InteractionStudyListItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public final ArrayList<InteractionStudyListItem> getItems() {
        return items;
    }

    public final void addItems(ArrayList<InteractionStudyListItem> more) {
        items.addAll(more);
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
        // Views are reused, so every bind sets all three texts again.
        if (view == null) {
            view = inflater.inflate(R.layout.courseware_item, parent, false);
        }
        // A readStatus of 0 shows as unread; any other value shows as read.
        InteractionStudyListItem item = items.get(position);
        ((TextView) view.findViewById(R.id.item_title)).setText(item.teacherName);
        ((TextView) view.findViewById(R.id.item_content)).setText(item.teacherOfferDesc);
        ((TextView) view.findViewById(R.id.item_note)).setText(item.readStatus == 0 ? "未读" : "已读");
        return view;
    }
}
