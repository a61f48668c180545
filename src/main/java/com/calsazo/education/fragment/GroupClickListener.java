/*
 * Lazily loads a chapter's knowledge points when its row is tapped, with the fragment as the
 * loader's callback, and leaves expanding and collapsing to the list.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.calsazo.education.model.ChapterItem;
import com.calsazo.education.request.KnowledgeLoader;

/** A tap on a chapter opens or closes it; its knowledge points are loaded the first time. */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SelectKnowledgePointFragment fragment;

    GroupClickListener(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ChapterItem chapter = fragment.pointAdapter.getGroup(groupPosition);
        // A null children list means the points have not arrived yet; once it is set, taps only
        // toggle the group.
        if (chapter.children == null) {
            KnowledgeLoader loader = new KnowledgeLoader(fragment.activity);
            loader.setCallback(fragment);
            // groupPosition is passed with the request, next to the chapter id.
            loader.loadChapters(chapter.id, -1, false, groupPosition);
        }
        // Returning false lets the list expand or collapse the group itself, whether or not a load
        // was started.
        return false;
    }
}
