/*
 * Robolectric tests drive the chapter video list, the video player, the board video player and the
 * comment screen against an in-process backend. The helpers seed the backend's "videos" and
 * "video_comments" tables with ids taken from one shared static counter, then build each activity
 * from an Intent carrying those ids. Tests poll adapters with waitFor until the expected row count
 * appears. Media playback is simulated by registering a 60-second ShadowMediaPlayer source and
 * passing the prepared player to the view's own onPrepared listener. Board tests subscribe a
 * Results collector to the default EventBus and always unregister it in finally, so later tests
 * see none of these events.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.calsazo.education.event.VideoResultEvent;
import com.calsazo.education.login.UserSession;
import com.calsazo.server.Backend;
import com.education.studyking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class VideoTest extends AppTest {
    /** Takes the board player's result events. */
    public static class Results {
        /**
         * Events land here in the order the bus delivers them, and the tests check both the count
         * and the first event's extras.
         */
        final List<VideoResultEvent> events = new ArrayList<VideoResultEvent>();

        /**
         * EventBus finds this handler by reflection when the object is registered, so it must stay
         * public, be named onEvent and take one argument of the event type.
         */
        public void onEvent(VideoResultEvent event) {
            events.add(event);
        }
    }

    /**
     * Every id and chapter number comes from pre-incrementing this, so the first value handed out
     * is 70001. Within one loaded class no two seeded rows share a number, which lets each test
     * filter the shared tables by its own ids.
     */
    private static int lastId = 70000;

    /** A new video in the backend, of a new chapter unless chapter is given; its id. */
    private static String newVideo(int chapter, String name, int seconds) throws Exception {
        Map<String, Object> video = new LinkedHashMap<String, Object>();
        // The same fresh number becomes the video id and the file name in the URL, and
        // chapterVideoListPlaysTheTappedVideo rebuilds that URL to check the player's path, so
        // both URL formats must stay identical.
        String id = String.valueOf(++lastId);
        video.put("videoId", id);
        video.put("chapterId", String.valueOf(chapter));
        video.put("videoName", name);
        video.put("videoPhoto", "");
        video.put("videoUrl", "http://media.teaching-service.example:3000/videos/" + id + ".mp4");
        // The length is stored in seconds, and the list formats it, for example 3725 as "1:02:05".
        video.put("videoTime", seconds);
        video.put("description", name + "的讲解");
        // The row goes straight into the backend table, so the list and comment screens find it
        // only through their own backend requests.
        Backend.start().table("videos").add(video);
        return id;
    }

    private static void addComment(String videoId, String text, long time) throws Exception {
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        // This pre-increment feeds both the post id and, one line later, the commenter's name
        // suffix, so both carry the same number.
        comment.put("postId", "t" + (++lastId));
        comment.put("videoId", videoId);
        comment.put("userId", "other");
        comment.put("userName", "同学" + lastId);
        comment.put("userAvatar", "");
        // aCommentersPictureFollowsTheGender expects this value 2 to show the girl picture and the
        // gender label.
        comment.put("userGender", 2);
        comment.put("postContent", text);
        // The creation time, in milliseconds, is what the newest-first order of the comment list
        // is checked against.
        comment.put("postCreateTime", time);
        Backend.start().table("video_comments").add(comment);
    }

    /**
     * Reads the backend table itself rather than the screen, so a comment that only appears in the
     * UI but was never stored does not count. The scan is linear over every comment row.
     */
    private static List<Map<String, Object>> commentsOn(String videoId) throws Exception {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> comment : Backend.start().table("video_comments")) {
            if (videoId.equals(comment.get("videoId"))) {
                found.add(comment);
            }
        }
        return found;
    }

    private static View row(ListView list, int position) {
        // With a null convertView the adapter inflates a fresh row that reflects its data at this
        // moment. Clicks on that row still run the listeners the adapter attached, and the tests
        // rely on this.
        return list.getAdapter().getView(position, null, list);
    }


    private static int imageRes(ImageView view) {
        // This gives a resource id only when the drawable was created from a resource, which lets
        // the tests compare it with R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static MediaPlayer preparedPlayer(String url) throws Exception {
        // ShadowMediaPlayer needs media info registered for a data source before setDataSource and
        // prepare accept it. Here the info is a 60000 ms duration with no preparation delay, so
        // prepare() returns with the player already prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.prepare();
        return player;
    }

    private static ActivityController<VideoCommentActivity> comments(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommentActivity.class).putExtra("videoId", videoId);
        // setup() runs create, start, postCreate, resume and visible, so the screen has already
        // issued its first comment request when this returns.
        return Robolectric.buildActivity(VideoCommentActivity.class, intent).setup();
    }

    private static ListView commentList(Activity activity, int count) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.lv_video_comment);
        // The list fills asynchronously, so callers get it back only once the adapter holds
        // exactly count rows. A different final count makes waitFor fail instead of returning.
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private static void send(VideoCommentActivity activity, String text) throws Exception {
        Thread.sleep(550); // the send button drops a tap that follows the last within half a second
        activity.commentInput.setText(text);
        activity.submitButton.performClick();
    }

    // ---- the jobs

    @Test
    public void chapterVideoListPlaysTheTappedVideo() throws Exception {
        // Using a fresh chapter number means only the two videos seeded below belong to it, which
        // is why the test waits for exactly 2 rows.
        int chapter = ++lastId;
        String first = newVideo(chapter, "勾股定理", 3725);
        newVideo(chapter, "勾股定理的逆定理", 75);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("chapter_id", chapter).putExtra("chapter_name", "第十七章 勾股定理");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_video);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("第十七章 勾股定理", ((TextView) activity.findViewById(R.id.tv_chapter_name)).getText().toString());
        View row = row(list, 0);
        assertEquals("勾股定理", text(row, R.id.tv_video_name));
        // 3725 s is 1 h, 2 min and 5 s, so an hour appears as an unpadded leading field.
        assertEquals("1:02:05", text(row, R.id.tv_video_time));
        // 75 s is under an hour, so it shows as zero-padded minutes and seconds: 01:15.
        assertEquals("01:15", text(row(list, 1), R.id.tv_video_time));
        // A video with no recorded status shows the new badge.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ic_new_video).getVisibility());

        row.findViewById(R.id.iv_video_photo).performClick();
        // Tapping the picture both hides the badge and records status 0 for that video in the user
        // session before the player opens.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ic_new_video).getVisibility());
        assertEquals(0, UserSession.getVideoStatus(activity, first));
        VideoPlayActivity player = follow(activity, VideoPlayActivity.class);
        String url = "http://media.teaching-service.example:3000/videos/" + first + ".mp4";
        assertEquals(url, shadowOf(player.videoView).getVideoPath());
        assertEquals("勾股定理", ((TextView) player.findViewById(R.id.tv_video_play_name)).getText().toString());

        MediaPlayer media = preparedPlayer(url);
        // Passing a prepared player to the view's listener is what lets VideoPlayActivity take it
        // over and start it.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(media);
        assertTrue(media.isPlaying());
        // The play button toggles: with the video playing, a tap pauses it and swaps the icon to
        // the play drawable.
        player.findViewById(R.id.btnPlay).performClick();
        assertFalse(media.isPlaying());
        assertEquals(R.drawable.btn_play, imageRes(player.playButton));
        player.findViewById(R.id.backPlayList).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void boardVideoReturnsThePositionItStoppedAt() throws Exception {
        Results subscriber = new Results();
        List<VideoResultEvent> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            ActivityController<VideoViewActivity> controller = board("http://board.example/b7.mp4", 12.5, 1);
            VideoViewActivity activity = controller.get();
            assertEquals("http://board.example/b7.mp4", shadowOf(activity.videoView).getVideoPath());
            // The duration must be set before onPrepared runs, because the seek bar's max is read
            // from the view at that moment.
            shadowOf(activity.videoView).setDuration(60000);
            shadowOf(activity.videoView).getOnPreparedListener().onPrepared(preparedPlayer("http://board.example/b7.mp4"));
            assertEquals(60000, activity.progressSeekBar.getMax());
            // The board_current_time extra is in seconds, so 12.5 becomes a seek to 12500 ms once
            // prepared.
            assertEquals(12500, activity.videoView.getCurrentPosition());

            SeekBar.OnSeekBarChangeListener drag = shadowOf(activity.progressSeekBar).getOnSeekBarChangeListener();
            // A user drag to 30500 ms updates the time label, truncated to whole seconds as
            // "00:30", and becomes the position returned as 30.5 s.
            drag.onProgressChanged(activity.progressSeekBar, 30500, true);
            assertEquals("00:30", activity.currentTimeView.getText().toString());
            // The full-screen button finishes the screen with a result Intent holding the position
            // in seconds together with the board id and URL it was given.
            activity.findViewById(R.id.iv_full_screen).performClick();
            assertTrue(activity.isFinishing());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(30.5, result.getDoubleExtra("board_current_time", 0), 0.001);
            assertEquals("b7", result.getStringExtra("board_id"));
            assertEquals("http://board.example/b7.mp4", result.getStringExtra("board_url"));
            // The event count is checked only after the controller has been driven through
            // destroy, so the single event with the 30.5 s position is expected by then.
            controller.pause().stop().destroy();
            assertEquals(1, events.size());
            assertEquals(30.5, events.get(0).intent.getDoubleExtra("board_current_time", 0), 0.001);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void commentAVideo() throws Exception {
        logIn();
        String videoId = newVideo(++lastId, "二次函数", 600);
        // A fixed early timestamp keeps this comment older than the one sent below, so the new one
        // must take row 0.
        addComment(videoId, "第一条评论", 1420070400000L);
        VideoCommentActivity activity = comments(videoId).get();
        ListView list = commentList(activity, 1);
        assertEquals("第一条评论", text(row(list, 0), R.id.tv_comment_video_content));

        send(activity, "抛物线讲得好");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the input is emptied, and the backend then holds both comments.
        assertEquals("", activity.commentInput.getText().toString());
        assertEquals(2, commentsOn(videoId).size());
        commentList(activity, 2);
        // The list reloads with the sent comment first, matching the newest-first order.
        assertEquals("抛物线讲得好", text(row(list, 0), R.id.tv_comment_video_content));

        activity.commentInput.setText("还想问顶点");
        // Leaving with unsent text keeps it as a draft, and a new comment screen for the same
        // video starts with that text.
        activity.onBackPressed();
        assertEquals("还想问顶点", comments(videoId).get().commentInput.getText().toString());
    }

    // ---- the rules these jobs rest on

    @Test
    public void aStoppedPlayerIsPreparedAgainBeforeItPlays() throws Exception {
        String url = "http://media.teaching-service.example:3000/videos/stop.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("videoUrl", url).putExtra("videoName", "停");
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity player = controller.get();
        player.playButton.performClick(); // not ready yet: nothing happens
        // Before onPrepared the activity has no MediaPlayer, so the earlier tap could not play
        // anything.
        assertNull(player.mediaPlayer);
        MediaPlayer media = preparedPlayer(url);
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(media);
        controller.pause().stop();
        assertTrue(player.stopped);
        // Stopping the activity stops the player, and a MediaPlayer in the STOPPED state cannot be
        // started again without preparing it. The tap below therefore succeeds only because the
        // activity prepares the player first.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(media).getState());
        player.playButton.performClick();
        assertTrue(media.isPlaying());
        assertEquals(R.drawable.btn_pause, imageRes(player.playButton));
        // Reaching the end of the video resets the button to its play icon.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(media);
        assertEquals(R.drawable.btn_play, imageRes(player.playButton));
    }

    private static ActivityController<VideoViewActivity> board(String url, double time, int type) {
        // The board id is always "b7", and mp4_play_type picks the type that decides whether
        // closing posts an event.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("board_url", url)
                .putExtra("board_id", "b7").putExtra("board_current_time", time).putExtra("mp4_play_type", type);
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
    }

    @Test
    public void boardPlayerPostsItsResultOnlyWhenClosedWithAResultOfType1() throws Exception {
        Results subscriber = new Results();
        List<VideoResultEvent> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            ActivityController<VideoViewActivity> empty = board("", 0, 1);
            // An empty URL shows a toast and finishes the screen at once.
            assertEquals("白板网址为空", ShadowToast.getTextOfLatestToast());
            assertTrue(empty.get().isFinishing());
            empty.pause().stop().destroy();

            ActivityController<VideoViewActivity> cancelled = board("http://board.example/c.mp4", 3, 1);
            // The cancel button finishes the screen, and this path posts no event either.
            cancelled.get().findViewById(R.id.iv_cancel_play).performClick();
            assertTrue(cancelled.get().isFinishing());
            cancelled.pause().stop().destroy();

            ActivityController<VideoViewActivity> type0 = board("http://board.example/d.mp4", 4, 0);
            shadowOf(type0.get().videoView).getOnPreparedListener().onPrepared(preparedPlayer("http://board.example/d.mp4"));
            type0.get().onBackPressed();
            // With type 0 and no drag, going back still returns a result, and its position is the
            // 4 s the screen was opened with.
            assertEquals(4.0, shadowOf(type0.get()).getResultIntent().getDoubleExtra("board_current_time", 0), 0.001);
            type0.pause().stop().destroy();
            // None of the three ways of closing posted an event, unlike the type 1 full-screen
            // close in boardVideoReturnsThePositionItStoppedAt.
            assertTrue(events.isEmpty());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void boardControlsHideAfterThreeSecondsAndATapShowsThem() throws Exception {
        ActivityController<VideoViewActivity> controller = board("http://board.example/e.mp4", 0, 0);
        VideoViewActivity activity = controller.get();
        if (!activity.videoView.isPlaying()) {
            activity.playButton.performClick(); // the shadow VideoView plays from start(), so onResume's toggle paused it
        }
        // Moving the main looper clock forward by 3 s runs the delayed task that hides the
        // controls.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.controllerLayout.getVisibility());
        // A tap anywhere on the video layout brings back both the bottom controls and the top bar.
        activity.findViewById(R.id.layout_video_view).performClick();
        assertEquals(View.VISIBLE, activity.controllerLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.topLayout.getVisibility());
        activity.playButton.performClick(); // paused by the user, it stays paused as the screen leaves
        controller.pause();
        assertFalse(activity.videoView.isPlaying());
    }

    @Test
    public void anEmptyCommentIsNotSentAndSendStaysDisabled() throws Exception {
        logIn();
        String videoId = newVideo(++lastId, "空评论", 60);
        VideoCommentActivity activity = comments(videoId).get();
        // Text made only of spaces counts as empty, so the send button is not clickable.
        activity.commentInput.setText("   ");
        assertFalse(activity.submitButton.isClickable());
        // performClick still runs the click listener, and that path refuses the empty text with a
        // toast.
        send(activity, "   ");
        assertEquals("请输入评论内容再评论~~", ShadowToast.getTextOfLatestToast());
        activity.commentInput.setText("有内容");
        assertTrue(activity.submitButton.isClickable());
        // Running the queued main-thread work before checking the backend shows that no request is
        // left pending to store the comment.
        ShadowLooper.idleMainLooper();
        assertTrue(commentsOn(videoId).isEmpty());
    }

    @Test
    public void aCommentWithoutLoginIsRefusedAndTheTextStays() throws Exception {
        String videoId = newVideo(++lastId, "未登录", 60);
        VideoCommentActivity activity = comments(videoId).get();
        // Without logIn the send is refused after the request, so the toast is awaited and the
        // text is left in the input.
        send(activity, "我想评论");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我想评论", activity.commentInput.getText().toString());
        assertTrue(commentsOn(videoId).isEmpty());
    }

    @Test
    public void theDraftIsKeptPerVideoAndClearedBySending() throws Exception {
        logIn();
        String one = newVideo(++lastId, "草稿一", 60);
        String two = newVideo(++lastId, "草稿二", 60);
        VideoCommentActivity first = comments(one).get();
        first.commentInput.setText("写了一半");
        first.onBackPressed();
        // Drafts are kept per video, so a draft left on one video does not show on another.
        assertEquals("", comments(two).get().commentInput.getText().toString());

        VideoCommentActivity again = comments(one).get();
        assertEquals("写了一半", again.commentInput.getText().toString());
        // A restored draft puts the cursor at the end of its text.
        assertEquals("写了一半".length(), again.commentInput.getSelectionStart());
        send(again, "写了一半，写完了");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        again.onBackPressed();
        // Sending the draft's text clears the saved draft, so reopening the video starts empty.
        assertEquals("", comments(one).get().commentInput.getText().toString());
    }

    @Test
    public void commentsComeTenAPageNewestFirst() throws Exception {
        String videoId = newVideo(++lastId, "分页", 60);
        for (int i = 1; i <= 12; i++) {
            // The timestamps are one minute apart, so comment 12 is the newest and comment 1 the
            // oldest.
            addComment(videoId, "评论" + i, 1420070400000L + i * 60000L);
        }
        VideoCommentActivity activity = comments(videoId).get();
        // The first load brings only 10 of the 12 rows.
        ListView list = commentList(activity, 10);
        assertEquals("评论12", text(row(list, 0), R.id.tv_comment_video_content));
        // Selecting the tenth, last loaded row is what the test relies on to load the remaining 2.
        list.setSelection(9);
        commentList(activity, 12);
        assertEquals("评论1", text(row(list, 11), R.id.tv_comment_video_content));
    }

    @Test
    public void aCommentersPictureFollowsTheGender() throws Exception {
        String videoId = newVideo(++lastId, "头像", 60);
        addComment(videoId, "女生", 1420070400000L);
        ListView list = commentList(comments(videoId).get(), 1);
        View row = row(list, 0);
        assertEquals(R.drawable.ic_girl, imageRes((ImageView) row.findViewById(R.id.iv_comment_video_avatar)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_comment_video_gender).getVisibility());
    }

    @Test
    public void theCommentCountOfAVideoOpensItsComments() throws Exception {
        int chapter = ++lastId;
        String videoId = newVideo(chapter, "评论数", 60);
        addComment(videoId, "一", 1420070400000L);
        addComment(videoId, "二", 1420070500000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("chapter_id", chapter);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_video);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        // The row shows the video's stored comment count, here 2 from the two seeded comments.
        assertEquals("2", text(row, R.id.tv_video_comment_num));
        // Tapping the count area opens the comment screen for that video, which then lists both
        // comments.
        row.findViewById(R.id.video_comment_ll).performClick();
        VideoCommentActivity comments = follow(activity, VideoCommentActivity.class);
        commentList(comments, 2);
    }
}
