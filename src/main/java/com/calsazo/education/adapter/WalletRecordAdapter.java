/*
 * Feeds an expandable list with wallet records: each group row shows a record's title, time and
 * signed amount, and its children are the detail lines stored in a map under the group's position.
 * Callers set the group list and the line map separately, and the two must agree, because a
 * group's lines are found only by its index. Ids are plain positions and are declared unstable,
 * and no line can be selected.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calsazo.education.model.AudioWalletModel.AudioWalletDetailItem;
import com.calsazo.education.model.AudioWalletModel.AudioWalletItem;
import com.education.studyking.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Wallet records as groups, each over its lines (keyed by the group's position). */
public class WalletRecordAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private ArrayList<AudioWalletItem> groupItems = new ArrayList<AudioWalletItem>();
    /**
     * The key is the group position, not a record id, so reordering groupItems without rebuilding
     * this map attaches lines to the wrong record.
     */
    private HashMap<Integer, ArrayList<AudioWalletDetailItem>> detailItems = new HashMap<Integer, ArrayList<AudioWalletDetailItem>>();

    public WalletRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself rather than a copy, and triggers no redraw of the list.
     */
    public void setGroupItems(ArrayList<AudioWalletItem> groupItems) {
        this.groupItems = groupItems;
    }

    public void setDetailItems(HashMap<Integer, ArrayList<AudioWalletDetailItem>> detailItems) {
        this.detailItems = detailItems;
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<AudioWalletDetailItem> lines = detailItems.get(groupPosition);
        // A group absent from the map counts as having no lines, so it expands to nothing instead
        // of failing.
        return lines == null ? 0 : lines.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return detailItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A row is inflated only when none is given for reuse; the group and detail layouts share
        // the record_title and record_amount ids that the binding code looks up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wallet_record, parent, false);
        }
        AudioWalletItem record = groupItems.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.record_title)).setText(record.title);
        ((TextView) convertView.findViewById(R.id.record_time)).setText(record.time);
        ((TextView) convertView.findViewById(R.id.record_amount)).setText(signed(record.amount));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wallet_record_detail, parent, false);
        }
        AudioWalletDetailItem line = detailItems.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.record_title)).setText(line.title);
        ((TextView) convertView.findViewById(R.id.record_amount)).setText(signed(line.amount));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Only positive amounts get a plus sign; negatives already carry their minus and zero stays
     * bare. For example, 50 gives "+50", -20 gives "-20" and 0 gives "0".
     */
    private static String signed(int amount) {
        return amount > 0 ? "+" + amount : String.valueOf(amount);
    }
}
