/*
 * Renders the comments on a teacher post, one DynamicTeacherMessageMo per row. getView recycles
 * rows through a CommentViewHolder kept in the view tag. It fills in the time, text, nickname,
 * avatar and gender badge from item.data and item.author. It then wires three listeners: a delete
 * action on rows whose data allows deletion, a click handler that carries the item, and a
 * long-click handler.
 */
package com.calsazo.education;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.model.DynamicTeacherMessageMo;
import com.calsazo.education.util.BaseItemAdapter;
import com.calsazo.education.util.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

final class DynamicTeacherCommentAdapter extends BaseItemAdapter<DynamicTeacherMessageMo> {

    final DynamicTeacherDetailActivity activity;

    public DynamicTeacherCommentAdapter(DynamicTeacherDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        // Only a new row inflates the layout and looks up its views. Recycled rows take the cached
        // holder from the tag, so every field below must be set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dynamic_detail_comment, null);
            holder = new CommentViewHolder(this);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_dynamic_detail_user_icon);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_dynamic_detail_nickname);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_dynamic_detail_comment_content);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_dynamic_detail_create_time);
            holder.genderView = (ImageView) convertView.findViewById(R.id.iv_dynamic_detail_gender);
            holder.contentImageView = (ImageView) convertView
                    .findViewById(R.id.iv_dynamic_detail_comment_content);

            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_detail_delete);
            convertView.setTag(holder);

        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final DynamicTeacherMessageMo item = getItem(position);
        // item.data and item.author are used without checks, so both must be non-null for every
        // row.
        holder.createTimeView.setText(item.data.createTimeDetailStr);
        holder.contentView.setText(item.data.content);
        // With no avatar URL, a default picture is chosen. Type 1 authors get a teacher picture
        // and all others a generic one, each split by gender 2 versus any other value. For
        // example, type 1 with gender 2 gives teacher_default_girl, and type 0 with gender 0 gives
        // ic_gray.
        if (StringUtils2.isEmpty(item.author.avatarUrl)) {
            if (item.type == 1) {
                if (item.author.gender == 2) {
                    holder.avatarView.setImageResource(R.drawable.teacher_default_girl);
                } else {
                    holder.avatarView.setImageResource(R.drawable.teacher_default_boy);
                }
            } else {
                if (item.author.gender == 2) {
                    holder.avatarView.setImageResource(R.drawable.ic_girl);
                } else {
                    holder.avatarView.setImageResource(R.drawable.ic_gray);
                }
            }
        } else {
            // With a URL, the "v6" suffix is added and the image loads with the teacher display
            // options and no loading listener.
            ImageLoader.getInstance().displayImage(item.author.avatarUrl + "v6", holder.avatarView, EDUApplication.teacherOptions,
                            null);
        }

        holder.nicknameView.setText(item.author.nickname != null ? item.author.nickname : "");

        // Visibility is reset first because a recycled row may have hidden the badge. Gender 1 or
        // 2 picks a badge; any other value hides it.
        holder.genderView.setVisibility(View.VISIBLE);
        if (1 == item.author.gender) {
            holder.genderView.setBackgroundResource(R.drawable.boy);
        } else if (2 == item.author.gender) {
            holder.genderView.setBackgroundResource(R.drawable.girl);
        } else {
            holder.genderView.setVisibility(View.GONE);
        }

        // The content image view is hidden on every bind, whatever the item holds.
        holder.contentImageView.setVisibility(View.GONE);
        // The delete area appears only when the item's canDelete flag is set, and its listener
        // gets the position as well as the item. The GONE branch keeps a recycled row from showing
        // a stale delete action.
        if(item.data.canDelete){
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new CommentDeleteListener(this, item, position));
        }else{
            holder.deleteLayout.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new CommentClickListener(this, item));

        convertView.setOnLongClickListener(new CommentLongClickListener(this));
        return convertView;
    }

}
