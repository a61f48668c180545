/*
 * Robolectric tests of the learning circle: the three-tab circle screen, a teacher's dynamics
 * list, a dynamic's detail page with comments, votes and shares, the paging of the user's own
 * dynamics, and the rules the backend enforces. Dynamics are set up with `publish`, which posts
 * through DynamicLoader as the logged-in user, and read back with `contents`. Detail pages are
 * opened with `detail`; `comments`, `send` and `votes` read and drive the comment list and vote
 * count of one such page. Several tests open two activities on the same dynamic to see how one
 * sees a change made through the other.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calsazo.education.data.DynamicListAdapter;
import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.fragment.LearnCircleDynamicFragment;
import com.calsazo.education.fragment.MyTeacherFragment;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.request.DynamicLoader;
import com.calsazo.education.util.AppConfig;
import com.calsazo.education.widget.ShareDialog;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LearnCircleTest extends AppTest {


    /** The contents of the dynamics a list shows, in order. */
    static String contents(DynamicListAdapter adapter) {
        // Seeded dynamics are named by their id (ids beginning "dyn"), and published ones by their
        // post text, so one string such as "今天背了二十个单词 dyn3" lists a feed in display order.
        StringBuilder out = new StringBuilder();
        for (DynamicItem item : adapter.getItems()) {
            DynamicItem.Common common = item.getDynamicItemCommon();
            out.append(common.id.startsWith("dyn") ? common.id : item.getDynamicData().getDynamicPost().getContent()).append(' ');
        }
        return out.toString().trim();
    }


    static void publish(String content) throws Exception {
        // Fails the calling test at once if the backend refuses the post.
        assertTrue(ask(new DynamicLoader(RuntimeEnvironment.getApplication(), 0), l -> l.publish("52", "t1", content)).succeeded);
    }

    static int votes(TextView count) {
        String shown = count.getText().toString().trim();
        // A blank count reads as 0; otherwise the trimmed text is parsed, so a count shown as " 3"
        // gives 3.
        return shown.isEmpty() ? 0 : Integer.parseInt(shown);
    }

    static DynamicTeacherDetailActivity detail(String id) throws Exception {
        DynamicTeacherDetailActivity detail = Robolectric.buildActivity(DynamicTeacherDetailActivity.class,
                new Intent().putExtra("dynamic_id", id)).setup().get();
        // The detail is ready once the loading page is gone; callers rely on that before reading
        // any field.
        waitFor(() -> detail.findViewById(R.id.loading_page).getVisibility() == View.GONE);
        return detail;
    }

    static DynamicTeacherCommentAdapter comments(DynamicTeacherDetailActivity detail) {
        return (DynamicTeacherCommentAdapter) rows(detail.findViewById(R.id.lv_dynamic_detail));
    }

    static void send(DynamicTeacherDetailActivity detail, String comment) {
        EditText input = detail.findViewById(R.id.et_comment_input);
        // The field takes focus before its text is set, as a user typing would give it.
        input.requestFocus();
        input.setText(comment);
        detail.findViewById(R.id.btn_comment_send).performClick();
    }


    /** The learning circle as the user reaches it: Home's 学习圈 tab. */
    static LearnCircleActivity circle() throws Exception {
        LearnCircleActivity circle = homeTab("学习圈", LearnCircleActivity.class);
        // Waits for both the dynamics fragment and the end of loading, since the feed is read as
        // soon as this returns.
        waitFor(() -> fragment(circle, LearnCircleDynamicFragment.class) != null
                && circle.findViewById(R.id.loading_page).getVisibility() == View.GONE);
        return circle;
    }

    // ---- jobs

    @Test
    public void learningCircleShowsFollowedTeachersAndOwnDynamicsInThreeTabs() throws Exception {
        logIn();
        // Following one teacher and posting one dynamic gives the feed the user's own post plus
        // the followed teacher's seeded dyn3.
        TeacherTest.follow("t2");
        publish("今天背了二十个单词");
        LearnCircleActivity circle = circle();
        assertEquals("学习圈", title(circle));
        View root = circle.getWindow().getDecorView();
        assertEquals("动态 我的老师 好友", text(root, R.id.dynamic) + " " + text(root, R.id.teacher) + " " + text(root, R.id.student));
        PullToRefreshListView feed = circle.findViewById(R.id.learn_circle_dynamic_list);
        assertEquals("今天背了二十个单词 dyn3", contents((DynamicListAdapter) rows(feed)));
        waitFor(() -> circle.findViewById(R.id.top_layout).getVisibility() == View.VISIBLE);
        // The hint shows the number of followed teachers, here 1.
        assertEquals(circle.getString(R.string.dynamic_follow_teacher_amount, 1), text(root, R.id.follow_hint_text));

        circle.findViewById(R.id.student).performClick();
        waitFor(() -> fragment(circle, FindFriendFragment.class) != null);
        // The friends tab is ViewPager page 2. The teacher tab's fragment at page 1 is also still
        // attached, because ViewPager by default keeps the pages next to the current one.
        assertEquals(2, ((ViewPager) circle.findViewById(R.id.vPager_learn_circle)).getCurrentItem());
        assertTrue(fragment(circle, MyTeacherFragment.class) != null);

        circle.mRightBtn.performClick();
        assertEquals(NearbyPeopleActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
    }


    @Test
    public void teacherDynamicsPageNewestFirstAndOpenOne() throws Exception {
        logIn();
        DynamicTeacherListActivity list = Robolectric.buildActivity(DynamicTeacherListActivity.class,
                new Intent().putExtra("teacher_id", "t1")).setup().get();
        waitFor(() -> list.findViewById(R.id.loading_page).getVisibility() == View.GONE);
        // Teacher t1's two dynamics come newest first: the book dynamic dyn2, then the post dyn1.
        assertEquals("dyn2 dyn1", contents(list.adapter));
        View book = list.adapter.getView(0, null, null);
        assertEquals("初二数学期中冲刺", text(book, R.id.teacher_sell_exercises_exercise_name));
        assertEquals("6.00", text(book, R.id.teacher_sell_exercises_price));
        View post = list.adapter.getView(1, null, null);
        assertEquals("王老师", text(post, R.id.tv_dynamic_nickname));
        assertEquals("12年教龄", text(post, R.id.tv_dynamic_teach_courseyear));

        // Tapping the post row opens its detail with that dynamic's id, while tapping the avatar
        // opens the teacher.
        post.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("dyn1", opened.getStringExtra("dynamic_id"));
        post.findViewById(R.id.iv_dynamic_user_icon).performClick();
        assertEquals("t1", shadowOf(list).getNextStartedActivity().getStringExtra("teacher_id"));
    }

    @Test
    public void detailShowsPicturesAndTakesCommentsVotesAndShares() throws Exception {
        logIn();
        DynamicTeacherDetailActivity detail = detail("dyn1");
        assertEquals("王老师", text(detail.getWindow().getDecorView(), R.id.tv_dynamic_nickname));
        // The dyn1 post carries two pictures, so the image grid has two cells.
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv_dynamic_image)).getAdapter().getCount());
        DynamicTeacherCommentAdapter comments = comments(detail);
        waitFor(() -> comments.getCount() >= 1);
        int before = comments.getCount();
        assertEquals("有不懂的地方在下面留言。", comments.getItem(0).data.content);
        // The seeded first comment belongs to someone else, so it cannot be deleted.
        assertFalse(comments.getItem(0).data.canDelete);

        TextView counted = detail.findViewById(R.id.tv_dynamic_comment);
        long sent = System.currentTimeMillis();
        send(detail, "第三种判定没听懂");
        // The comment count is shown with a leading space, e.g. " 2" after one new comment on top
        // of one existing one.
        waitFor(() -> comments.getCount() == before + 1 && counted.getText().toString().equals(" " + (before + 1)));
        assertEquals("", ((EditText) detail.findViewById(R.id.et_comment_input)).getText().toString());
        // With the input cleared, the send button is disabled until something is typed again.
        assertFalse(detail.findViewById(R.id.btn_comment_send).isEnabled());
        View mine = comments.getView(before, null, null);
        assertEquals("第三种判定没听懂", text(mine, R.id.tv_dynamic_detail_comment_content));
        // The time shown must match the sending time in the "yyyy-MM-dd HH:mm" format, in China
        // time.
        assertTrue(chinaTimeSince(sent, "yyyy-MM-dd HH:mm", text(mine, R.id.tv_dynamic_detail_create_time)));

        mine.findViewById(R.id.ll_dynamic_detail_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        // Deleting one's own comment, after the confirm dialog, takes the list and the shown count
        // back to where they were.
        waitFor(() -> comments.getCount() == before && counted.getText().toString().equals(" " + before));

        TextView votes = detail.findViewById(R.id.tv_dynamic_up_vote);
        int up = votes(votes);
        detail.findViewById(R.id.ll_up_vote).performClick();
        // A second tap on the vote button takes back the vote, so the count returns to its
        // starting value.
        waitFor(() -> votes.getText().toString().equals("" + (up + 1)));
        detail.findViewById(R.id.ll_up_vote).performClick();
        waitFor(() -> votes.getText().toString().equals("" + up));

        detail.findViewById(R.id.ll_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Opening the share dialog flags a pending share and prepares an SMS text that ends with
        // the app link.
        assertTrue(AppConfig.sharePending);
        assertTrue(detail.smsBody.endsWith("http://www.studyapp.example"));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sms).performClick();
        // Choosing SMS starts an activity for a result with request code 90.
        assertEquals(90, shadowOf(detail).getNextStartedActivityForResult().requestCode);

        PullToRefreshListView list = detail.findViewById(R.id.lv_dynamic_detail);
        withBackendUnreachable(() -> {
            pull(list, false); // more comments, while the network fails
            // With the backend down, loading more comments must still end the refresh spinner.
            waitFor(() -> !list.isRefreshing());
        });
    }

    @Test
    public void myDynamicsPageUntilTheEnd() throws Exception {
        logIn();
        for (int i = 1; i <= 12; i++) {
            publish("动态" + i);
        }
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class).setup().get();
        PullToRefreshListView list = mine.findViewById(R.id.learn_circle_dynamic_list);
        DynamicListAdapter rows = (DynamicListAdapter) rows(list);
        // The first page holds 10 dynamics, newest first, so "动态12" comes first.
        waitFor(() -> rows.getCount() == 10);
        assertEquals("动态12", rows.getItem(0).getDynamicData().getDynamicPost().getContent());
        assertEquals(View.GONE, mine.findViewById(R.id.top_layout).getVisibility());

        pull(list, false);
        // Pulling up loads the remaining two, which ends the list with the oldest, "动态1".
        waitFor(() -> rows.getCount() == 12 && !list.isRefreshing());
        assertEquals("动态1", rows.getItem(11).getDynamicData().getDynamicPost().getContent());
        pull(list, false);
        // A further pull up finds nothing more, and the 12 rows stay.
        waitFor(() -> !list.isRefreshing());
        assertEquals(12, rows.getCount());
        pull(list, true);
        // Pulling down reloads from the start, back to a single page of 10.
        waitFor(() -> rows.getCount() == 10 && !list.isRefreshing());
    }

    // ---- rules and error paths

    @Test
    public void upVotingTwiceIsRefused() throws Exception {
        logIn();
        // Two pages of the same dynamic: `first` votes, while `second` still shows the count it
        // loaded.
        DynamicTeacherDetailActivity first = detail("dyn3");
        DynamicTeacherDetailActivity second = detail("dyn3");
        TextView mine = first.findViewById(R.id.tv_dynamic_up_vote);
        TextView stale = second.findViewById(R.id.tv_dynamic_up_vote);
        String shown = stale.getText().toString();
        first.findViewById(R.id.ll_up_vote).performClick();
        // The new count is one above what the untouched page still shows.
        waitFor(() -> mine.getText().toString().equals("" + (votes(stale) + 1)));
        second.findViewById(R.id.ll_up_vote).performClick();
        // The server refuses the second vote by the same user, and the stale page keeps its old
        // text.
        waitFor(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shown, stale.getText().toString());
    }

    @Test
    public void commentsOnlyTheirAuthorMayRemoveAndBlankOnesAreRefused() throws Exception {
        logIn();
        DynamicTeacherDetailActivity detail = detail("dyn3");
        send(detail, "老师，字数有要求吗？");
        DynamicTeacherCommentAdapter comments = comments(detail);
        waitFor(() -> comments.getCount() > 0 && "老师，字数有要求吗？".equals(comments.getItem(comments.getCount() - 1).data.content));
        // The id of the comment just sent, taken from the last row, which the other user later
        // tries to delete.
        long id = comments.getItem(comments.getCount() - 1).id;

        // Whitespace-only text is refused with a send-failure toast, and the button stays enabled
        // so the user can retry.
        send(detail, "   ");
        waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.findViewById(R.id.btn_comment_send).isEnabled());

        // A second logIn switches to another user, who sees the same comments.
        logIn();
        DynamicTeacherDetailActivity other = detail("dyn3");
        DynamicTeacherCommentAdapter seen = comments(other);
        waitFor(() -> seen.getCount() == comments.getCount());
        View row = seen.getView(seen.getCount() - 1, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.ll_dynamic_detail_delete).getVisibility());
        // The hidden delete button is bypassed by calling `removeComment` directly; the server
        // still refuses, saying only the author may delete.
        DynamicTeacherDetailActivity.removeComment(other, id);
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("只能删除自己的评论"));
    }

    @Test
    public void followingNobodyOffersWaysToFindTeachersAndClassmates() throws Exception {
        logIn();
        LearnCircleActivity circle = circle();
        waitFor(() -> circle.findViewById(R.id.top_layout).getVisibility() == View.VISIBLE);
        assertEquals(circle.getString(R.string.dynamic_follow_teacher_none), text(circle.getWindow().getDecorView(), R.id.follow_hint_text));
        assertEquals(View.VISIBLE, circle.findViewById(R.id.friend_teacher_empty_message).getVisibility());
        // One opened class name per button, in the order of `buttons`.
        String[] opened = new String[3];
        int[] buttons = {R.id.btn_follow_teacher, R.id.btn_follow_student, R.id.btn_follow_nearby};
        for (int i = 0; i < 3; i++) {
            circle.findViewById(buttons[i]).performClick();
            // `substring(22)` drops the package prefix "com.calsazo.education." (4 + 8 + 10 = 22
            // characters), leaving the simple class name.
            opened[i] = shadowOf(circle).getNextStartedActivity().getComponent().getClassName().substring(22);
        }
        assertEquals("RecommendTeacherActivity FindFriendActivity NearbyPeopleActivity", String.join(" ", opened));
    }

    @Test
    public void aTeacherWithoutDynamicsLeadsToOtherTeachers() throws Exception {
        // No user is logged in here; teacher t9 has no dynamics, so the empty message and its
        // button appear.
        DynamicTeacherListActivity list = Robolectric.buildActivity(DynamicTeacherListActivity.class,
                new Intent().putExtra("teacher_id", "t9")).setup().get();
        waitFor(() -> list.findViewById(R.id.loading_page).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.friend_teacher_empty_message).getVisibility());
        assertEquals("该老师还没有动态哦", text(list.getWindow().getDecorView(), R.id.btn_follow_teacher));
        list.findViewById(R.id.btn_follow_teacher).performClick();
        follow(list, RecommendTeacherActivity.class);
    }

    @Test
    public void anExerciseBookDynamicOpensTheBook() throws Exception {
        DynamicTeacherDetailActivity detail = detail("dyn2");
        // dyn2 is a book dynamic, so the detail shows the book row with its price.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_dynamic_problem_sets_item).getVisibility());
        assertEquals("6.00", text(detail.getWindow().getDecorView(), R.id.teacher_sell_exercises_price));
        detail.findViewById(R.id.rl_dynamic_problem_sets_item).performClick();
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.calsazo.education.ExerciseBookDetailActivity", book.getComponent().getClassName());
        assertEquals("e1", book.getStringExtra("item_id"));
    }

    @Test
    public void anUnknownDynamicSaysSo() throws Exception {
        Robolectric.buildActivity(DynamicTeacherDetailActivity.class, new Intent().putExtra("dynamic_id", "nope")).setup();
        // An unknown id ends in a toast saying the dynamic does not exist.
        waitFor(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Without a dynamic_id extra the page closes itself at once.
        DynamicTeacherDetailActivity none = Robolectric.buildActivity(DynamicTeacherDetailActivity.class).setup().get();
        assertTrue(none.isFinishing());
    }
}
