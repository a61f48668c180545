/*
 * Robolectric tests for the teacher screens and TeacherApi. They cover paged lists of recommended,
 * searched, nearby, ranked and followed teachers, with sorting, filtering and following. They also
 * cover the teacher home with its profile, exercise books, evaluation and follow publishing;
 * teacher messages with paging, replies and deletion; scanning a QR code from a picked picture;
 * and the API's failure models. Tests drive real activities and fragments and poll with waitFor
 * until asynchronous responses reach the adapters. They check results both on screen and in the
 * backend's follows, dynamics, evaluations and messages records. Static helpers read rows, start
 * activities, call TeacherApi directly and build the QR image.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calsazo.education.adapter.CountSource;
import com.calsazo.education.adapter.TeacherMessageAdapter;
import com.calsazo.education.fragment.TeacherFragment;
import com.calsazo.education.fragment.TeacherMessageFragment;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.MessageAddFailedModel;
import com.calsazo.education.model.MessageRemoveFailedModel;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ActivityToast;
import com.education.studyking.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

public class TeacherTest extends AppTest {


    /** The rows of the activity's teacher list (its TeacherFragment). */
    static CountSource teachers(FragmentActivity activity) throws InterruptedException {
        // Waits until the TeacherFragment is attached and its view inflated, since both can lag
        // the activity's setup. The ptrlv_teacher adapter is then cast to CountSource for typed
        // item access.
        waitFor(() -> fragment(activity, TeacherFragment.class) != null && fragment(activity, TeacherFragment.class).getView() != null);
        return (CountSource) rows(fragment(activity, TeacherFragment.class).getView(), R.id.ptrlv_teacher);
    }

    /**
     * Copies every row's TeacherItem in adapter order and maps them to ids, so callers can check
     * order and membership.
     */
    static List<String> ids(CountSource rows) {
        List<TeacherItem> items = new ArrayList<TeacherItem>();
        for (int i = 0; i < rows.getCount(); i++) {
            items.add(rows.getItem(i));
        }
        return ids(items);
    }

    /**
     * Builds a fresh row view with no convertView and no parent, so it reflects the adapter's data
     * at call time. Callers fetch it again after a change instead of holding an on-screen view.
     */
    static View row(BaseAdapter adapter, int position) {
        return adapter.getView(position, null, null);
    }

    /**
     * Builds the activity with the given intent and runs it through resume.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Scans a snapshot of the follows records for one pairing this user's userId with the teacher
     * id.
     */
    static boolean follows(Map<String, Object> user, String teacherId) {
        for (Map<String, Object> f : snapshot("follows")) {
            if (f.get("userId").equals(user.get("userId")) && f.get("teacherId").equals(teacherId)) {
                return true;
            }
        }
        return false;
    }

    /** What a request hands its callback, on success or failure. */
    static Object ask(Consumer<TeacherApi> request) throws Exception {
        // Runs the request against a new TeacherApi on the application context. Answered records
        // whether the success or failure callback fired, and its argument is returned so callers
        // cast it to the expected model, such as TeacherListModel or FollowModel.
        Answered answered = ask(new TeacherApi(RuntimeEnvironment.getApplication()), request);
        return answered.succeeded ? answered.ok : answered.failed;
    }

    static void follow(String teacherId) throws Exception {
        // Follows through the API directly and ignores the answer. This single-argument follow is
        // unrelated to the two-argument follow used for activity hand-offs.
        ask(api -> api.followTeacher(teacherId, 1));
    }

    static void pause() throws InterruptedException {
        Thread.sleep(550); // ActivityToast.isFastClick drops taps within half a second
    }

    // ---- jobs

    @Test
    public void recommendedTeachersPageSortFilterAndFollowAll() throws Exception {
        Map<String, Object> user = logIn();
        // The batch-follow extra is set because the test later taps btn_batch_follow.
        RecommendTeacherActivity activity = start(RecommendTeacherActivity.class, new Intent().putExtra("teacher_batch_follow", true));
        CountSource rows = teachers(activity);
        // The first page holds 10 rows; pulling up appends the next page, and 12 are expected in
        // total.
        waitFor(() -> rows.getCount() == 10);
        TeacherFragment list = fragment(activity, TeacherFragment.class);
        list.onPullUpToRefresh(null);
        waitFor(() -> rows.getCount() == 12);

        activity.findViewById(R.id.layout_sort).performClick();
        // The sort popup is found as the application's latest popup window. Choosing position 2
        // reloads page one, 10 rows, ordered by follower count descending, which is checked pair
        // by pair.
        View sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) sort.findViewById(R.id.popup_list)).performItemClick(null, 2, 0);
        waitFor(() -> rows.getCount() == 10);
        for (int i = 1; i < rows.getCount(); i++) {
            assertTrue(rows.getItem(i - 1).followedNum >= rows.getItem(i).followedNum);
        }

        // The filter popup needs grades loaded, so the test waits until the stored grade count is
        // positive.
        waitFor(() -> ActivityToast.getGradeCount(activity) > 0);
        activity.findViewById(R.id.layout_select).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) filter.findViewById(R.id.filter_grade_list)).performItemClick(null, 1, 0); // 初一
        filter.findViewById(R.id.filter_confirm).performClick();
        // Confirming the filter shows the chosen grade on the select label and reloads to the four
        // teachers of that grade.
        assertEquals("初一", text(activity.getWindow().getDecorView(), R.id.tv_teacher_select));
        waitFor(() -> rows.getCount() == 4);
        assertTrue(ids(rows).containsAll(Arrays.asList("t1", "t4", "t7", "t12")));

        View batch = activity.findViewById(R.id.btn_batch_follow);
        batch.performClick();
        // Once the batch follow completes the button stops being clickable. Every listed teacher
        // is then followed in the backend, and rows show the followed label.
        waitFor(() -> !batch.isClickable());
        for (String id : ids(rows)) {
            assertTrue(follows(user, id));
        }
        assertEquals("已关注", text(row(rows, 0), R.id.btn_teacher_follow));
    }

    @Test
    public void searchTeachersByNameKeepsTheLastTenKeywords() throws Exception {
        SearchTeacherActivity activity = start(SearchTeacherActivity.class, new Intent());
        CountSource rows = teachers(activity);
        activity.etSearch.setText("老师");
        activity.rightTv.performClick();
        waitFor(() -> rows.getCount() == 10);
        fragment(activity, TeacherFragment.class).onPullUpToRefresh(null);
        // A "老师" search yields 10 rows, and paging brings it to 12, as with the recommended list.
        waitFor(() -> rows.getCount() == 12);
        activity.etSearch.setText("没有这个老师");
        activity.rightTv.performClick();
        View list = fragment(activity, TeacherFragment.class).getView();
        // A query without matches empties the list and shows the empty-state text in the fragment.
        waitFor(() -> rows.getCount() == 0 && text(list, R.id.list_state_text).equals("没有找到相关老师"));

        // Ten searches fill the history; with the box cleared it lists newest first, k9 at index 0
        // and k0 at index 9.
        for (int i = 0; i < 10; i++) {
            activity.etSearch.setText("k" + i);
            activity.rightTv.performClick();
        }
        activity.etSearch.setText(""); // back to the history, newest first
        ListView history = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(10, history.getAdapter().getCount());
        assertEquals("k9", history.getAdapter().getItem(0));
        assertEquals("k0", history.getAdapter().getItem(9));
        // a kept keyword searched again moves to the top, once; the oldest goes
        row((BaseAdapter) history.getAdapter(), 6).findViewById(R.id.tv_search_history).performClick();
        activity.etSearch.setText("");
        assertEquals(9, history.getAdapter().getCount());
        assertEquals("k3", history.getAdapter().getItem(0));
        assertEquals("k1", history.getAdapter().getItem(8));

        // The clear button on the last history row empties the whole history.
        row((BaseAdapter) history.getAdapter(), 8).findViewById(R.id.btn_search_his_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void nearbyTeachersNearestFirstAndUnfollowedOnly() throws Exception {
        logIn();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A last-known GPS location is placed in the shadowed LocationManager, and the refresh
        // button then loads the list around it.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        NearbyTeacherActivity activity = start(NearbyTeacherActivity.class, new Intent());
        CountSource rows = teachers(activity);
        activity.findViewById(R.id.iv_nearby_teacher_refresh_location).performClick();
        waitFor(() -> rows.getCount() == 10);
        assertNotNull(EDUApplication.getInstance().getLocation());
        assertEquals("t1", rows.getItem(0).id);
        // Rows are ordered by strictly increasing distance, with t1 nearest. The count text
        // reports 11 in range although only 10 are shown.
        for (int i = 1; i < 10; i++) {
            assertTrue(rows.getItem(i - 1).distance < rows.getItem(i).distance);
        }
        assertEquals("11", text(activity.getWindow().getDecorView(), R.id.tv_nearby_teacher_count_text));
        // Pulling up loads the one remaining teacher in range, so t6, outside the range, never
        // appears.
        fragment(activity, TeacherFragment.class).onPullUpToRefresh(null); // beyond the farthest shown
        waitFor(() -> rows.getCount() == 11);
        assertFalse(ids(rows).contains("t6")); // Shanghai, beyond 50 km

        // After t1 at row 0 is followed, checking "only unfollowed" reloads the list to the other
        // 10.
        row(rows, 0).findViewById(R.id.btn_teacher_follow).performClick();
        waitFor(() -> rows.getItem(0).isFollowed);
        ((CheckBox) activity.findViewById(R.id.checkbox_only_show_unfollowed)).setChecked(true);
        waitFor(() -> rows.getCount() == 10 && !ids(rows).contains("t1"));
    }

    @Test
    public void teacherRankShowsRanksAndFollowsFromARow() throws Exception {
        logIn();
        ActivityController<TeacherRankActivity> screen = Robolectric.buildActivity(TeacherRankActivity.class, new Intent()).setup();
        TeacherRankActivity activity = screen.get();
        View root = activity.findViewById(R.id.fragment_teacher_rank);
        // The rank list sits in the fragment_teacher_rank container and is read again on each poll
        // until 10 rows arrive.
        waitFor(() -> rows(root, R.id.ptrlv_teacher_rank).getCount() == 10);
        BaseAdapter rank = rows(root, R.id.ptrlv_teacher_rank);
        assertEquals("1", text(row(rank, 0), R.id.number));
        // Row 0 shows rank "1", and row 2 shows the gold label.
        assertEquals(View.VISIBLE, row(rank, 2).findViewById(R.id.ic_gold_lable).getVisibility());
        int before = Integer.parseInt(text(row(rank, 9), R.id.tv_attention_count));
        row(rank, 9).findViewById(R.id.btn_attention).performClick();
        waitFor(() -> text(row(rank, 9), R.id.btn_attention).equals("已关注"));
        // Following from row 9 switches its button to the followed label and raises its shown
        // follower count by exactly one.
        assertEquals(before + 1, Integer.parseInt(text(row(rank, 9), R.id.tv_attention_count)));

        TeacherRankActivity turned = screen.recreate().get(); // as a rotation does: one rank list
        waitFor(() -> rows(turned.findViewById(R.id.fragment_teacher_rank), R.id.ptrlv_teacher_rank).getCount() == 10);
        // After recreation the container must hold a single child, so a second rank fragment is
        // not stacked on the restored one.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.fragment_teacher_rank)).getChildCount());
    }

    @Test
    public void myTeachersWithTheCountFooter() throws Exception {
        Map<String, Object> user = logIn();
        // Two follows are made through the API before the screen opens, so the list starts with t2
        // and t3.
        follow("t2");
        follow("t3");
        ActivityController<MyTeacherActivity> controller = Robolectric.buildActivity(MyTeacherActivity.class, new Intent()).setup();
        MyTeacherActivity activity = controller.get();
        CountSource rows = teachers(activity);
        waitFor(() -> rows.getCount() == 2);
        assertEquals("t3", rows.getItem(0).id); // last followed first
        ListView list = ((PullToRefreshListView) fragment(activity, TeacherFragment.class).getView()
                .findViewById(R.id.ptrlv_teacher)).getRefreshableView();
        // The footer is the last item of the inner ListView's adapter, which wraps the rows, and
        // reads "共2位老师".
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("共2位老师", footer.getText().toString());
        row(rows, 0).findViewById(R.id.btn_teacher_follow).performClick(); // unfollows t3
        waitFor(() -> rows.getCount() == 1);
        assertFalse(follows(user, "t3"));
        // The same footer view updates to the new count after the unfollow, without being fetched
        // again.
        assertEquals("共1位老师", footer.getText().toString());
        activity.findViewById(R.id.layout_my_teacher_top_bar).performClick();
        // Tapping the top bar starts RecommendTeacherActivity.
        assertEquals(RecommendTeacherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MyTeacherActivity turned = controller.recreate().get(); // turned: one list, filled again
        CountSource again = teachers(turned);
        waitFor(() -> again.getCount() == 1);
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.fl_my_teacher)).getChildCount());
    }

    @Test
    public void followFromTheTeacherHomeShowsInAnOpenListAndPublishes() throws Exception {
        Map<String, Object> user = logIn();
        SearchTeacherActivity search = start(SearchTeacherActivity.class, new Intent());
        CountSource rows = teachers(search);
        search.etSearch.setText("郑");
        search.rightTv.performClick();
        waitFor(() -> rows.getCount() == 1);
        // The single "郑" match is t10; its follower count is kept to compare after follow and
        // unfollow.
        int followers = rows.getItem(0).followedNum;
        fragment(search, TeacherFragment.class).onItemClick(null, null, 0, 0);
        TeacherDetailActivity home = follow(search, TeacherDetailActivity.class);
        TextView followTv = (TextView) home.findViewById(R.id.tv_teacher_follow_top_bar);
        // The follow label shows "+ 关注" once the teacher home has loaded t10's state.
        waitFor(() -> followTv.getText().toString().equals("+ 关注"));

        followTv.performClick();
        waitFor(() -> followTv.getText().toString().equals("已关注"));
        assertTrue(follows(user, "t10"));
        // Following on the teacher home also updates the still-open search row: it becomes
        // followed and gains one follower without a reload.
        assertTrue(rows.getItem(0).isFollowed);
        assertEquals(followers + 1, rows.getItem(0).followedNum);

        // The follow then opens the publish screen, titled "关注成功".
        PublishDynamicCommonActivity publish = follow(home, PublishDynamicCommonActivity.class);
        assertEquals("关注成功", title(publish));
        ((EditText) publish.findViewById(R.id.et_dynamic_content)).setText("我关注了郑老师");
        // The counter shows characters typed over the limit: "我关注了郑老师" is 7 characters, giving
        // "7/60".
        assertEquals("7/60", text(publish.getWindow().getDecorView(), R.id.dynamic_content_size));
        pause();
        publish.findViewById(R.id.btn_publish).performClick();
        waitFor(publish::isFinishing);
        // The newest dynamics record is expected to carry the user, item type "52", teacher t10
        // and the typed content.
        Map<String, Object> dynamic = table("dynamics").get(table("dynamics").size() - 1);
        assertEquals(Arrays.asList(user.get("userId"), "52", "t10", "我关注了郑老师"),
                Arrays.asList(dynamic.get("userId"), dynamic.get("itemType"), dynamic.get("itemId"), dynamic.get("content")));

        // Item 0 of the top-bar menu unfollows; the label reverts, and the search row's follower
        // count returns to its original value.
        home.mRightBtn.performClick(); // the menu: 取消关注
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        waitFor(() -> followTv.getText().toString().equals("+ 关注"));
        assertFalse(follows(user, "t10"));
        assertEquals(followers, rows.getItem(0).followedNum);
    }

    @Test
    public void teacherHomeShowsProfileBooksMessagesAndTakesAnEvaluation() throws Exception {
        Map<String, Object> user = logIn();
        TeacherDetailActivity home = start(TeacherDetailActivity.class, new Intent().putExtra("teacher_id", "t1"));
        View screen = home.getWindow().getDecorView();
        // The empty placeholder disappears once the profile has loaded, so the fields below can be
        // read.
        waitFor(() -> home.findViewById(R.id.teacher_empty).getVisibility() == View.GONE);
        assertEquals("王建国", text(screen, R.id.teacher_name));
        assertEquals("12 年教龄", text(screen, R.id.teacher_year));
        assertEquals(View.VISIBLE, home.findViewById(R.id.is_organization).getVisibility());
        assertEquals("3", text(screen, R.id.tv_teacher_exercise_count_top_bar));
        // The message count shown in the body and in the top bar must agree.
        assertEquals(text(screen, R.id.message_count), text(screen, R.id.tv_teacher_message_count_top_bar));
        ListView books = (ListView) home.findViewById(R.id.list_exercise_book);
        // The exercise-book adapter is set asynchronously, so the test waits until it exists and
        // holds 3 books.
        waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() == 3);
        assertEquals("初二几何专项突破", text(books.getAdapter().getView(0, null, books), R.id.tv_exercise_book_name));
        books.performItemClick(null, 0, 0);
        Intent book = shadowOf(home).getNextStartedActivity();
        // Tapping book 0 starts the book detail screen, named by string, with item_id "b1".
        assertEquals("com.calsazo.education.ExerciseBookDetailActivity", book.getComponent().getClassName());
        assertEquals("b1", book.getStringExtra("item_id"));

        ((RatingBar) home.findViewById(R.id.evaluate_score)).setRating(4);
        ((EditText) home.findViewById(R.id.evaluate_content)).setText("讲得清楚");
        List<Map<String, Object>> all = table("teacher_evaluations");
        int evaluations = all.size();
        home.findViewById(R.id.evaluate_confirm).performClick();
        waitFor(() -> all.size() > evaluations);
        // The new evaluation is expected appended at the old size's index, with the rating 4 and
        // text entered above.
        Map<String, Object> evaluation = all.get(evaluations);
        assertEquals(Arrays.asList(user.get("userId"), "t1", 4, "讲得清楚"),
                Arrays.asList(evaluation.get("userId"), evaluation.get("teacherId"), evaluation.get("score"), evaluation.get("content")));

        home.findViewById(R.id.tv_check_all_messages).performClick();
        assertEquals(TeacherMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherMessagesPageReplyAndRemove() throws Exception {
        Map<String, Object> user = logIn();
        TeacherMessageActivity page = start(TeacherMessageActivity.class, new Intent().putExtra("teacher_id", "t12"));
        View root = fragment(page, TeacherMessageFragment.class).getView();
        TeacherMessageAdapter messages = (TeacherMessageAdapter) rows(root, R.id.ptrlv_teacher_message);
        EditText input = (EditText) root.findViewById(R.id.et_teacher_message);
        // The send time is kept so the shown time of the newest message can be checked against it.
        long sent = System.currentTimeMillis();
        for (int i = 1; i <= 11; i++) {
            String message = "留言" + i;
            input.setText(message);
            root.findViewById(R.id.btn_teacher_message_send).performClick();
            // Each send waits until the newest message at the top of the list matches. After
            // eleven sends only the first page of 10 stays loaded.
            waitFor(() -> messages.getCount() > 0 && messages.getMessages().getFirst().emojiContent.equals(message));
        }
        assertEquals(10, messages.getCount());
        // Row 0's time is shown as "MM-dd HH:mm" in China time and must not precede the recorded
        // send time.
        assertTrue(chinaTimeSince(sent, "MM-dd HH:mm", text(row(messages, 0), R.id.time)));
        assertTrue(title(page).startsWith("留言("));
        fragment(page, TeacherMessageFragment.class).onPullUpToRefresh(null);
        waitFor(() -> messages.getCount() == 11);
        // Paging appends the eleventh and oldest message, floor 1, so floors count up from the
        // oldest and the top row is floor 11.
        assertEquals(1, messages.getMessages().getLast().floor);

        row(messages, 0).performClick(); // the replies to floor 11
        Intent replyIntent = shadowOf(page).getNextStartedActivity();
        // Robolectric only records the started intent, so the reply screen is built from it here.
        TeacherMessageActivity replies = start(TeacherMessageActivity.class, replyIntent);
        assertEquals("11#回复详情", title(replies));
        View replyRoot = fragment(replies, TeacherMessageFragment.class).getView();
        TeacherMessageAdapter replyRows = (TeacherMessageAdapter) rows(replyRoot, R.id.ptrlv_teacher_message);
        ((EditText) replyRoot.findViewById(R.id.et_teacher_message)).setText("回复一下");
        replyRoot.findViewById(R.id.btn_teacher_message_send).performClick();
        waitFor(() -> replyRows.getCount() == 1);
        // The reply row names the floor it answers, with a trailing space, followed by the reply
        // text.
        assertEquals("回复11# ", text(row(replyRows, 0), R.id.tv_reply_floor_num));
        assertEquals("回复一下", text(row(replyRows, 0), R.id.message));

        shadowOf(page).receiveResult(replyIntent, Activity.RESULT_CANCELED, null); // back: page 1 again
        // After the canceled result the page reloads, and the top message shows one reply.
        waitFor(() -> messages.getMessages().getFirst().replyCount == 1);
        assertEquals(10, messages.getCount());
        row(messages, 0).findViewById(R.id.iv_message_delete).performClick();
        waitFor(() -> messages.getCount() == 9);
        // Deleting the top message, floor 11, leaves 9 rows headed by "留言10". Its reply is also
        // gone from the backend.
        assertEquals("留言10", messages.getMessages().getFirst().emojiContent);
        assertTrue(snapshot("teacher_messages").stream().noneMatch(m -> "回复一下".equals(m.get("content"))));

        // The list's rows of messages without gender, reused for one by a girl, show her icon.
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.ptrlv_teacher_message)).getRefreshableView();
        // The first row below the list headers, on screen, hides the gender icon for a message
        // without gender.
        assertEquals(View.GONE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.user_gender).getVisibility());
        // Changing the map returned by logIn is what gives the next message a girl's gender.
        user.put("gender", 2); // the profile says girl from now on
        input.setText("留言12");
        root.findViewById(R.id.btn_teacher_message_send).performClick();
        waitFor(() -> "留言12".equals(text(list.getChildAt(list.getHeaderViewsCount()), R.id.message)));
        // After "留言12" is sent, the first on-screen row shows it with the gender icon visible.
        assertEquals(View.VISIBLE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.user_gender).getVisibility());
    }

    static QRCodeActivity scan(String text) throws Exception {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // With null text there is no matrix, so the 200×200 image is entirely white and holds no
        // code.
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The image is written to a temporary PNG whose file URI is handed back as the picked
        // picture.
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        QRCodeActivity scan = start(QRCodeActivity.class, new Intent());
        // The pause lets the right-button tap pass the fast-click guard.
        pause();
        scan.onRightClicked(); // pick a picture
        Intent pick = shadowOf(scan).getNextStartedActivity(); // ACTION_PICK, request 1
        // Answering the picker with RESULT_OK and the file's URI makes the activity decode that
        // picture.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return scan;
    }

    @Test
    public void scanningATeachersQrCodeOpensTheTeacher() throws Exception {
        QRCodeActivity scan = scan("http://www.scan-service.example/teacherCode.html?teacherId=t4&from=app");
        // Decoding a URL carrying teacherId=t4 finishes the scanner and opens the teacher home for
        // t4.
        waitFor(scan::isFinishing);
        Intent opened = shadowOf(scan).getNextStartedActivity();
        assertEquals(TeacherDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t4", opened.getStringExtra("teacher_id"));
    }

    @Test
    public void aPictureWithoutACodeSaysSo() throws Exception {
        QRCodeActivity scan = scan(null);
        View result = scan.findViewById(R.id.qr_decoding_result_view);
        // Without a code the result view appears and the scanner stays open; tapping the result
        // view hides it again.
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertFalse(scan.isFinishing());
        result.performClick(); // back to the camera
        assertEquals(View.GONE, result.getVisibility());
    }

    // ---- rules and error paths

    @Test
    public void teacherListsByTypeAndTheirFailureModels() throws Exception {
        // An empty saved session means nobody is logged in.
        UserSession.saveSession(RuntimeEnvironment.getApplication(), "", ""); // nobody logged in
        TeacherListModel followed = (TeacherListModel) ask(api -> api.getTeacherPage(true, 1));
        // A model's type tells which list call produced it: 2 for getTeacherPage, 1 for
        // searchTeachersByName, 0 for searchTeachers, 3 for getUnfollowedTeachers and 6 for
        // getFollowedTeachers. isUpdate echoes the first argument. The logged-out failure also
        // raises a toast with the same message.
        assertEquals(Arrays.asList(2, true, "请先登录"), Arrays.asList(followed.type, followed.isUpdate, followed.msg));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        TeacherListModel byName = (TeacherListModel) ask(api -> api.searchTeachersByName(false, "刘", 1));
        assertEquals(Arrays.asList(1, false, "t4"), Arrays.asList(byName.type, byName.isUpdate, byName.result.get(0).id));
        TeacherListModel english = (TeacherListModel) ask(api -> api.searchTeachers(true, "s3", "-1", "4", 1));
        assertEquals(0, english.type);
        // Ordering by stars, the English-subject search returns t2, t7, t12.
        assertEquals(Arrays.asList("t2", "t7", "t12"), ids(english.result)); // most stars first
        TeacherListModel badSort = (TeacherListModel) ask(api -> api.getUnfollowedTeachers(true, "-1", "g12", "9", 1));
        // These arguments are refused with a parameter error naming sortType, and the type still
        // identifies the call.
        assertEquals(Arrays.asList(3, "参数错误 sortType"), Arrays.asList(badSort.type, badSort.msg));

        Map<String, Object> user = logIn();
        // A freshly logged-in user follows nobody, so the followed page is empty.
        assertEquals(0, ((TeacherListModel) ask(api -> api.getTeacherPage(true, 1))).result.size());
        follow("t5");
        // Following a teacher twice, or one that does not exist, fails with a FollowModel message.
        assertEquals("已经关注过该老师了", ((FollowModel) ask(api -> api.followTeacher("t5", 1))).msg);
        assertEquals("老师不存在", ((FollowModel) ask(api -> api.followTeacher("t99", 0))).msg);
        FollowModel all = (FollowModel) ask(api -> api.followTeachers(new LinkedList<String>(Arrays.asList("t5", "t6"))));
        // The batch result lists only the teachers newly followed by this call.
        assertEquals(Arrays.asList("t6"), all.result); // t5 was followed already
        TeacherListModel friends = (TeacherListModel) ask(api -> api.getFollowedTeachers(true, 1, (String) user.get("userId")));
        // The followed list for the user's id puts the latest follow first, t6 before t5.
        assertEquals(Arrays.asList(6, "t6", "t5"), Arrays.asList(friends.type, friends.result.get(0).id, friends.result.get(1).id));
    }

    static List<String> ids(List<TeacherItem> items) {
        // Keeps the items' order, so the other overload and the list assertions can compare
        // sequences.
        List<String> ids = new ArrayList<String>();
        for (TeacherItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void messagesAndQuestionsAreRefusedWhereTheBackendSaysSo() throws Exception {
        logIn();
        // Whitespace-only content counts as missing content.
        assertEquals("缺少参数 content", ((MessageAddFailedModel) ask(api -> api.addTeacherMessage("t9", "  ", null))).msg);
        assertEquals("老师不存在", ((MessageAddFailedModel) ask(api -> api.addTeacherMessage("t99", "你好", null))).msg);
        // A successful add answers with the new message, whose id is used below.
        String id = ((TeacherMessageListItem) ask(api -> api.addTeacherMessage("t9", "老师好", null))).id;
        logIn(); // another student
        // A second logIn switches users, and that user may not remove the first user's message.
        assertEquals("只能删除自己的留言", ((MessageRemoveFailedModel) ask(api -> api.removeTeacherMessage(id))).msg);

        // asking a teacher to explain a question needs the teacher followed, once per question
        TeacherApi api = new TeacherApi(RuntimeEnvironment.getApplication());
        // sendFeudQuestion reports only through toasts, so each step polls the latest toast text.
        // The three calls are refused for an unfollowed teacher, then accepted once followed, then
        // refused as already requested.
        api.sendFeudQuestion("q1", "img1", "t9");
        waitFor(() -> "请先关注该老师".equals(ShadowToast.getTextOfLatestToast()));
        follow("t9");
        api.sendFeudQuestion("q1", "img1", "t9");
        waitFor(() -> "已请老师讲解，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        api.sendFeudQuestion("q1", "img1", "t9");
        waitFor(() -> "已经请求过该老师了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
