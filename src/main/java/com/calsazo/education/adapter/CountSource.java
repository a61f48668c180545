/*
 * Holds the teachers of one list in its own ArrayList and turns each into a teacher_list_item row.
 * Callers fill it with clear() and addAll() or prune it through iterator(). None of these calls
 * notifies the list, so a notifyDataSetChanged() call must follow. getView() reuses the
 * TeacherFollowViewHolder kept in a recycled row's tag. It sets the name, subjects and grades,
 * follow count, star, avatar and, for type 5 only, the distance, then hands the item to the
 * holder.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.util.ActivityToast;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The rows of a teacher list (TeacherFragment of the given type), one teacher a row; its follow button
 * is bound by a TeacherFollowViewHolder. getCount() is the number of teachers shown.
 */
public class CountSource extends BaseAdapter {
    public final Context context;
    /**
     * Which list this is; only type 5 makes the distance line visible.
     */
    final int type;
    private final ArrayList<TeacherItem> teachers = new ArrayList<TeacherItem>();
    private final LayoutInflater inflater;

    public CountSource(Context context, int type) {
        this.context = context;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    public final void clear() {
        teachers.clear();
    }

    public final void addAll(ArrayList<TeacherItem> items) {
        teachers.addAll(items);
    }

    /** Walks the rows; remove() drops a row (notify after). */
    public final Iterator<TeacherItem> iterator() {
        return teachers.iterator();
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public TeacherItem getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherFollowViewHolder holder;
        // A new row gets its holder once and keeps it in the view tag, and a recycled row gives
        // that same holder back. The cast therefore holds only while rows reaching this method
        // were made here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.teacher_list_item, null);
            holder = new TeacherFollowViewHolder(this);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TeacherFollowViewHolder) convertView.getTag();
        }
        TeacherItem item = teachers.get(position);
        ((TextView) convertView.findViewById(R.id.tv_teacher_name)).setText(ActivityToast.getDisplayName(item.nickname, item.name));
        ((TextView) convertView.findViewById(R.id.tv_teacher_subject)).setText(item.subjects + "  " + item.grades);
        ((TextView) convertView.findViewById(R.id.tv_teacher_follow_count)).setText(item.followedNum + "人关注");
        ((ImageView) convertView.findViewById(R.id.iv_teacher_star)).setImageResource(ActivityToast.getStarResId(item.star));
        TextView distance = (TextView) convertView.findViewById(R.id.tv_teacher_distance);
        distance.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
        // Below 1000 the distance is shown in whole metres, otherwise in kilometres with one
        // decimal: 850.7 gives "850m" and 1500 gives "1.5km". The text is set even when the line
        // is hidden.
        distance.setText(item.distance < 1000 ? (int) item.distance + "m" : String.format("%.1fkm", item.distance / 1000));
        // Gender "2" selects teacherGirlOptions. Any other value, null included, selects
        // teacherOptions.
        ImageLoader.getInstance().displayImage(item.avatarUrl, (ImageView) convertView.findViewById(R.id.iv_teacher_avatar),
                "2".equals(item.gender) ? EDUApplication.teacherGirlOptions : EDUApplication.teacherOptions, null);
        // Hands the holder this position's item last, so its follow button acts on the teacher now
        // shown and not on the one the recycled row showed before.
        holder.bind(item);
        return convertView;
    }
}
