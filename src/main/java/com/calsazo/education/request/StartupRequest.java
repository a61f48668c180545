package com.calsazo.education.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.MessageCount;
import com.calsazo.education.model.MessageListModel;
import com.calsazo.education.model.MessageListTable;
import com.calsazo.education.util.TimeFormatUtil;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/**
 * The user's messages: load(type) counts the unread ones of a section (1 ask, 2 answer, 3 my
 * messages), loadMessages pages a section into the local message table.
 */
public final class StartupRequest extends BaseRequester {
    static final String MESSAGE_API = "https://api.teaching-service.example:3000/api/message/";

    public StartupRequest(Context context) {
        super(context);
    }

    /** The unread count of a section: a MessageCount. */
    public final void load(int type) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        HttpHelper.setAuthToken(true, UserSession.getToken(this.context));
        HttpHelper.request(this.context, true, MESSAGE_API + "unread", params, new AnswerModelHandler(this, MessageCount.class, true));
    }

    /**
     * A page of a section's messages, written into the message table, then a MessageListModel to
     * the callback: the messages newer than lastId when fresh, else the ones older than lastId
     * (0: the newest). forward is the caller's own (it clears the list before a reload).
     */
    public final void loadMessages(boolean fresh, int type, long lastId, Boolean forward) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        params.put("lastId", String.valueOf(lastId));
        params.put("fresh", String.valueOf(fresh));
        HttpHelper.setAuthToken(true, UserSession.getToken(this.context));
        HttpHelper.request(this.context, true, MESSAGE_API + "list", params, new AnswerModelHandler(this, MessageListModel.class, true) {
            @Override
            void save(Object model) {
                MessageListModel page = (MessageListModel) model;
                if (page.messages == null) {
                    return;
                }
                ContentResolver resolver = context.getContentResolver();
                for (MessageListModel.Message message : page.messages) {
                    String id = String.valueOf(message._id);
                    ContentValues values = new ContentValues();
                    values.put(MessageListTable.Columns.ID, message._id);
                    values.put(MessageListTable.Columns.TYPE, message.type);
                    values.put(MessageListTable.Columns.TOPIC_ID, message.topic_id);
                    values.put(MessageListTable.Columns.THREAD_USER, message.thread_user);
                    values.put(MessageListTable.Columns.TOPIC_AUTHOR_ID, message.topic_author_id);
                    values.put(MessageListTable.Columns.PHOTO, message.photo);
                    values.put(MessageListTable.Columns.NICKNAME, message.nickname);
                    values.put(MessageListTable.Columns.MSG, message.msg);
                    values.put(MessageListTable.Columns.CONTENT, message.content);
                    values.put(MessageListTable.Columns.TIME, TimeFormatUtil.formatTime(message.createtime));
                    resolver.delete(MessageListTable.Columns.URI, "_id = ?", new String[]{id});
                    resolver.insert(MessageListTable.Columns.URI, values);
                }
            }
        });
    }
}
