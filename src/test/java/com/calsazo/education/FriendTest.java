/*
 * Robolectric tests drive the friend screens and the friend loader against a backend whose users,
 * tables and session the tests set up through AppTest. `as` switches the session to one user and
 * runs one FriendDataLoader call, returning either its model or a "failed …" string, so rule
 * checks compare plain values; `befriend` chains two such calls. The `Contacts` provider serves
 * the phone's contacts from the static `ROWS` list that `contacts` fills and registers.
 * `friendList` and `friendRows` find the lists of FindFriendFragment pages by their order in the
 * fragment manager. `inviteType` reads back what the invite screens stored.
 */
package com.calsazo.education;

import static com.calsazo.education.TeacherTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calsazo.education.adapter.CountSource;
import com.calsazo.education.contacts.SideBar;
import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.model.Friend;
import com.calsazo.education.model.JudegRelationModel;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.WhoAddAmountModel;
import com.calsazo.education.model.WhoAddItem;
import com.calsazo.education.request.FriendDataLoader;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

public class FriendTest extends AppTest {
    /** Android's contacts provider with the phone's contacts: rows of id, name, number, sort key. */
    public static final class Contacts extends ContentProvider {
        /**
         * The position of each name in this list is the index of that column's value inside each
         * `ROWS` entry.
         */
        static final List<String> COLUMNS = Arrays.asList("contact_id", "display_name", "data1", "sort_key");
        /**
         * Static, so it is shared by every test in the run; `contacts` clears it before filling it
         * again.
         */
        static final List<String[]> ROWS = new ArrayList<String[]>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns the caller asked for, in the caller's order. For
            // example, a projection of {"display_name", "x"} yields rows of {name, null}.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column that is not in `COLUMNS` gets null rather than an error, so a query
                    // for extra contact fields still returns one row per contact.
                    values[i] = COLUMNS.contains(projection[i]) ? row[COLUMNS.indexOf(projection[i])] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Every other provider operation is a no-op, because the contacts screens only read.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String id(Map<String, Object> user) {
        return (String) user.get("userId");
    }

    /** As user, one FriendDataLoader request: the model it answers, or "failed " and the message. */
    static Object as(Map<String, Object> user, Consumer<FriendDataLoader> request) throws Exception {
        session(user);
        Answered answered = ask(new FriendDataLoader(app(), 0), request);
        // A failure is turned into a string, so callers can assertEquals against the server's
        // message, e.g. "failed 不能赞自己".
        return answered.succeeded ? answered.ok : "failed " + answered.failed;
    }

    static void befriend(Map<String, Object> a, Map<String, Object> c) throws Exception {
        // The order matters: the request must exist before `c` can accept it.
        as(a, l -> l.sendFriendRequest(id(c)));
        as(c, l -> l.acceptFriendRequest(id(a)));
    }

