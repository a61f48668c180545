package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.BaseRequester;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.widget.VerifyCodeDialog;
import com.calsazo.server.Backend;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Runs the app under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** A new user of the backend, logged in on this device as a login would leave it. */
    static Map<String, Object> logIn() throws Exception {
        Map<String, Object> user = Backend.start().addUser("139" + (10000000 + new Random().nextInt(89999999)), "secret1");
        session(user);
        return user;
    }

    /** Saves the user's session on this device, as a login does. */
    static void session(Map<String, Object> user) {
        UserSession.saveSession(RuntimeEnvironment.getApplication(), (String) user.get("token"), (String) user.get("userId"));
    }

    static String newMobile() {
        return "13" + (100000000 + new Random().nextInt(899999999));
    }

    /** The SMS code the backend sent to the mobile for a request of the type. */
    static String sms(String mobile, String type) {
        return (String) find("sms_codes", "mobile", mobile, "type", type).get("code");
    }

    static VerifyCodeDialog sendDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        return (VerifyCodeDialog) ShadowDialog.getLatestDialog();
    }

    /** The first login step, as the me page of a new user opens it, followed to the screen the backend's answer picks. */
    static <T extends Activity> T enterMobile(String mobile, Class<T> next) throws Exception {
        PersonalSettingActivity me = homeTab("我", PersonalSettingActivity.class);
        me.findViewById(R.id.me_header).performClick();
        LoginActivity_InputMobile screen = follow(me, LoginActivity_InputMobile.class);
        screen.mobilePhoneEdit.setText(mobile);
        screen.nextButton.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return follow(screen, next);
    }

    /** The register screen of a new mobile, reached from the me page, with the SMS code sent and the code and password "abc123" typed. */
    static Register_HaveMobile registerScreen(String mobile) throws Exception {
        Register_HaveMobile screen = enterMobile(mobile, Register_HaveMobile.class);
        sendDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !screen.resendBtn.isEnabled());
        screen.pwdEt.setText("abc123");
        screen.codeEt.setText(sms(mobile, "1"));
        return screen;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** What a request handed its callback: ok the data of a success, failed that of a failure. */
    static final class Answered implements DataCallback {
        Object ok;
        Object failed;
        boolean succeeded;
        boolean done;

        public void onSuccess(Object data) {
            ok = data;
            succeeded = true;
            done = true;
        }

        public void onFailure(Object data) {
            failed = data;
            done = true;
        }
    }

    /** Whether shown is a time in China time (Asia/Shanghai), in the pattern, between since and now. */
    static boolean chinaTimeSince(long since, String pattern, String shown) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return shown.equals(format.format(new Date(since))) || shown.equals(format.format(new Date()));
    }

    /** Sends the request as send does and waits for its callback. */
    static <T extends BaseRequester> Answered ask(T request, Consumer<T> send) throws InterruptedException {
        Answered answered = new Answered();
        request.setCallback(answered);
        send.accept(request);
        waitFor(() -> answered.done);
        return answered;
    }

    /** Something a test does that may throw. */
    interface Action {
        void run() throws Exception;
    }

    /** Does the action with the backend unreachable: api.host points at a closed port, then back. */
    static void withBackendUnreachable(Action action) throws Exception {
        String host = System.getProperty("api.host");
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("api.host", "127.0.0.1:" + closed.getLocalPort());
        try {
            action.run();
        } finally {
            System.setProperty("api.host", host);
        }
    }

    /** Loads the grades, then the subjects, as the app's start does, until both are kept. */
    static void loadGradesAndSubjects() throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("grade_subject", 0);
        EDUApplication.getInstance().loadGradeNames();
        waitFor(() -> prefs.getInt("grade_count", 0) > 0);
        EDUApplication.getInstance().loadSubjectNames();
        waitFor(() -> prefs.getInt("grade_count", 0) > 0 && prefs.getInt("subject_name_count", 0) > 0);
    }

    /** A table of the backend's store. */
    static List<Map<String, Object>> table(String name) {
        try {
            return Backend.start().table(name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of a table's rows, taken without iterating the list that the backend's thread may be changing. */
    static List<Map<String, Object>> snapshot(String name) {
        return new ArrayList<Map<String, Object>>(table(name));
    }

    /** The user's rows of a table of the backend's store. */
    static List<Map<String, Object>> rows(String table, Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : snapshot(table)) {
            if (user.get("userId").equals(row.get("userId"))) {
                mine.add(row);
            }
        }
        return mine;
    }

    /** The first row of a table of the backend's store with these keys and values, or null. */
    static Map<String, Object> find(String table, Object... keysAndValues) {
        for (Map<String, Object> row : snapshot(table)) {
            boolean matches = true;
            for (int i = 0; i < keysAndValues.length; i += 2) {
                matches &= keysAndValues[i + 1].equals(row.get(keysAndValues[i]));
            }
            if (matches) {
                return row;
            }
        }
        return null;
    }

    /** A row of these keys and values put in a table of the backend's store, as the backend's work would leave it. */
    static Map<String, Object> add(String table, Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        table(table).add(row);
        return row;
    }

    /** The pay answers the app reported on an order. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> reports(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("reports");
    }

    /** Taps Home's tab of this label; a tab that opens a screen over Home is followed to it. */
    static <T extends Activity> T homeTab(String label, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < home.tabs.getChildCount(); i++) {
            if (label.equals(((android.widget.RadioButton) home.tabs.getChildAt(i)).getText().toString())) {
                home.tabs.getChildAt(i).performClick();
            }
        }
        return screen == HomeActivity.class ? screen.cast(home) : follow(home, screen);
    }

    /** The text of a TextView. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The title a TopBar shows in its middle. */
    static String title(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.fl_title_middle)).getChildAt(0)).getText().toString();
    }

    /** The title of a BaseFragmentActivity screen: its title view is tagged 2. */
    static String baseTitle(Activity screen) {
        return ((TextView) screen.getWindow().getDecorView().findViewWithTag(2)).getText().toString();
    }

    /** Taps a view whose screen drops taps closer than half a second. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
    }

    /** The activity's fragment of this type, if it shows one (in a fragment of its own too). */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The rows of a list or a pull-to-refresh list: the adapter behind its header and footers, null while it has none. */
    static BaseAdapter rows(View list) {
        ListAdapter adapter = (list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list)
                .getAdapter();
        return (BaseAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    static BaseAdapter rows(View root, int id) {
        return rows(root.findViewById(id));
    }

    /** A pull on the list as the library starts one from code: down from the start, up from the end. */
    static void pull(PullToRefreshListView list, boolean down) {
        PullToRefreshBase.Mode mode = list.getMode();
        list.setMode(down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
        list.setMode(mode);
    }

    /** Starts the activity that the given one started last, checking that it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
