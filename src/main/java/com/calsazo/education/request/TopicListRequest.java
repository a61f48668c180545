package com.calsazo.education.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.CreatePostModel;
import com.calsazo.education.model.CreateReplyModel;
import com.calsazo.education.model.DeletePostModel;
import com.calsazo.education.model.DeleteReplyModel;
import com.calsazo.education.model.Post;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.network.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Map;

/**
 * The topic circle's requests. upload() sends a picture of an InputView and reports the stored
 * picture's url to the listener; the others report to the callback, and the lists keep what they
 * load in the local table circle_topic first.
 */
public final class TopicListRequest extends BaseRequester {
    DataCallback listener;

    public TopicListRequest(Context context) {
        super(context);
    }

    public final void setListener(DataCallback listener) {
        this.listener = listener;
    }

    /** Sends the picture at imagePath, with the InputView type it was taken for, as multipart field "image". */
    public final void upload(String imagePath, String type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        try {
            params.put("image", new File(imagePath));
        } catch (FileNotFoundException e) {
            listener.onFailure("图片文件不存在");
            return;
        }
        HttpHelper.request(this.context, false, "https://api.teaching-service.example:3000/api/image/upload",
                params, new UploadImageHandler(this));
    }

    static final String CIRCLE_API = "https://webapi.circle.example:3000/api/circle/";

    /**
     * A page of a topic list (mode 0 a circle, by tag_id when given; 1 published by friend_id or
     * me, 2 commented, 3 liked by me): the topics older than postTime, or else page page, kept
     * under queryType (replacing that list when clearContent).
     */
    public final void send(String tagId, boolean clearContent, long postTime, int mode, int queryType,
            int type, int page, String filterFirst, String filterSecond) {
        RequestParams params = new RequestParams();
        params.put("tag_id", tagId);
        params.put("postTime", postTime);
        params.put("mode", mode);
        params.put("type", type);
        params.put("page", page);
        params.put("is_my_post", filterFirst);
        params.put("friend_id", filterSecond);
        list("topics", params, queryType, null, clearContent);
    }

    /** A page of a topic's replies, newest first: the ones older than lastPostTime (0: the newest), kept under queryType 4. */
    public final void getTopicList(String topicId, boolean refresh, long lastPostTime) {
        RequestParams params = new RequestParams();
        params.put("topic_id", topicId);
        params.put("postTime", lastPostTime);
        list("replies", params, 4, topicId, refresh);
    }

    /** Sends a new topic with its pictures (files at imagePaths). */
    public final void createPost(String tagId, String content, ArrayList<String> imagePaths, boolean sync) {
        RequestParams params = new RequestParams();
        params.put("tag_id", tagId);
        params.put("content", content);
        params.put("sync", sync);
        try {
            for (int i = 0; imagePaths != null && i < imagePaths.size(); i++) {
                params.put("image" + i, new File(imagePaths.get(i)));
            }
        } catch (FileNotFoundException e) {
            callback.onFailure(null);
            return;
        }
        post("create", params, CreatePostModel.class);
    }

    public final void createReply(Post post) {
        RequestParams params = new RequestParams();
        params.put("topic_id", post._id);
        params.put("content", post.content);
        params.put("image_url", post.image_url);
        params.put("reply_id", post.reply_id);
        post("reply", params, CreateReplyModel.class);
    }

    /** Supports the topic, or withdraws the support when isSupport (the state so far) is 1. */
    public final void supportPost(String topicId, int isSupport) {
        RequestParams params = new RequestParams();
        params.put("topic_id", topicId);
        params.put("isSupport", isSupport);
        post("support", params, Object.class);
    }

    public final void deleteTopic(String topicId) {
        RequestParams params = new RequestParams();
        params.put("topic_id", topicId);
        post("delete", params, DeletePostModel.class);
    }

    public final void deleteReply(String replyId) {
        RequestParams params = new RequestParams();
        params.put("topic_id", replyId);
        post("delete", params, DeleteReplyModel.class);
    }

    private void post(String path, RequestParams params, Class<?> model) {
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, CIRCLE_API + path, params, new ModelResponseHandler(this, model));
    }

    private void list(String path, RequestParams params, final int queryType, final String topicId, final boolean clear) {
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, true, CIRCLE_API + path, params, new AnswerModelHandler(this, TopicListModel.class, false) {
            @Override
            void save(Object model) {
                ContentResolver resolver = context.getContentResolver();
                if (clear) {
                    resolver.delete(CircleModel.Columns.URI, "queryType = ? AND ifnull(parentId, '') = ?",
                            new String[]{String.valueOf(queryType), topicId == null ? "" : topicId});
                }
                for (CircleModel post : ((TopicListModel) model).result) {
                    ContentValues values = new ContentValues();
                    for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(post).getAsJsonObject().entrySet()) {
                        values.put(field.getKey(), field.getValue().getAsString());
                    }
                    values.put("queryType", queryType);
                    values.put("parentId", topicId);
                    resolver.insert(CircleModel.Columns.URI, values);
                }
            }
        });
    }
}
