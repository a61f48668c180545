/*
 * Lists saved search strings for the teacher search screen, reusing row views through a view
 * holder kept in the view's tag. Each row's text gets a click listener bound to its position. Only
 * the last row also shows a gap and a clear button whose listener receives this adapter.
 * clearItems swaps in an empty array but does not call notifyDataSetChanged itself.
 */
package com.calsazo.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

public final class SearchHistoryAdapter extends BaseAdapter {
    final SearchTeacherActivity activity;
    private Context context;
    /**
     * Must not be null, because getCount reads its length.
     */
    String[] items;

    public SearchHistoryAdapter(SearchTeacherActivity activity, Context context, String[] items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    public final void clearItems() {
        this.items = new String[0];
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder holder;
        // A recycled row keeps its holder in the view tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new SearchHistoryViewHolder(this.activity);
            convertView = LayoutInflater.from(this.context).inflate(com.education.studyking.R.layout.search_item, null);
            holder.historyText = (TextView) convertView.findViewById(com.education.studyking.R.id.tv_search_history);
            holder.gapView = convertView.findViewById(com.education.studyking.R.id.gap_search_history);
            holder.clearButton = (Button) convertView.findViewById(com.education.studyking.R.id.btn_search_his_clear);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }
        holder.historyText.setText(this.items[position]);
        // A new listener is set on every bind, because a recycled row may now show a different
        // position.
        holder.historyText.setOnClickListener(new HistoryItemClickListener(this, position));
        // Only the last row shows the clear button
        if (position == this.items.length - 1) {
            holder.gapView.setVisibility(View.VISIBLE);
            holder.clearButton.setVisibility(View.VISIBLE);
        } else {
            holder.gapView.setVisibility(View.GONE);
            holder.clearButton.setVisibility(View.GONE);
        }
        holder.clearButton.setOnClickListener(new ClearHistoryClickListener(this));
        return convertView;
    }
}
