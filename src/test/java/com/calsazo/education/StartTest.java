/*
 * Robolectric tests for the launch screens. The splash screen routes to the guide when the stored
 * last version code differs from the app's current one, and straight to HomeActivity when they
 * match. HomeActivity's start loads grade and subject names into EDUApplication's static maps and
 * into the private "grade_subject" preferences. The camera shortcut and red-packet screens hand
 * off to HomeActivity, and TestActivity releases its camera when destroyed. Because loading is
 * asynchronous, tests reset the shared statics or preferences they check first, then advance the
 * main looper or poll with waitFor.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.util.AppVersionUtil;
import com.education.studyking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class StartTest extends AppTest {
    /**
     * The application context from Robolectric, shared by the preference and UserSession reads in
     * every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds SplashActivity through create, start and resume. It then idles the main looper by
     * SPLASH_MILLIS so the navigation delayed by that amount runs. Callers can rely on the splash
     * having finished and check which activity it started.
     */
    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(SplashActivity.SPLASH_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void firstLaunchShowsTheGuideThenHome() {
        GuideActivity guide = follow(splash(), GuideActivity.class);
        // Opening the guide stores the current version code as the last one; that stored value is
        // what makes the next launch skip the guide.
        assertEquals(AppVersionUtil.getVersionCode(context), UserSession.getLastVersionCode(context));
        ImageView person = guide.findViewById(R.id.guide_person);
        // The guide's figure is an AnimationDrawable that must already be running once the screen
        // is up.
        assertTrue(((AnimationDrawable) person.getDrawable()).isRunning());

        // Tapping enter starts HomeActivity and finishes the guide, so back cannot return to it.
        guide.findViewById(R.id.guide_enter).performClick();
        follow(guide, HomeActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        // Storing the current version code first makes the splash pick HomeActivity instead of the
        // guide.
        UserSession.setLastVersionCode(context, AppVersionUtil.getVersionCode(context));
        follow(splash(), HomeActivity.class);
    }

    @Test
    public void startLoadsGradesAndSubjects() throws Exception {
        // Both statics are cleared so the waitFor below detects a fresh load rather than maps left
        // over from an earlier test.
        EDUApplication.gradeNames = null;
        EDUApplication.subjectNames = null;
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> EDUApplication.gradeNames != null && EDUApplication.subjectNames != null);

        assertEquals("初一", EDUApplication.gradeNames.get("g7"));
        assertEquals("数学", EDUApplication.subjectNames.get("s2"));
        // Besides the maps, the lists are written to preferences as a count plus index-suffixed
        // keys. For example, grade index 1 is stored as gradeItem_id1 = "g8" with grade_count 6,
        // and subject index 2 as subject_name2 = "英语" with subject_name_count 5.
        SharedPreferences prefs = context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
        assertEquals(6, prefs.getInt("grade_count", 0));
        assertEquals("g8", prefs.getString("gradeItem_id1", null));
        assertEquals(5, prefs.getInt("subject_name_count", 0));
        assertEquals("英语", prefs.getString("subject_name2", null));
    }

    @Test
    public void failedLoadKeepsTheLists() throws Exception {
        withBackendUnreachable(() -> {
            EDUApplication.gradeNames = null;
            EDUApplication.getInstance().loadGradeNames();
            // The sleep gives the background request time to fail; idling the main looper then
            // delivers the failure callback. Neither the map nor the grade count may be written.
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(EDUApplication.gradeNames);
            assertEquals(0, context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE).getInt("grade_count", 0));
        });
    }

    @Test
    public void deviceIdIsStoredOnFirstStart() {
        // No activity is started here; the stored device id must already be non-empty.
        assertTrue(UserSession.getStoredDeviceId(context).length() > 0);
    }

    @Test
    public void cameraShortcutOpensHomeToTakeAPhoto() {
        CameraEntranceActivity entrance = Robolectric.buildActivity(CameraEntranceActivity.class).setup().get();
        HomeActivity home = follow(entrance, HomeActivity.class);
        // The entrance screen forwards its purpose as HomeActivity's type and finishes itself.
        assertEquals("openCamera", home.type);
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void redPacketKnowAndBackOpenHome() {
        RedPacketActivity packet = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        packet.findViewById(R.id.know).performClick();
        // The "know" button opens HomeActivity with no type, unlike the camera shortcut.
        assertNull(follow(packet, HomeActivity.class).type);

        packet = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        // onKeyDown is called directly with a back-down event rather than being dispatched through
        // the window.
        packet.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        follow(packet, HomeActivity.class);
        assertTrue(packet.isFinishing());
    }

    @Test
    public void redPacketWalletAsksToLogIn() {
        RedPacketActivity packet = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        packet.findViewById(R.id.mywallet).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The wallet tap only shows a dialog; no activity may be started.
        assertNull(shadowOf(packet).getNextStartedActivity());
    }

    @Test
    public void testScreenOpensWithItsLayoutAndGivesTheCameraBack() {
        ActivityController<TestActivity> screen = Robolectric.buildActivity(TestActivity.class).setup();
        assertNotNull(screen.get().findViewById(R.id.test_root));
        screen.pause().stop().destroy();
        // Running the lifecycle down to destroy must release the screen's camera field, checked
        // through Robolectric's camera shadow.
        assertTrue(shadowOf(screen.get().camera).isReleased());
    }
}
