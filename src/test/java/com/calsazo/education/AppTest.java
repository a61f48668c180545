package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.calsazo.education.login.UserSession;
import com.calsazo.server.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Random;

import java.util.function.BooleanSupplier;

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
        UserSession.saveSession(RuntimeEnvironment.getApplication(), (String) user.get("token"), (String) user.get("userId"));
        return user;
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

    /** The activity's fragment of this type, if it shows one. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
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
