// Part of the backend stand-in (see Backend): the videos area. Chapter videos ("videos": videoId,
// chapterId, name, picture, url, length in seconds, description) and a few comments are seeded from
// seed-videos.json; comments ("video_comments") are kept in the store as users make them.
package com.calsazo.server;

import com.calsazo.server.Backend.ApiError;
import com.calsazo.server.Backend.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VideoEndpoints {
    static final String API = "/api/video/";
    static final int PAGE_SIZE = 10;

    private VideoEndpoints() {
    }

    static void register(Backend b) {
        b.seed("/seed-videos.json");
        b.on(API + "chapterVideos", r -> chapterVideos(b, r));
        b.on(API + "comments", r -> comments(b, r));
        b.on(API + "addComment", r -> addComment(b, r));
    }

    /** Type 1: the videos of chapter chapterId, each with its comment count. */
    private static Object chapterVideos(Backend b, Request r) throws ApiError {
        if (!"1".equals(r.param("type"))) {
            throw new ApiError(1, "参数错误 type");
        }
        String chapterId = r.param("chapterId");
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> video : b.table("videos")) {
            if (chapterId.equals(String.valueOf(video.get("chapterId")))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(video);
                row.put("videoTime", ((Number) video.get("videoTime")).intValue());
                row.put("videoCommentNum", commentsOf(b, (String) video.get("videoId")).size());
                result.add(row);
            }
        }
        return result;
    }

    /** Page "page" (from 1, ten a page) of a video's comments, newest first, with their total. */
    private static Object comments(Backend b, Request r) throws ApiError {
        List<Map<String, Object>> all = commentsOf(b, video(b, r).get("videoId").toString());
        int page;
        try {
            page = Integer.parseInt(r.param("page"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "参数错误 page");
        }
        if (page < 1) {
            throw new ApiError(1, "参数错误 page");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("totalNum", all.size());
        result.put("data", Backend.slice(all, (page - 1) * PAGE_SIZE, PAGE_SIZE));
        return result;
    }

    /** The logged-in user's comment on a video; an empty one is refused. */
    private static Object addComment(Backend b, Request r) throws ApiError {
        Map<String, Object> me = b.user(r);
        Map<String, Object> video = video(b, r);
        String content = r.params.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(1, "评论内容不能为空");
        }
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        comment.put("postId", "vc" + Backend.now());
        comment.put("videoId", video.get("videoId"));
        comment.put("userId", me.get("userId"));
        comment.put("userName", me.get("loginname") != null ? me.get("loginname") : me.get("mobile"));
        comment.put("userAvatar", me.get("profile_image_url") != null ? me.get("profile_image_url") : "");
        comment.put("userGender", me.get("gender") != null ? ((Number) me.get("gender")).intValue() : 0);
        comment.put("postContent", content);
        comment.put("postCreateTime", System.currentTimeMillis());
        comment.put("replyUserId", r.params.get("replyUserId"));
        b.table("video_comments").add(comment);
        return comment;
    }

    private static Map<String, Object> video(Backend b, Request r) throws ApiError {
        String videoId = r.param("videoId");
        for (Map<String, Object> video : b.table("videos")) {
            if (videoId.equals(video.get("videoId"))) {
                return video;
            }
        }
        throw new ApiError(1, "视频不存在");
    }

    /** A video's comments, newest first (later ones first among the same time). */
    private static List<Map<String, Object>> commentsOf(Backend b, String videoId) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> comment : b.table("video_comments")) {
            if (videoId.equals(comment.get("videoId"))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(comment);
                row.put("postCreateTime", ((Number) comment.get("postCreateTime")).longValue());
                row.put("userGender", ((Number) comment.get("userGender")).intValue());
                found.add(0, row);
            }
        }
        Collections.sort(found, (x, y) -> Long.compare((Long) y.get("postCreateTime"), (Long) x.get("postCreateTime")));
        return found;
    }
}
