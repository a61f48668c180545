/*
 * Lists messages from an in-memory LinkedList. Each row shows the poster as a teacher or a
 * student, along with content, floor number, time, an optional quoted parent message, the reply
 * count and a delete icon. mode controls rows: 0 shows nonzero reply counts and makes rows
 * clickable through ItemClickListener, and 1 paints a W1 background and chooses between the reply
 * count and the delete icon using showReplies. When a MessageRemoveModel reaches onSuccess, the
 * matching message is removed and a MessageAddRemoveEvent is posted on the default EventBus.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.MessageRemoveModel;
import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.education.request.DataCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;

import de.greenrobot.event.EventBus;

public final class TeacherMessageAdapter extends BaseAdapter implements DataCallback {

	private LayoutInflater inflater = null;
	/**
	 * This list is owned by the adapter. setMessages copies entries into it, and getMessages
	 * returns it live.
	 */
	LinkedList<TeacherMessageListItem> messages;
	Context context;
	/** 默认为0可以点击，为1不可点击 */
	int mode = 0;
	/**
	 * Read only in mode 1, where true shows reply counts and hides the delete icon.
	 */
	boolean showReplies = false;
	/**
	 * Used only as the first value of the event posted after a removal.
	 */
	boolean showDelete = false;
	/**
	 * Starts empty and is sent as the topic in every removal event.
	 */
	String currentTopic = "";

	public TeacherMessageAdapter(Context context, int mode) {

		inflater = LayoutInflater.from(context);
		this.context = context;
		this.messages = new LinkedList<TeacherMessageListItem>();
		this.mode = mode;
	}

	public TeacherMessageAdapter(Context context, int mode, boolean showReplies, boolean showDelete) {
		// Chains to the two-argument constructor so the message list is created before the flags
		// are set.
		this(context, mode);
		this.showReplies = showReplies;
		this.showDelete = showDelete;
	}

	public final LinkedList<TeacherMessageListItem> getMessages() {
		return messages;
	}

	public final void setMessages(ArrayList<TeacherMessageListItem> messages) {
		// The caller's entries are copied into the adapter's own list, so later changes to the
		// argument do not affect the rows. Unlike clear, this does not notify the list view.
		this.messages.clear();
		this.messages.addAll(messages);
	}

	public final void clear() {
		this.messages.clear();
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		// This always returns null, and getItemId always returns 0. Callers reach items through
		// getMessages instead.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		TeacherMessageViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.teacher_message_list_item, null);
			viewHolder = new TeacherMessageViewHolder(this);

			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.genderImg = (ImageView) convertView.findViewById(R.id.user_gender);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.message);
			viewHolder.avatarImg = (ImageView) convertView.findViewById(R.id.ic_label);
			viewHolder.teacherLabelTv = (TextView) convertView.findViewById(R.id.tv_message_teacher_label);
			viewHolder.floorTv = (TextView) convertView.findViewById(R.id.tv_remark_floor);
			viewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.iv_message_delete);
			viewHolder.replyCountTv = (TextView) convertView.findViewById(R.id.tv_reply_count);
			viewHolder.replyCountLayout = (LinearLayout) convertView.findViewById(R.id.layout_reply_count);
			viewHolder.parentMessageTv = (TextView) convertView.findViewById(R.id.tv_parent_message);
			viewHolder.replyFloorTv = (TextView) convertView.findViewById(R.id.tv_reply_floor_num);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.time);
			viewHolder.deleteLine = convertView.findViewById(R.id.view_line_delete_reply);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TeacherMessageViewHolder) convertView.getTag();
		}

		TeacherMessageListItem item = messages.get(position);

		// Type 2 marks a teacher post, which shows the teacher label, teacher image, name and
		// gender. Any other type uses the student fields and the gray image options. In both cases
		// gender 1 shows the boy icon, 2 the girl icon, and any other value hides the icon.
		if (item.type == 2) {
			viewHolder.teacherLabelTv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.teacherImageUrl, viewHolder.avatarImg, EDUApplication.teacherOptions, null);
			viewHolder.nameTv.setText(item.teacherName);
			viewHolder.genderImg.setVisibility(View.VISIBLE);
			if (item.teacherGender == 1) {
				viewHolder.genderImg.setBackgroundResource(R.drawable.boy);
			} else if (item.teacherGender == 2) {
				viewHolder.genderImg.setBackgroundResource(R.drawable.girl);
			} else {
				viewHolder.genderImg.setVisibility(View.GONE);
			}
		} else {
			viewHolder.teacherLabelTv.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(item.studentImageUrl, viewHolder.avatarImg, EDUApplication.grayOptions, null);
			viewHolder.nameTv.setText(item.studentName);
			viewHolder.genderImg.setVisibility(View.VISIBLE);
			if (item.studentGender == 1) {
				viewHolder.genderImg.setBackgroundResource(R.drawable.boy);
			} else if (item.studentGender == 2) {
				viewHolder.genderImg.setBackgroundResource(R.drawable.girl);
			} else {
				viewHolder.genderImg.setVisibility(View.GONE);
			}
		}

		viewHolder.contentTv.setText(item.emojiContent);
		// A floor of 12, for example, is shown as "12#".
		viewHolder.floorTv.setText(item.floor + "#");
		viewHolder.timeTv.setText(item.createTimeListStr);
		// The delete icon, and the listener that removes this message, are set up only for
		// deletable messages.
		if (item.canDelete) {
			viewHolder.deleteImg.setVisibility(View.VISIBLE);
			viewHolder.deleteImg.setOnClickListener(new DeleteClickListener(this, item));
		} else {
			viewHolder.deleteImg.setVisibility(View.GONE);
		}

		// With no parent message, both the quote and the reply label are hidden. Otherwise the
		// quoted text is prefixed with a fixed run of spaces, and the label ends with replyFloor
		// followed by "# " (3 gives "...3# ").
		if (item.parentMessage == null) {
			viewHolder.parentMessageTv.setVisibility(View.GONE);
			viewHolder.replyFloorTv.setVisibility(View.GONE);
		} else {
			viewHolder.parentMessageTv.setVisibility(View.VISIBLE);
			viewHolder.replyFloorTv.setVisibility(View.VISIBLE);
			viewHolder.parentMessageTv.setText("                    " + item.parentMessage.emojiContent);
			viewHolder.replyFloorTv.setText("回复" + item.replyFloor + "# ");
		}

		// In mode 0, a replyCount of 0 hides both the count and the divider. A count of 4 on a
		// deletable message shows "4" and the divider. Only this mode attaches the row click
		// listener.
		if (mode == 0) {
			if (item.replyCount == 0) {
				viewHolder.replyCountLayout.setVisibility(View.GONE);
				viewHolder.deleteLine.setVisibility(View.GONE);
			} else {
				if (item.canDelete) {
					viewHolder.deleteLine.setVisibility(View.VISIBLE);
				} else {
					viewHolder.deleteLine.setVisibility(View.GONE);
				}
				viewHolder.replyCountLayout.setVisibility(View.VISIBLE);
				viewHolder.replyCountTv.setText(item.replyCount + "");
			}
			convertView.setOnClickListener(new ItemClickListener(this, item));
		} else if (1 == mode) {
			convertView.setBackgroundResource(R.color.W1);
			if (!showReplies) {
				viewHolder.replyCountLayout.setVisibility(View.GONE);
				if (item.canDelete) {
					viewHolder.deleteImg.setVisibility(View.VISIBLE);
				} else {
					viewHolder.deleteImg.setVisibility(View.GONE);
				}
				viewHolder.deleteLine.setVisibility(View.GONE);
			} else {
				viewHolder.deleteImg.setVisibility(View.GONE);
				viewHolder.replyCountLayout.setVisibility(View.VISIBLE);
				viewHolder.replyCountTv.setText(item.replyCount + "");
				viewHolder.deleteLine.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public final void onSuccess(Object data) {
		// Other data types are ignored.
		if (data instanceof MessageRemoveModel) {
			MessageRemoveModel removeModel = (MessageRemoveModel) data;
			if (null != messages && messages.size() > 0) {
				// Removes the first message whose id equals messageId, then stops. The break is
				// needed because removing from a LinkedList inside a for-each loop throws
				// ConcurrentModificationException on the next step. Each item.id must be non-null,
				// since equals is called on it.
				for (TeacherMessageListItem item : messages) {
					if (item.id.equals(removeModel.messageId)) {
						messages.remove(item);
						notifyDataSetChanged();
						break;
					}
				}
			}
			// Posted after any MessageRemoveModel, even when no message matched or the list was
			// empty.
			MessageAddRemoveEvent event = new MessageAddRemoveEvent(showDelete, false, currentTopic);
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public final void onFailure(Object data) {
	}
}
