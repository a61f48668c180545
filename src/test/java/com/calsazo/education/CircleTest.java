/*
 * Exercises the circle screens end to end against the backend. Covered are the home entry screen,
 * paged topic lists, a new post with a photo, topic detail with replies, supports, sharing and
 * deletion, the three my-posts modes, and the hot activities list. Screens are opened through
 * start or next, which record each ActivityController so that the @After method tears them down.
 * Topics are written straight into the circle_topics table with topic. Lists are read back through
 * rows, which takes the postContent column of each cursor item. Some rules are checked by sending
 * TopicListRequest calls directly through ask.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.data.ShortcutHelper;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.Post;
import com.calsazo.education.request.TopicListRequest;
import com.calsazo.server.Backend;
import com.education.studyking.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CircleTest extends AppTest {
    /**
     * Every controller made by start, in start order. The teardown after each test walks this
     * list.
     */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Screens are destroyed after each test, so none stays registered on the event bus. */
    @After
    public void destroyScreens() {
        // Pause, stop and destroy are run in the order the lifecycle requires after setup has
        // resumed each screen.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the screen before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Starts what from started last, as a screen this test destroys. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Checks that the last started intent targets the expected class, then builds the new
        // screen from that same intent, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * The list fragment sits in content_frame of a support FragmentActivity; a host of any other
     * type fails the cast.
     */
    private static CircleFragment fragment(Activity host) {
        return (CircleFragment) ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
    }

    /** The contents of a list's rows as it shows them. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Items that are not cursors, such as header or footer positions, are skipped. Indexes
            // here can therefore be lower than ListView positions.
            if (item instanceof Cursor) {
                out.add(((Cursor) item).getString(((Cursor) item).getColumnIndex("postContent")));
            }
        }
        return out;
    }

    private static List<String> rows(CircleFragment fragment) {
        // Returns an empty list before the fragment's list exists, so waitFor can poll early.
        return fragment.listView == null ? new ArrayList<String>() : rows(fragment.listView.getRefreshableView());
    }

    /** Whether the screen still waits for a page of replies (its private flag). */
    private static boolean loading(CircleDetailActivity detail) {
        // Reads the private flag by reflection. If the field is renamed, the test fails with an
        // AssertionError instead of reading false.
        try {
            java.lang.reflect.Field loading = CircleDetailActivity.class.getDeclaredField("loading");
            loading.setAccessible(true);
            return loading.getBoolean(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    /** A topic written straight into the backend's store. */
    private static Map<String, Object> topic(Map<String, Object> author, String tag, String content, long time) {
        // postId is "ct" plus the time, so callers must pass distinct times to get distinct ids.
        // The author's mobile number is stored as userName.
        return add("circle_topics", "postId", "ct" + time, "tagId", tag, "userId", author.get("userId"), "userName", author.get("mobile"),
                "postContent", content, "postCreateTime", time, "lastmodify", time);
    }

    private static TopicListRequest request() {
        return new TopicListRequest(RuntimeEnvironment.getApplication());
    }

    @Test
    public void entryScreenFromHome() throws Exception {
        Map<String, Object> user = logIn();
        Map<String, Object> mine = topic(user, "2", "我的帖子", System.currentTimeMillis());
        Post comment = new Post();
        comment._id = (String) mine.get("postId");
        comment.content = "说得对" + mine.get("postId");
        // The second logIn switches the session before the reply is sent, and session(user)
        // switches back. The reply thus comes from another account to the topic's author.
        logIn();
        ask(request(), r -> r.createReply(comment));
        session(user);

        EnterActivity enter = homeTab("圈子", EnterActivity.class);
        waitFor(() -> enter.initialized && enter.countView.getVisibility() == View.VISIBLE);
        // Three banner pages. The badge shows 1 for the single reply.
        assertEquals(3, enter.viewPager.getAdapter().getCount());
        assertEquals("1", enter.countView.getText().toString());
        waitFor(() -> enter.viewPager.getCurrentItem() == 1); // slides by itself after 3 s
        ((android.view.ViewGroup) enter.pageViews.get(1)).getChildAt(0).performClick();
        Intent banner = shadowOf(enter).getNextStartedActivity();
        assertEquals(OpsDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("晒笔记赢好礼", banner.getStringExtra("title"));

        // The two named entries open EnterCircleActivity with tags "2" and "1"; the post entry
        // passes no tag.
        String[] tags = {"2", "1", null};
        int[] entries = {R.id.ming_rl, R.id.meng_rl, R.id.post_rl};
        for (int i = 0; i < 3; i++) {
            enter.findViewById(entries[i]).performClick();
            Intent circle = shadowOf(enter).getNextStartedActivity();
            assertEquals(EnterCircleActivity.class.getName(), circle.getComponent().getClassName());
            assertEquals(tags[i], circle.getStringExtra("tag_id"));
        }
        // Messages open with section 3, and the badge hides; the reply text then appears in the
        // message list.
        enter.findViewById(R.id.msg_rl).performClick();
        MessageListActivity messages = next(enter, MessageListActivity.class);
        assertEquals(3, messages.getIntent().getIntExtra("section", 0));
        assertEquals(View.GONE, enter.countView.getVisibility());
        waitFor(() -> AnswerTest.contents(AnswerTest.list(messages, R.id.message_list)).contains(comment.content));

        // Once the session is cleared, the post entry only shows a toast.
        UserSession.clearSession(enter);
        enter.findViewById(R.id.post_rl).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicListPagesUntilTheEnd() throws Exception {
        // The phone number comes from nanoTime so runs do not collide. Each topic's time is
        // 1600000000000 + i·1000 plus jitter below 1000; for example i=1 falls in …1000–…1999 and
        // i=2 starts at …2000. Order by i therefore holds, and 第12帖 is the newest.
        Map<String, Object> friend = Backend.start().addUser("137" + System.nanoTime() % 100000000, "secret1");
        for (int i = 1; i <= 12; i++) {
            topic(friend, "2", "第" + i + "帖", 1600000000000L + i * 1000 + System.nanoTime() % 1000);
        }
        // isMine 1 with is_my_post "false" and friend_id lists another user's posts under the
        // title Ta发布的帖子.
        MyPostActivity posts = start(MyPostActivity.class, intent(MyPostActivity.class).putExtra("isMine", 1)
                .putExtra("is_my_post", "false").putExtra("friend_id", (String) friend.get("userId")));
        assertEquals("Ta发布的帖子", title(posts));
        CircleFragment list = fragment(posts);
        // The first page holds 10 rows, newest first. One pull adds the last 2, so 第1帖 ends at
        // index 11, and a further pull stops refreshing without adding rows.
        waitFor(() -> rows(list).size() == 10);
        assertEquals("第12帖", rows(list).get(0));
        pull(list.listView, false);
        waitFor(() -> rows(list).size() == 12);
        assertEquals("第1帖", rows(list).get(11));
        pull(list.listView, false);
        waitFor(() -> !list.listView.isRefreshing());
        assertEquals(12, rows(list).size()); // the end: nothing older
    }

    @Test
    public void newPostWithPictureShowsInTheCircle() throws Exception {
        Map<String, Object> user = logIn();
        EnterCircleActivity circle = start(EnterCircleActivity.class, intent(EnterCircleActivity.class).putExtra("tag_id", "2"));
        assertEquals("名师圈", title(circle));
        CircleFragment list = fragment(circle);
        waitFor(() -> rows(list).contains("今天的数学作业有人做完了吗？"));

        list.getView().findViewById(R.id.post_iv).performClick();
        NewPostActivity post = next(circle, NewPostActivity.class);
        ((AdapterView<?>) post.findViewById(R.id.gvPhotoList)).performItemClick(null, 0, 0); // the take-a-photo cell
        File picture = new File(((Uri) shadowOf(post).getNextStartedActivityForResult().intent.getParcelableExtra("output")).getPath());
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture); // the camera writes the photo
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        post = (NewPostActivity) started.get(started.size() - 1).recreate().get(); // the system recreated the screen meanwhile
        // Request code 2 delivers the photo. selectedImages holds the path even though the screen
        // was recreated, which shows the pending path survives recreation.
        post.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(picture.getPath()), post.selectedImages);
        String text = "新帖子" + System.nanoTime();
        post.contentEdit.setText(text);
        post.publishButton.performClick();
        // Publishing finishes the screen at once. The post then tops the open circle list, and its
        // backend row carries the user, tag "2", sync true and one bracketed jpg URL.
        assertTrue(post.isFinishing());

        waitFor(() -> rows(list).contains(text));
        assertEquals(text, rows(list).get(0));
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> row = find("circle_topics", "postContent", text);
        assertEquals(user.get("userId"), row.get("userId"));
        assertEquals("2", row.get("tagId"));
        assertEquals(Boolean.TRUE, row.get("sync"));
        assertTrue(((String) row.get("imageUrls")).matches("\\[http://\\S+\\.jpg\\]"));
    }

    @Test
    public void aPostFromMyPostsIsSentOnceWithItsCirclesRule() throws Exception {
        Map<String, Object> user = logIn();
        // Tag 1 refuses a post without a picture and shows a toast.
        EnterCircleActivity meng = start(EnterCircleActivity.class, intent(EnterCircleActivity.class).putExtra("tag_id", "1"));
        fragment(meng).getView().findViewById(R.id.post_iv).performClick();
        NewPostActivity refused = next(meng, NewPostActivity.class);
        refused.contentEdit.setText("没有图");
        refused.publishButton.performClick();
        waitFor(() -> "萌图秀发帖必须有图片哦~".equals(ShadowToast.getTextOfLatestToast()));

        // isMine 1 without friend_id lists the user's own posts. A post made from there is stored
        // with tag "2", and exactly one row exists, so the refused post stored nothing.
        MyPostActivity posts = start(MyPostActivity.class, intent(MyPostActivity.class).putExtra("isMine", 1));
        CircleFragment list = fragment(posts);
        // Waits for the loading view to hide before the post button is clicked.
        waitFor(() -> list.getView().findViewById(R.id.view_loading).getVisibility() == View.GONE);
        list.getView().findViewById(R.id.post_iv).performClick();
        NewPostActivity post = next(posts, NewPostActivity.class);
        String text = "我的帖子" + System.nanoTime();
        post.contentEdit.setText(text);
        post.publishButton.performClick();
        waitFor(() -> rows(list).contains(text));
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(text), rows(list));
        assertEquals(1, rows("circle_topics", user).size());
        assertEquals("2", rows("circle_topics", user).get(0).get("tagId"));
    }

    @Test
    public void topicDetailCommentsSupportShareDelete() throws Exception {
        Map<String, Object> me = logIn();
        Map<String, Object> other = Backend.start().addUser("136" + System.nanoTime() % 100000000, "secret1");
        long time = System.currentTimeMillis();
        Map<String, Object> mine = topic(me, "2", "我的帖子" + time, time);
        // The reply is another user's topic row without a tag. It is re-keyed to "cr" plus the
        // time and linked to the topic through parentId.
        Map<String, Object> reply = topic(other, null, "沙发", time + 1);
        reply.put("postId", "cr" + time);
        reply.put("parentId", mine.get("postId"));

        MyPostActivity posts = start(MyPostActivity.class, intent(MyPostActivity.class).putExtra("isMine", 1));
        assertEquals("我发布的帖子", title(posts));
        CircleFragment list = fragment(posts);
        waitFor(() -> rows(list).contains(mine.get("postContent")));
        ListView rowsView = list.listView.getRefreshableView();
        // The position is the cursor index plus 1, because rows() skips the list's leading
        // non-cursor row.
        rowsView.performItemClick(null, 1 + rows(list).indexOf(mine.get("postContent")), 0);
        CircleDetailActivity detail = next(posts, CircleDetailActivity.class);
        View header = detail.headerView;
        assertEquals(mine.get("postContent"), ((TextView) header.findViewById(R.id.content)).getText().toString());
        // The delete icon shows because the current user wrote the topic.
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_delete).getVisibility());
        ListView replies = detail.listView.getRefreshableView();
        waitFor(() -> rows(replies).contains("沙发") && !loading(detail)); // the end of the list has loaded too

        ((EditText) detail.findViewById(R.id.input_answer)).setText("写得好");
        detail.findViewById(R.id.answer).performClick();
        waitFor(() -> rows(replies).size() == 2);
        assertEquals("写得好", rows(replies).get(0));
        assertEquals(2, ShortcutHelper.getPost(detail, (String) mine.get("postId")).postCommentCount);

        List<Map<String, Object>> supports = table("circle_supports");
        // Each tap updates the count on screen before the backend confirms. The first tap shows 1
        // and adds a support row; the second hides the count and removes the row.
        header.findViewById(R.id.love).performClick();
        assertEquals("1", detail.upCountView.getText().toString());
        waitFor(() -> supports.stream().anyMatch(s -> s.get("postId").equals(mine.get("postId"))));
        header.findViewById(R.id.love).performClick();
        assertEquals(View.GONE, detail.upCountView.getVisibility());
        waitFor(() -> supports.stream().noneMatch(s -> s.get("postId").equals(mine.get("postId"))));

        header.findViewById(R.id.share_ll).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The share URL is kept in a static field and ends in the topic's postId.
        assertEquals("http://webapi.circle.example:3000/api/share_topic/" + mine.get("postId"), CircleDetailActivity.shareUrl);
        ShadowDialog.getLatestDialog().dismiss();

        // Confirming deletion finishes the screen and removes the post both from the local cache
        // and from the backend table.
        header.findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_right).performClick();
        waitFor(detail::isFinishing);
        assertNull(ShortcutHelper.getPost(detail, (String) mine.get("postId")));
        assertTrue(snapshot("circle_topics").stream().noneMatch(t -> t.get("postId").equals(mine.get("postId"))));
    }

    @Test
    public void myPublishedCommentedAndSupportedTopics() throws Exception {
        Map<String, Object> me = logIn();
        // One topic of the user's own, a reply to s1 and a support of s2 give one row in each
        // mode.
        Map<String, Object> mine = topic(me, "2", "我发的" + System.nanoTime(), System.currentTimeMillis());
        Post post = new Post();
        post._id = "s1";
        post.content = "我也来说两句";
        ask(request(), r -> r.createReply(post));
        ask(request(), r -> r.supportPost("s2", 0));

        String[] titles = {"我发布的帖子", "我评论的帖子", "我赞的帖子"};
        String[] expected = {(String) mine.get("postContent"), "今天的数学作业有人做完了吗？", "我家的猫"};
        // Modes 1 to 3 list published, commented and supported topics, each identified by its
        // title.
        for (int mode = 1; mode <= 3; mode++) {
            MyPostActivity posts = start(MyPostActivity.class, intent(MyPostActivity.class).putExtra("isMine", mode));
            assertEquals(titles[mode - 1], title(posts));
            CircleFragment list = fragment(posts);
            // Waits for the adapter, the end of the refresh and at least one row before the rows
            // are compared.
            waitFor(() -> list.adapter != null && !list.listView.isRefreshing() && !rows(list).isEmpty());
            assertEquals(Arrays.asList(expected[mode - 1]), rows(list));
        }
    }

    @Test
    public void hotActivitiesOpenTheirPage() throws Exception {
        OpsActivity ops = start(OpsActivity.class, intent(OpsActivity.class));
        assertEquals("热门活动", title(ops));
        // The list shows three activities. Position 2 opens 晒笔记赢好礼, whose web view loads the
        // banner2 image URL.
        waitFor(() -> ops.adapter.getCount() == 3);
        ops.listView.getRefreshableView().performItemClick(null, 2, 0);
        OpsDetailActivity page = next(ops, OpsDetailActivity.class);
        assertEquals("晒笔记赢好礼", title(page));
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webView_ops);
        assertEquals("http://webapi.circle.example:3000/images/banner2.jpg", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rulesOfPostsAndTopics() throws Exception {
        logIn();
        NewPostActivity post = start(NewPostActivity.class, intent(NewPostActivity.class).putExtra("tag_id", "2"));
        assertFalse(post.publishButton.isClickable()); // an empty post can't be published
        // The publish button becomes clickable for any non-empty text and unclickable again when
        // the text is cleared.
        post.contentEdit.setText("a");
        assertTrue(post.publishButton.isClickable());
        post.contentEdit.setText("");
        assertFalse(post.publishButton.isClickable());

        // Rules enforced on the request path: blank content under tag "2" and a post without
        // pictures under tag "1" both fail with a toast.
        String[][] cases = {{"2", " ", "帖子内容不能为空"}, {"1", "没有图", "萌图秀发帖必须有图片哦~"}};
        for (String[] c : cases) {
            assertFalse(ask(request(), r -> r.createPost(c[0], c[1], new ArrayList<String>(), true)).succeeded);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        // Deleting topic s1, which another user wrote, is refused with a toast, and the row stays
        // in the table.
        assertFalse(ask(request(), r -> r.deleteTopic("s1")).succeeded);
        assertEquals("只能删除自己的帖子", ShadowToast.getTextOfLatestToast());
        assertTrue(snapshot("circle_topics").stream().anyMatch(t -> "s1".equals(t.get("postId"))));
    }
}