    /** The view of the index-th FindFriendFragment (null while there is none). */
    static View friendList(FragmentActivity activity, int index) {
        // Only fragments whose view exists are counted, so an index counts attached pages in the
        // fragment manager's order, not ViewPager positions.
        List<View> lists = new ArrayList<View>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFriendFragment && f.getView() != null) {
                lists.add(f.getView());
            }
        }
        return lists.size() > index ? lists.get(index) : null;
    }

    /** The rows of the index-th friends list, once it shows some. */
    static BaseAdapter friendRows(FragmentActivity activity, int index) throws Exception {
        // The view is looked up again on each poll, so a fragment that attaches or fills its
        // adapter later is still picked up; an empty list keeps the wait going.
        waitFor(() -> friendList(activity, index) != null && rows(friendList(activity, index), R.id.find_friend_fragment) != null
                && rows(friendList(activity, index), R.id.find_friend_fragment).getCount() > 0);
        return rows(friendList(activity, index), R.id.find_friend_fragment);
    }

    /** The phone's contacts: name, number and sort key of each. */
    static void contacts(String... rows) {
        Contacts.ROWS.clear();
        // Arguments come in triples of name, number and sort key, so the ids are "c0", "c3", "c6",
        // and so on. A count that is not a multiple of three would index past the array.
        for (int i = 0; i < rows.length; i += 3) {
            Contacts.ROWS.add(new String[]{"c" + i, rows[i], rows[i + 1], rows[i + 2]});
        }
        // Registers the provider under the contacts authority, so the app's ContactsContract
        // queries reach `ROWS`.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    static int inviteType(String number) {
        // Reads the app's own Friend provider, which is where the invite screens keep the
        // per-number invite state.
        Cursor row = app().getContentResolver().query(Friend.Columns.URI, new String[]{"invite_type"}, "number = ?", new String[]{number}, null);
        // Assumes a row for `number` exists; `getInt(0)` is the single projected column.
        row.moveToFirst();
        return row.getInt(0);
    }

    @Test
    public void findFriendsAcceptsARequestAndSupportsBack() throws Exception {
        Map<String, Object> me = logIn();
        Map<String, Object> asker = logIn();
        // The asker both sends a request and supports `me`, so `me` later sees the same user in
        // the request list and in the supporters list.
        as(asker, l -> l.sendFriendRequest(id(me)));
        as(asker, l -> l.sendSupport(id(me)));
        session(me);

        FindFriendActivity activity = start(FindFriendActivity.class, new Intent());
        WhoAddItem item = (WhoAddItem) friendRows(activity, 0).getItem(0);
        assertEquals(id(asker), item.user_info.user_id);
        assertEquals("false", item.user_info.is_friend);
        waitFor(() -> text(friendList(activity, 0), R.id.top_text).contains("1个新朋友想加你"));
        ((PullToRefreshListView) friendList(activity, 0).findViewById(R.id.find_friend_fragment)).getRefreshableView().performItemClick(null, 1, 1);
        waitFor(() -> "已添加为好友".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "true".equals(((WhoAddItem) rows(friendList(activity, 0), R.id.find_friend_fragment).getItem(0)).user_info.is_friend));

        // The teacher tab brings up a second FindFriendFragment, which is why the supporters are
        // read at index 1.
        activity.findViewById(R.id.teacher).performClick();
        BaseAdapter supporters = friendRows(activity, 1);
        assertEquals(id(asker), ((WhoAddItem) supporters.getItem(0)).user_info.user_id);
        // The support button is taken from a freshly inflated row view for item 0; clicking it
        // supports the asker back.
        supporters.getView(0, null, null).findViewById(R.id.friend_row_support).performClick();
        waitFor(() -> "1".equals(((WhoAddItem) supporters.getItem(0)).user_info.supports_count));
        // The newest entry in the supports table must come from `me`, which shows that the click
        // sent a new support.
        assertEquals(id(me), table("supports").get(table("supports").size() - 1).get("from"));
    }

    /** As user at the place, opens the people near, locates and shows the classmates tab. */
    static NearbyPeopleActivity nearby(Map<String, Object> user, double latitude, double longitude) throws Exception {
        session(user);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Robolectric's LocationManager shadow serves this fix as the last known GPS location when
        // the activity asks for it.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        NearbyPeopleActivity activity = start(NearbyPeopleActivity.class, new Intent());
        // Pauses before the first click, as the other tests here do before item clicks.
        Thread.sleep(600);
        activity.onRightClicked();
        Dialog locating = ShadowDialog.getLatestDialog();
        // The dialog first reports that it is locating; the wait ends once its message begins with
        // the current-position prefix.
        waitFor(() -> text(locating.getWindow().getDecorView(), R.id.locating_message).startsWith("当前位置"));
        locating.findViewById(R.id.locating_left).performClick();
        // The left button must close the dialog; `btn_right` then switches to the classmates tab
        // that the caller inspects.
        assertFalse(locating.isShowing());
        activity.findViewById(R.id.btn_right).performClick();
        return activity;
    }

    @Test
    public void nearbyPeopleShowsClassmatesAroundAndOpensTheScanner() throws Exception {
        // A random latitude in [20, 40) puts each run's pair of users at a fresh place.
        double latitude = 20 + new Random().nextDouble() * 20;
        Map<String, Object> first = logIn();
        nearby(first, latitude, 100);
        // The backend records the position on the user map, so this waits until the first user's
        // location has been stored.
        waitFor(() -> first.get("latitude") != null);

        Map<String, Object> me = logIn();
        // 0.001 degree of latitude is about 111 metres, which is why the distance shown for the
        // first user is "111".
        NearbyPeopleActivity activity = nearby(me, latitude + 0.001, 100);
        BaseAdapter near = friendRows(activity, 0);
        assertEquals(1, near.getCount());
        assertEquals(id(first), ((WhoAddItem) near.getItem(0)).user_info.user_id);
        assertEquals("111", ((WhoAddItem) near.getItem(0)).distance);
        waitFor(() -> text(friendList(activity, 0), R.id.nearby_student_count).contains("1个同学"));
        befriend(me, first); // only those I have not added: none
        session(me);
        ((android.widget.CheckBox) friendList(activity, 0).findViewById(R.id.checkbox_only_show_unfollowed)).setChecked(true);
        waitFor(() -> near.getCount() == 0);

        Thread.sleep(600);
        // The inner right button must open the QR code scanner.
        activity.mRightInnerBtn.performClick();
        assertEquals(QRCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankListsSupportAFriendAndAddAPopularUser() throws Exception {
        Map<String, Object> friend = logIn();
        Map<String, Object> popular = logIn();
        Map<String, Object> fan = logIn();
        Map<String, Object> me = logIn();
        // Supports given: friend gives one to popular and one to me; popular gives one to fan; me
        // gives one to popular. Totals: popular 2, me 1, fan 1, friend 0.
        befriend(me, friend);
        as(friend, l -> l.sendSupport(id(popular)));
        as(friend, l -> l.sendSupport(id(me)));
        as(popular, l -> l.sendSupport(id(fan)));
        as(me, l -> l.sendSupport(id(popular)));

        // A `rank_from` of 2 opens the friends ranking, which holds only me and my friend.
        RankListActivity activity = start(RankListActivity.class, new Intent().putExtra("rank_from", 2));
        ListView friends = (ListView) activity.findViewById(R.id.lv_contacts);
        waitFor(() -> friends.getAdapter() != null);
        BaseAdapter ranked = (BaseAdapter) friends.getAdapter();
        assertEquals(2, ranked.getCount());
        // Me (1 support) ranks above friend (0).
        assertEquals(id(me), ((RankListItem) ranked.getItem(0)).user_id);
        assertEquals(id(friend), ((RankListItem) ranked.getItem(1)).user_id);
        assertTrue(text(activity.getWindow().getDecorView(), R.id.friend_rank_update).startsWith("榜单更新于"));
        // Supporting row 1 (friend) must raise that row's count from 0 to 1.
        ranked.getView(1, null, friends).findViewById(R.id.friend_row_support).performClick();
        waitFor(() -> "1".equals(((RankListItem) ranked.getItem(1)).supports_count));
        for (int row = 0; row < 2; row++) { // a tap opens the page of that row's user
            Thread.sleep(600);
            // This plain ListView has no pull header, so positions equal row indexes here.
            friends.performItemClick(null, row, row);
            assertEquals(((RankListItem) ranked.getItem(row)).user_id, shadowOf(activity).getNextStartedActivity().getStringExtra("friend_id"));
        }

        activity.findViewById(R.id.btn_right).performClick();
        waitFor(() -> rows(activity.getWindow().getDecorView(), R.id.popular_friend_fragment) != null);
        // Popular has the most supports (2), so it is first in the popular list.
        assertEquals(id(popular), ((RankListItem) rows(activity.getWindow().getDecorView(), R.id.popular_friend_fragment).getItem(0)).user_id);
        Thread.sleep(600);
        ListView popularList = ((PullToRefreshListView) activity.findViewById(R.id.popular_friend_fragment)).getRefreshableView();
        // Position 1 is the first row after the pull header; tapping it sends a friend request to
        // popular.
        popularList.performItemClick(null, 1, 1);
        waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        int fanRow = 1; // rows count from 1, after the pull header
        // Fan's row is found by scanning, since fan and me both hold 1 support and their relative
        // order is not fixed.
        while (!id(fan).equals(((RankListItem) popularList.getItemAtPosition(fanRow)).user_id)) {
            fanRow++;
        }
        Thread.sleep(600);
        popularList.performItemClick(null, fanRow, fanRow);
        // The request only shows up in the backend table, so the test waits for a friend_requests
        // row from me to fan.
        waitFor(() -> find("friend_requests", "from", id(me), "to", id(fan)) != null);
    }

    @Test
    public void friendPageLeadsToPostsTeachersAndBooksAndUnfriends() throws Exception {
        Map<String, Object> friend = logIn();
        Map<String, Object> me = logIn();
        // `friend` sends the request and `me` accepts, so the page opened below is a friend's
        // page.
        befriend(friend, me);
        // The login name is set on the stored user map, so the page's name field can be matched
        // against it.
        friend.put("loginname", "小方" + id(friend));
        // A followed teacher "t1" and one circle post give the page's teachers and posts entries
        // something to open.
        add("follows", "userId", id(friend), "teacherId", "t1", "time", 1L);
        add("circle_topics", "userId", id(friend), "postId", "fp" + id(friend));

        FriendDetailActivity activity = start(FriendDetailActivity.class, new Intent().putExtra("friend_id", id(friend)));
        View page = activity.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.name).equals(friend.get("loginname")));
        // No books yet: a page of them pulled after the detail still shows the friend's rows.
        BaseAdapter shown = rows(page, R.id.exercise_list);
        PullToRefreshListView exercises = (PullToRefreshListView) page.findViewById(R.id.exercise_list);
        exercises.setRefreshing();
        // A refresh is done once the adapter is replaced, so the test compares against the
        // instance it saved before pulling.
        waitFor(() -> rows(page, R.id.exercise_list) != null && rows(page, R.id.exercise_list) != shown);
        assertEquals(3, rows(page, R.id.exercise_list).getCount());
        // After the friend buys book "e1", a refresh adds a fourth row for it.
        ExerciseTest.paid(friend, "e1");
        exercises.setRefreshing();
        waitFor(() -> rows(page, R.id.exercise_list).getCount() == 4);
        ListView list = exercises.getRefreshableView();
        // Positions count from 1 after the header: 1 opens the posts, 2 the followed teachers, and
        // 4 the newly added book.
        list.performItemClick(null, 1, 1);
        Intent posts = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPostActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(id(friend), posts.getStringExtra("friend_id"));
        list.performItemClick(null, 4, 4);
        assertEquals("e1", shadowOf(activity).getNextStartedActivity().getStringExtra("item_id"));
        list.performItemClick(null, 2, 2);
        FriendFollowedTeacherActivity teachers = follow(activity, FriendFollowedTeacherActivity.class);
        CountSource followed = TeacherTest.teachers(teachers);
        waitFor(() -> followed.getCount() > 0);
        assertEquals("t1", TeacherTest.ids(followed).get(0));

        page.findViewById(R.id.heart).performClick();
        waitFor(() -> "1".equals(text(page, R.id.support_amount)));
        // After one support the heart is disabled, so it cannot be supported twice from this page.
        assertFalse(page.findViewById(R.id.heart).isClickable());

        activity.onRightClicked();
        // Item 0 of the right-hand menu asks to delete the friend; confirming the dialog removes
        // the friendship and closes the page.
        activity.onItemClick(null, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        waitFor(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The friendship is gone on the server too, so a second delete is refused.
        assertEquals("failed 你们还不是好友", as(me, l -> l.deleteFriend(id(friend))));
    }

    @Test
    public void friendRequestsAndSupportsFollowTheRules() throws Exception {
        Map<String, Object> a = logIn();
        Map<String, Object> c = logIn();
        assertEquals("好友请求已发送", ((SendAddFriendModel) as(a, l -> l.sendFriendRequest(id(c)))).msg);
        // A second request while the first is pending is refused, and so is a request to oneself.
        assertEquals("failed 已发送过好友请求，请等待对方确认", as(a, l -> l.sendFriendRequest(id(c))));
        assertEquals("failed 不能加自己为好友", as(a, l -> l.sendFriendRequest(id(a))));
        assertEquals("1", ((WhoAddAmountModel) as(c, FriendDataLoader::loadWhoAddAmount)).result.count);
        // `reset` answers the pending count it had before clearing it, so it reports "1" and then
        // "0".
        assertEquals("1", ((WhoAddAmountModel) as(c, FriendDataLoader::reset)).result.count);
        assertEquals("0", ((WhoAddAmountModel) as(c, FriendDataLoader::reset)).result.count);
        // When `c` sends a request back to someone who already asked, the two become friends at
        // once instead of a new request being made.
        assertEquals("已添加为好友", ((SendAddFriendModel) as(c, l -> l.sendFriendRequest(id(a)))).msg);
        assertEquals("failed 你们已经是好友了", as(a, l -> l.sendFriendRequest(id(c))));
        // Deleting answers the new relation, with is_friend "false"; a second delete from the
        // other side is refused.
        assertEquals("false", ((JudegRelationModel) as(c, l -> l.deleteFriend(id(a)))).result.is_friend);
        assertEquals("failed 你们还不是好友", as(a, l -> l.deleteFriend(id(c))));

        assertTrue(as(a, l -> l.sendSupport(id(c))) instanceof SupportAction);
        // A second support on the same day is refused.
        assertEquals("failed 今天已经赞过TA了", as(a, l -> l.sendSupport(id(c))));
        assertEquals("failed 不能赞自己", as(a, l -> l.sendSupport(id(a))));
        // Empty latitude and longitude make the nearby lookup fail with the location message.
        assertEquals("failed 未能获取到你的位置", as(a, l -> l.loadFriendsPage("", "", "0", "10000", "10", "0")));
    }

    @Test
    public void contactsAreInvitedBySmsAndTheSideBarFindsTheirLetters() throws Exception {
        logIn();
        // The sort keys put the rows in the order Alice, 李四, 张三. Numbers with spaces or dashes are
        // stored as given.
        contacts("张三", "138 0000 0001", "ZHANG SAN", "李四", "138-0000-0002", "LI SI", "Alice", "13800000003", "ALICE");
        InviteFriendsActivity activity = start(InviteFriendsActivity.class, new Intent());
        waitFor(() -> activity.contactsAdapter.getCount() == 3);
        ListView list = activity.contactsList;
        // Row 0 is Alice, the first by sort key.
        assertEquals("Alice", text(activity.contactsAdapter.getView(0, null, list), R.id.title));

        SideBar bar = (SideBar) activity.findViewById(R.id.sidrbar);
        View letter = activity.findViewById(R.id.dialog);
        // The bar is laid out 30×270 pixels, so the touch y values below fall on fixed letters.
        bar.layout(0, 0, 30, 270);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 115, 0));
        assertEquals("L", text(letter, R.id.dialog));
        assertEquals(View.VISIBLE, letter.getVisibility());
        // Touching "L" selects 李四's row, at index 1.
        assertEquals(1, list.getSelectedItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 15, 0));
        assertEquals("B", text(letter, R.id.dialog));
        // Moving to "B", which no contact starts with, shows the letter but leaves the selection
        // where it was.
        assertEquals(1, list.getSelectedItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 15, 0));
        // Lifting the finger hides the letter overlay again.
        assertEquals(View.INVISIBLE, letter.getVisibility());

        list.performItemClick(null, 1, 1);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The SMS targets 李四's number with its dashes removed.
        assertEquals("smsto:13800000002", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("下载该应用"));
        // The invite is then recorded against that number with invite type 1.
        waitFor(() -> inviteType("13800000002") == 1);
    }

    @Test
    public void addressBookResetsInvitesOlderThanTwelveHours() throws Exception {
        logIn();
        contacts("王五", "13900000001", "WANG WU", "赵六", "13900000002", "ZHAO LIU");
        // Each pair is {number, hours ago}. One invite is 13 hours old and one is 11, placing them
        // on either side of the twelve-hour limit.
        for (String[] invite : new String[][]{{"13900000001", "13"}, {"13900000002", "11"}}) {
            ContentValues row = new ContentValues();
            row.put("number", invite[0]);
            row.put("sort_letters", "#");
            row.put("invite_type", 1);
            // Hours are turned into milliseconds at 3,600,000 each, e.g. 13 hours becomes
            // 46,800,000 ms before now.
            row.put("invite_sms_time_stamp", System.currentTimeMillis() - Integer.parseInt(invite[1]) * 3600000L);
            app().getContentResolver().insert(Friend.Columns.URI, row);
        }
        FindFriendActivity activity = start(FindFriendActivity.class, new Intent());
        // Opening the student tab loads the address book, which resets stale invites.
        activity.findViewById(R.id.student).performClick();
        waitFor(() -> activity.findViewById(R.id.lv_contacts) != null);
        // The 13-hour-old invite is reset to 0, while the 11-hour-old one keeps 1.
        assertEquals(0, inviteType("13900000001"));
        assertEquals(1, inviteType("13900000002"));
    }
}
