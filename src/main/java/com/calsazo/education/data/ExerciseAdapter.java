/*
 * Lays out a friend's page as three fixed header rows followed by one row per exercise book, all
 * drawn from the same row layout. Positions 0 and 1 take their counts from the friend detail set
 * later through setDetail. Position 2 shows the total passed at construction. Positions from 3 on
 * map to items at position minus 3.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.model.ExerciseItem;
import com.calsazo.education.model.FriendDetailModel;
import com.education.studyking.R;

import java.util.ArrayList;

/** A friend's page below the header: the posts row, the followed-teachers row, the exercise-books heading, then the books. */
public class ExerciseAdapter extends BaseAdapter {
    private final Context context;
    private final String totalCount;
    /**
     * Starts as an empty list, so getCount and appendItems work before any setItems. setItems
     * keeps the caller's list itself, so later appends go into that list.
     */
    private ArrayList<ExerciseItem> items = new ArrayList<ExerciseItem>();
    private FriendDetailModel detail;

    public ExerciseAdapter(Context context, String totalCount) {
        this.context = context;
        this.totalCount = totalCount;
    }

    public final ArrayList<ExerciseItem> getItems() {
        return items;
    }

    public final void setItems(ArrayList<ExerciseItem> items) {
        this.items = items;
    }

    public final void appendItems(ArrayList<ExerciseItem> more) {
        items.addAll(more);
    }

    /** The friend whose counts the first two rows show. */
    public final void setDetail(FriendDetailModel detail) {
        this.detail = detail;
    }

    @Override
    public int getCount() {
        // The three header rows always come first, so an empty book list still gives 3 rows.
        return 3 + items.size();
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no item. For example, position 5 returns items.get(2).
        return position < 3 ? null : items.get(position - 3);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.friend_detail_row, parent, false);
        }
        String title;
        // Reset for book rows, because a recycled view may still hold a header row's count.
        String count = "";
        if (position == 0) {
            title = "Ta的帖子";
            // Until setDetail is called, the first two counts stay blank.
            count = detail == null ? "" : detail.result.topicCount;
        } else if (position == 1) {
            title = "Ta关注的老师";
            count = detail == null ? "" : detail.result.followCount;
        } else if (position == 2) {
            title = "Ta的练习册";
            count = totalCount;
        } else {
            title = items.get(position - 3).name;
        }
        ((TextView) view.findViewById(R.id.friend_detail_row_title)).setText(title);
        ((TextView) view.findViewById(R.id.friend_detail_row_count)).setText(count);
        return view;
    }
}
