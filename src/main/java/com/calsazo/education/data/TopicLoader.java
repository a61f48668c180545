package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.CircleModel;

/**
 * Loads one list of the circle_topic table once, in the backend's order: queryType 4 is the
 * replies of topicId, any other the topic list of that type. Later changes reach the list through
 * its adapter, which queries again, not through a new load.
 */
public class TopicLoader extends CursorLoader {
    /** The columns a row shows, in the order of its views (avatar, name, grade, content, photo, time). */
    public static final String[] COLUMNS = {"userAvatar", "userName", "userGrade", "postContent", "postPic", "postCreateTime"};
    public static final String[] FROM_COLUMNS = COLUMNS;

    public TopicLoader(Context context, int queryType, String topicId) {
        super(context, CircleModel.Columns.URI, null, topicId == null ? "queryType = ?" : "queryType = ? AND parentId = ?",
                topicId == null ? new String[]{String.valueOf(queryType)} : new String[]{String.valueOf(queryType), topicId}, "_id");
    }

    @Override
    public void onContentChanged() {
    }
}
