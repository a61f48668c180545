/*
 * Binds dynamic items into item_dynamic rows. A row is an exercise book when the dynamic's data
 * carries an audio set, and a post otherwise. The poster's picture, name, teaching years, star and
 * gender come first. The title, time and text then come from the post or from the book. Vote and
 * comment counts apply only to posts, and the book panel with its name and price only to books.
 * Each bind attaches a new click listener for the row and the picture.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.DynamicData;
import com.calsazo.education.model.DynamicHost;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.TimeFormatUtil;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of dynamics (layout item_dynamic): who posted, the title, time and text, and for an exercise
 * book its name and price. A tap opens the dynamic; a tap on a teacher's picture, the teacher's dynamics.
 */
public class DynamicListAdapter extends BaseAdapter {
    /**
     * Package-visible because the click listener opens its screens through this context.
     */
    final Context context;
    private ArrayList<DynamicItem> items = new ArrayList<DynamicItem>();

    public DynamicListAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<DynamicItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<DynamicItem> items) {
        // A null list becomes an empty one, so getCount never fails.
        this.items = items != null ? items : new ArrayList<DynamicItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DynamicItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dynamic, null);
            // The image panel is hidden once, when the row is first built, and binding never shows
            // it again.
            convertView.findViewById(R.id.rl_dynamic_image_item).setVisibility(View.GONE);
        }
        DynamicItem item = getItem(position);
        DynamicHost.Teacher host = item.getDynamicHost().getDynamicTeacher();
        DynamicData data = item.getDynamicData();
        // Whether an audio set is present alone decides the row's kind, and everything below
        // branches on it.
        boolean book = data.getAudioSet() != null;
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_dynamic_user_icon);
        // The gender default is set before loading so that a recycled row drops the last poster's
        // picture; gender "2" picks the girl drawable and any other value picks the boy drawable.
        avatar.setImageResource("2".equals(host.getGender()) ? R.drawable.teacher_default_girl : R.drawable.teacher_default_boy);
        if (host.getAvatarUrl() != null && host.getAvatarUrl().length() > 0) {
            ImageLoader.getInstance().displayImage(host.getAvatarUrl() + "v6", avatar, EDUApplication.teacherOptions, null);
        }
        text(convertView, R.id.tv_dynamic_nickname, host.getNickname());
        // A poster without a teacher id gets blank teaching years; for example, 5 shows as 5年教龄.
        text(convertView, R.id.tv_dynamic_teach_courseyear, host.teacherId != null ? host.getCourseYear() + "年教龄" : "");
        convertView.findViewById(R.id.iv_dynamic_star).setBackgroundResource(
                ActivityToast.getStarResId(host.getStar() != null ? host.getStar() : 0));
        convertView.findViewById(R.id.iv_dynamic_teacher_gender).setBackgroundResource(
                "2".equals(host.getGender()) ? R.drawable.girl : R.drawable.boy);
        text(convertView, R.id.tv_dynamic_grade_title, item.getDynamicItemCommon().getTitle());
        // Book rows parse the common time string as a long and format it with the time helper;
        // post rows use the post's ready-made detail string.
        text(convertView, R.id.tv_dynamic_create_time, book
                ? TimeFormatUtil.formatTime(Long.parseLong(item.getDynamicItemCommon().getTime()))
                : data.getDynamicPost().createTimeDetailStr);
        text(convertView, R.id.tv_dynamic_content, book ? data.getAudioSet().description : data.getDynamicPost().getContent());
        convertView.findViewById(R.id.rl_dynamic_problem_sets_item).setVisibility(book ? View.VISIBLE : View.GONE);
        // This is null for books, which leaves the vote and comment counts blank and the heart
        // gray.
        DynamicData.Post post = book ? null : data.getDynamicPost();
        // Counts are shown with a leading space, so 12 becomes " 12"; a missing count shows blank.
        text(convertView, R.id.tv_dynamic_up_vote, post != null && post.countUpVote != null ? " " + post.countUpVote : "");
        text(convertView, R.id.tv_dynamic_comment, post != null && post.countComment != null ? " " + post.countComment : "");
        ((ImageView) convertView.findViewById(R.id.iv_up_vote_icon)).setImageResource(
                post != null && !post.canUpVote ? R.drawable.heart_red : R.drawable.heart_gray);
        if (book) {
            text(convertView, R.id.teacher_sell_exercises_exercise_name, data.getAudioSet().getName());
            // The price is divided by 100 and shown with two decimals in the default locale; for
            // example, 1990 gives 19.90.
            text(convertView, R.id.teacher_sell_exercises_price, String.format("%.2f", data.getAudioSet().getPrice() / 100.0));
        }
        // A new listener on each bind carries this row's item, so a recycled row opens the item it
        // now shows.
        DynamicClickListener listener = new DynamicClickListener(this, item);
        convertView.setOnClickListener(listener);
        avatar.setOnClickListener(listener);
        return convertView;
    }

    private static void text(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
