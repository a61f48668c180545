package com.calsazo.education.data;

import android.content.Context;

import com.calsazo.education.model.RankListItem;

import java.util.ArrayList;

/** A rank of users (a FriendAdapter of rank items). */
public class RankListAdapter extends FriendAdapter {
    public RankListAdapter(Context context, ArrayList<RankListItem> items) {
        super(context, 3);
        setData(items);
    }

    public final ArrayList<RankListItem> getData() {
        return getRankItems();
    }

    /** Shows items; none when null. */
    public final void setData(ArrayList<RankListItem> items) {
        setRankItems(items != null ? items : new ArrayList<RankListItem>());
    }
}
