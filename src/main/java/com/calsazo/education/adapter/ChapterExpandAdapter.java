/*
 * Backs an expandable list of chapters whose children are their knowledge points. setChapters
 * supplies the chapters, and setGroupChapters later supplies each group's points; a group with no
 * points yet reports zero children. Group and child rows share the knowledge_item TextView, with
 * children indented by four spaces. A child is drawn selected only when it matches both
 * selectedGroup and selectedChild.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calsazo.education.model.ChapterItem;
import com.education.studyking.R;

import java.util.ArrayList;

/** A book's chapters, each with its knowledge points once loaded; the chosen point is marked. */
public class ChapterExpandAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
    /**
     * -1 in both means no point is selected, because no real position can match it.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public ChapterExpandAdapter(Context context) {
        this.context = context;
    }

    public final void setChapters(ArrayList<ChapterItem> chapters) {
        this.chapters = chapters;
    }

    /**
     * The group must already exist in chapters; this does not call notifyDataSetChanged, so the
     * new points show on the next redraw.
     */
    public final void setGroupChapters(int groupPosition, ArrayList<ChapterItem> points) {
        chapters.get(groupPosition).children = points;
    }

    public final void setSelected(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        // Redraws so the old point loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        setSelected(-1, -1);
    }

    @Override
    public int getGroupCount() {
        return chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<ChapterItem> points = chapters.get(groupPosition).children;
        // Null children means the chapter's points are not loaded yet, so the group has no
        // children.
        return points == null ? 0 : points.size();
    }

    @Override
    public ChapterItem getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public ChapterItem getChild(int groupPosition, int childPosition) {
        // The list asks only for positions below getChildrenCount, so children is non-null here.
        return chapters.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returning false allows that.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Group rows are never drawn selected.
        return cell(view, getGroup(groupPosition).name, false);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // With selection (2, 1), child 1 of group 2 is highlighted; the leading spaces indent the
        // point under its chapter.
        return cell(view, "    " + getChild(groupPosition, childPosition).name,
                groupPosition == selectedGroup && childPosition == selectedChild);
    }

    private View cell(View view, String name, boolean selected) {
        // Because both row kinds share one layout, a recycled cell of either kind is reused as is.
        TextView cell = (TextView) (view != null ? view : View.inflate(context, R.layout.knowledge_item, null));
        cell.setText(name);
        // The selected state is set on every bind because a recycled cell may carry an earlier
        // row's state.
        cell.setSelected(selected);
        return cell;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
