/*
 * Handles a tap on a knowledge point in the fragment's expandable list. The point is read from
 * pointAdapter and marked there as selected, then VideoListActivity is started with the point's id
 * and name as extras.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.calsazo.education.model.ChapterItem;

/** A tap on a knowledge point marks it and opens its videos (VideoListActivity "chapter_id", "chapter_name"). */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final SelectKnowledgePointFragment fragment;

    ChildClickListener(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ChapterItem point = fragment.pointAdapter.getChild(groupPosition, childPosition);
        fragment.pointAdapter.setSelected(groupPosition, childPosition);
        Intent intent = new Intent(fragment.activity, com.calsazo.education.VideoListActivity.class);
        intent.putExtra("chapter_id", point.id);
        intent.putExtra("chapter_name", point.name);
        fragment.startActivity(intent);
        // Returning true tells the ExpandableListView that the click was handled, so its default
        // child-click handling does not run.
        return true;
    }
}
