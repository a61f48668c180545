/*
 * Robolectric tests that drive the app's question flows through their screens. The flows are
 * photographing and cropping a question, uploading it, retrying or deleting failed uploads, paging
 * and batch-deleting history, asking for help with a grade and subject, and buying, requesting and
 * reporting on the teacher-choice screen. The helpers at the top write JPEG photos into the app's
 * cache dir, query the content provider for a row count or a first column, and replay the upload
 * intent the app sent into a real UploadService. Assertions compare local provider rows with the
 * rows returned by the inherited rows and table helpers. Most UI steps are followed by idle() or
 * waitFor so that posted or asynchronous work has finished before checking.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.data.ImageStore;
import com.calsazo.education.fragment.TeacherFragment;
import com.calsazo.education.model.ImageCache;
import com.calsazo.education.model.Problem;
import com.calsazo.education.request.AudioApi;
import com.calsazo.education.util.AppConfig;
import com.calsazo.server.Backend;
import com.cameralib.education.CropImageFragment;
import com.education.studyking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class QuestionTest extends AppTest {

    /**
     * Every helper goes through this one application context, so the content resolver, cache dir
     * and started-service list they use are the same ones the activities under test use.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task queued on the main looper, so work that a click or callback posts has
        // run before the next assertion reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo as a camera gives it: JPEG bytes. */
    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 40 by 30 size matches the width and height later passed to setPictureData, so the
        // bytes and the declared dimensions agree.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    static String photo() throws Exception {
        // The nanoTime suffix gives each call its own file, so a test that calls photo() more than
        // once never overwrites an earlier photo.
        File file = new File(app().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        Files.write(file.toPath(), jpeg());
        return file.getPath();
    }

    static int rows(Uri uri, String where, String... args) {
        // A null where counts every row in the table; the cursor is closed before returning so
        // repeated calls do not leak cursors.
        Cursor cursor = app().getContentResolver().query(uri, null, where, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    static String column(Uri uri, String column, String where, String... args) {
        Cursor cursor = app().getContentResolver().query(uri, new String[] {column}, where, args, null);
        // An empty result makes moveToFirst false and returns null; with several matches only the
        // first row's value comes back, so callers passing a null where depend on the table
        // holding a single question.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /** Runs the upload service on what the app last sent it, until every upload is answered. */
    static void runUploads() throws Exception {
        // getNextStartedService takes the oldest recorded service intent, and the assertion checks
        // it is the upload service and not some other service the app started.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(UploadService.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records startService calls without creating the service, so the
        // recorded intent is replayed here with flags 0 and start id 1; waitFor then blocks until
        // ImageStore counts no image still being recognized.
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        waitFor(() -> ImageStore.getRecognizingCount(app()) == 0);
    }

    /** A photographed question on this device, handed to the upload service. */
    static String savedQuestion() throws Exception {
        // saveQuestion stores the photo locally and returns the uuid that identifies it in
        // ImageStore and in the server rows.
        String uuid = ImageStore.saveQuestion(app(), photo());
        ArrayList<String> uuids = new ArrayList<String>();
        uuids.add(uuid);
        // The uuid goes in as a one-element list under "image_uuids" with ACTION_UPLOAD; this is
        // the intent runUploads later picks up and runs.
        app().startService(new Intent(app(), UploadService.class).setAction(UploadService.ACTION_UPLOAD).putExtra("image_uuids", uuids));
        return uuid;
    }

    static void chooseInDialog(int item) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.item_select_list);
        // Position and id are both the item index; in the failed-upload dialog the tests use 0 to
        // upload again and 1 to delete.
        list.performItemClick(null, item, item);
        idle();
    }

    /** The phone's back camera. */
    static void addCamera() {
        // Registers camera 0 as back-facing with a 90 degree orientation, so code that enumerates
        // the device's cameras finds one to use.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    static NewEducationFragment photoTab(HomeActivity home) {
        // The idle lets the fragment transaction committed during setup run, so R.id.home_content
        // holds the photo tab before it is looked up.
        idle();
        return (NewEducationFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    @Test
    public void photoTakenIsCroppedIntoANewQuestionAndUploaded() throws Exception {
        Map<String, Object> user = logIn();
        addCamera();
        // The "openCamera" type makes the home screen open the camera screen, which follow then
        // picks up as the started activity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("type", "openCamera")).setup().get();
        CWACCameraActivity camera = follow(home, CWACCameraActivity.class);
        // A null camera is passed with the shot; only the JPEG bytes are needed to move on to
        // cropping.
        camera.cameraFragment.onPictureTaken(jpeg(), null); // the camera hands over a shot
        idle();
        // After a shot the camera view is hidden in favour of the crop fragment that the next line
        // confirms.
        assertFalse(camera.cameraVisible);
        camera.cropFragment.getView().findViewById(R.id.crop_ok).performClick();
        assertTrue(camera.isFinishing());
        // With a null where this reads the first problem row, which is the only question this test
        // has created.
        String uuid = column(Problem.Columns.URI, Problem.Columns.IMAGE_UUID, null);
        assertTrue(new File(ImageStore.getLocalPath(app(), uuid)).exists());
        runUploads();
        // Once the server accepts the upload, the local body text becomes the uploaded marker.
        assertEquals("已上传", column(Problem.Columns.URI, Problem.Columns.BODY, null));
        assertEquals(uuid, rows("questions", user).get(0).get("imageId"));
        // The server's question row records the same image uuid, and the question id it assigned
        // is written back into the local row.
        assertEquals(rows("questions", user).get(0).get("questionId"), column(Problem.Columns.URI, Problem.Columns.ID, null));
    }

    @Test
    public void givenImageIsCroppedAndShown() throws Exception {
        // type 0 and init_orientation 90 select how CropActivity rotates and treats the photo
        // before cropping.
        Intent intent = new Intent().putExtra("image-path", photo()).putExtra("init_orientation", 90).putExtra("type", 0);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        idle();
        crop.getSupportFragmentManager().findFragmentById(R.id.crop_activity).getView().findViewById(R.id.crop_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The cropped file comes back under the same "image-path" key that the input used.
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("image-path");
        assertTrue(new File(cropped).exists());

        Intent see = new Intent().putExtra("image_path", "file://" + cropped).putExtra("type", 0);
        CWSeeImageActivity viewer = Robolectric.buildActivity(CWSeeImageActivity.class, see).setup().get();
        assertEquals(View.VISIBLE, viewer.largeImageView.getVisibility());

        // With "zhaopian" set to "1" the GIF screen shows the still image at KEY_IMAGE_PATH as its
        // view's background, which the following assertions check.
        Intent gif = new Intent().putExtra("zhaopian", "1").putExtra(AppConfig.KEY_IMAGE_PATH, cropped);
        ShowGifActivity shown = Robolectric.buildActivity(ShowGifActivity.class, gif).setup().get();
        assertEquals(View.VISIBLE, shown.gifView.getVisibility());
        assertNotNull(shown.gifView.getBackground());
    }

    @Test
    public void photoTabShowsFailedUploadsAndUploadsThemAgain() throws Exception {
        // The question is saved before any login, so its upload is refused and the photo is kept
        // as a failed upload.
        savedQuestion();
        runUploads(); // nobody is logged in: the backend refuses, the photo is kept for another try
        assertEquals(1, ImageStore.getFailedCount(app()));
        assertEquals("上传失败", column(Problem.Columns.URI, Problem.Columns.BODY, null));

        Map<String, Object> user = logIn();
        // The home screen is built after login so that retrying the upload can succeed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewEducationFragment tab = photoTab(home);
        assertEquals(View.VISIBLE, tab.uploadEntrance.getVisibility());
        // The entrance text reports the number of failed uploads, here 1.
        assertEquals("1道题目上传失败", tab.uploadText.getText().toString());
        tab.uploadEntrance.performClick();
        chooseInDialog(0);
        runUploads();
        assertEquals(0, ImageStore.getFailedCount(app()));
        assertEquals(1, rows("questions", user).size());
        // Once the retry leaves nothing failed, the entrance hides.
        assertEquals(View.GONE, tab.uploadEntrance.getVisibility());
        tab.getView().findViewById(R.id.cover_take_image).performClick();
        assertEquals(CWACCameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoTabDeletesFailedUploadsAndSendsToSettingsWithoutNetwork() throws Exception {
        savedQuestion();
        runUploads();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewEducationFragment tab = photoTab(home);
        tab.uploadEntrance.performClick();
        // Choosing item 1 deletes the failed question: its ImageStore entry and its problem row
        // both go.
        chooseInDialog(1);
        assertEquals(0, ImageStore.getFailedCount(app()));
        assertEquals(0, rows(Problem.Columns.URI, null));
        assertEquals(View.GONE, tab.uploadEntrance.getVisibility());

        // networkAvailable is a static flag, so the finally block restores it and later tests do
        // not run offline.
        AppConfig.networkAvailable = false;
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            tab = photoTab(home);
            assertEquals("没有网络了，检查一下吧！", tab.uploadText.getText().toString());
            tab.uploadEntrance.performClick();
            assertEquals("没有网络了，检查一下吧！", ShadowToast.getTextOfLatestToast());
            // Without a network, tapping the entrance shows the no-network toast and opens the
            // system settings screen instead of the upload dialog.
            assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        } finally {
            AppConfig.networkAvailable = true;
        }
    }

    /**
     * Inserts the given number of uploaded questions for the user, each with distinct ids and
     * times one millisecond apart, and opens history on them.
     */
    private static HistoryActivity historyWith(Map<String, Object> user, int questions) throws Exception {
        for (int i = 0; i < questions; i++) {
            add("questions", "questionId", "qh" + System.nanoTime(), "imageId", "ih" + System.nanoTime(), "userId", user.get("userId"),
                    "url", "http://api.teaching-service.example:3000/images/h" + i + ".jpg", "subject", "数学", "body", "已上传",
                    "time", System.currentTimeMillis() + i);
        }
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The adapter is created asynchronously, so it is awaited before refreshing the list.
        waitFor(() -> history.historyFragment.historyAdapter != null);
        history.historyFragment.listView.setRefreshing();
        // A refresh loads at most 9 lines; for example 10 questions give 9 here and need a further
        // pull for the tenth, while 2 questions give 2.
        waitFor(() -> history.historyFragment.historyAdapter.getCount() == Math.min(questions, 9));
        return history;
    }

    /** Picks the line at position in batch-delete mode. */
    private static void pick(AllHistoryFragment list, int position) {
        ListView lines = list.listView.getRefreshableView();
        // A null convertView makes the adapter build a fresh line view; clicking it in
        // batch-delete mode toggles that question's is_selected flag in the provider.
        list.historyAdapter.getView(position, null, lines).performClick();
        idle();
    }

    @Test
    public void historyListsPagesAndDeletesThePickedQuestions() throws Exception {
        Map<String, Object> user = logIn();
        HistoryActivity history = historyWith(user, 10);
        AllHistoryFragment list = history.historyFragment;
        pull(list.listView, false);
        waitFor(() -> list.historyAdapter.getCount() == 10);

        history.itemClickListener.onItemClick(null, null, 0, 0);
        assertEquals(View.VISIBLE, history.batchDeleteLayout.getVisibility());
        pick(list, 0);
        pick(list, 3);
        assertEquals(2, rows(Problem.Columns.URI, "is_selected = 1"));
        history.deleteButton.performClick();
        // Deleting 2 of the 10 questions leaves 8 rows, both locally and in the user's server
        // rows.
        waitFor(() -> rows(Problem.Columns.URI, null) == 8);
        assertEquals(8, rows("questions", user).size());
        assertEquals(View.GONE, history.batchDeleteLayout.getVisibility());
        // After a delete the screen has left batch mode, so the right button opens the manage
        // popup again.
        history.mRightBtn.performClick(); // the manage menu again, not cancel
        assertNotNull(history.popupMenu);
    }

    @Test
    public void deleteWithNothingPickedIsRefused() throws Exception {
        HistoryActivity history = historyWith(logIn(), 2);
        history.itemClickListener.onItemClick(null, null, 0, 0);
        // Deleting with no line picked still sends a request, and the error about the missing
        // image_ids is shown as a toast.
        history.deleteButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("缺少参数 image_ids", ShadowToast.getTextOfLatestToast());
        // The refused delete keeps both rows and leaves the screen in batch-delete mode.
        assertEquals(2, rows(Problem.Columns.URI, null));
        assertEquals(View.VISIBLE, history.batchDeleteLayout.getVisibility());
    }

    /**
     * The send-help screen for a question photographed and uploaded earlier, whose photo is no
     * longer on this device, with the grades and subjects loaded as the app's start loads them.
     */
    static SendHelpActivity sendHelpScreen() throws Exception {
        // The grade and subject grids below index into what this loads, so it must run before the
        // screen is built.
        loadGradesAndSubjects();
        String uuid = savedQuestion();
        runUploads();
        String url = column(ImageCache.Columns.URI, ImageCache.Columns.URL, "image_uuid = ?", uuid);
        // Removing the local copy makes the help screen work from the server URL that is read from
        // the image cache row just above.
        new File(column(ImageCache.Columns.URI, ImageCache.Columns.LOCAL_PATH, "image_uuid = ?", uuid)).delete();
        Intent intent = new Intent().putExtra("image_id", uuid).putExtra("image_url", url);
        SendHelpActivity help = Robolectric.buildActivity(SendHelpActivity.class, intent).setup().get();
        // Opens the grade and subject dialog whose grids choose() clicks.
        help.findViewById(R.id.layout_select_object).performClick();
        return help;
    }

    static void choose(SendHelpActivity help, int grid, int position) {
        GridView items = (GridView) help.dialogView.findViewById(grid);
        // Clicks a cell in one of the dialog's grids; the position selects the grade or subject at
        // that index in the loaded lists.
        items.performItemClick(null, position, position);
    }

    @Test
    public void photoIsSentForHelpWithGradeAndSubject() throws Exception {
        Map<String, Object> user = logIn();
        SendHelpActivity help = sendHelpScreen();
        choose(help, R.id.gridview_grade, 1);
        choose(help, R.id.gridview_science, 1);
        help.dialogView.findViewById(R.id.button_affirm).performClick();
        assertTrue(help.sendButton.isClickable());
        // Position 1 in each grid gives the label shown here, and the grade is sent to the server
        // as id "g8".
        assertEquals("初二 数学", help.selectObjectText.getText().toString());
        help.descriptionEdit.setText("第二问不会");
        help.sendButton.performClick();
        waitFor(() -> "求助成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful request moves on to the user's list of asked questions.
        follow(help, MyAskListActivity.class);
        Map<String, Object> asked = rows("questions", user).get(0);
        assertEquals("g8", asked.get("gradeId"));
        assertEquals("数学", asked.get("subject"));
        assertEquals("第二问不会", asked.get("description"));
        // The image cache row is marked as asked, so the same photo is known to have been sent for
        // help.
        assertEquals("1", column(ImageCache.Columns.URI, ImageCache.Columns.IS_ASK, "image_uuid = ?", help.imageId));
    }

    @Test
    public void helpNeedsBothGradeAndSubject() throws Exception {
        logIn();
        SendHelpActivity help = sendHelpScreen();
        // Confirming with neither choice made leaves the send button unclickable.
        help.dialogView.findViewById(R.id.button_affirm).performClick();
        assertFalse(help.sendButton.isClickable());
        choose(help, R.id.gridview_grade, 2);
        help.dialogView.findViewById(R.id.button_affirm).performClick();
        assertFalse(help.sendButton.isClickable());
        // With only a grade chosen, confirming keeps the dialog open instead of closing it.
        assertTrue(help.dialog.isShowing());
    }

    @Test
    public void teacherChoicePagesExplanationsTakesRequestsReportsAndSellsExplanations() throws Exception {
        Map<String, Object> user = logIn();
        // A balance of 1 is set so the first purchase below fails.
        Backend.start().setBalance(user, 1);
        Intent intent = new Intent().putExtra("image_id", "img100").putExtra("question_id", "q100");
        RequestTeacherChoiceActivity choice = Robolectric.buildActivity(RequestTeacherChoiceActivity.class, intent).setup().get();
        waitFor(() -> choice.teacherAdapter != null && choice.teacherAdapter.getCount() == 10);
        // The header reports all 12 explanations even though the first page shows only 10, and
        // pulling loads the other 2.
        assertEquals("已有12位名师讲解了这道题", choice.helpNumText.getText().toString());
        pull(choice.teacherListView, false);
        waitFor(() -> choice.teacherAdapter.getCount() == 12);

        choice.findViewById(R.id.layout_select_random_teacher).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        // The random-teacher request sets hasQuest once it is accepted and adds one audio_quests
        // row for the user.
        waitFor(() -> choice.hasQuest);
        assertEquals(1, rows("audio_quests", user).size());

        ListView medias = choice.teacherListView.getRefreshableView();
        choice.teacherAdapter.getView(0, null, medias).findViewById(R.id.media_buy).performClick();
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2学币", text(choice.teacherAdapter.getView(0, null, medias), R.id.media_buy));
        // The explanation costs 2 coins, so with a balance of 1 the purchase is refused and the
        // balance stays at 1.
        assertEquals(1, ((Number) user.get("balance")).intValue());
        Backend.start().setBalance(user, 100);
        choice.teacherAdapter.getView(0, null, medias).findViewById(R.id.media_buy).performClick();
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已购买", text(choice.teacherAdapter.getView(0, null, medias), R.id.media_buy));
        // With a balance of 100 the purchase goes through and deducts the 2 coins, leaving 98.
        assertEquals(98, ((Number) user.get("balance")).intValue());
        assertEquals("购买讲解", WalletTest.onlySpending());

        List<Map<String, Object>> reports = table("question_reports");
        // The report is sent straight through AudioApi rather than through a screen control.
        new AudioApi(choice).reportQuestion("img100", "q100");
        waitFor(() -> reports.stream().anyMatch(rep -> user.get("userId").equals(rep.get("userId")) && "q100".equals(rep.get("questionId"))));

        // A single follow of teacher t1 makes the followed-teacher list hold exactly one entry.
        add("follows", "userId", user.get("userId"), "teacherId", "t1", "time", System.currentTimeMillis());
        choice.findViewById(R.id.tv_select_my_follow_teacher).performClick();
        RequestTeacherActivity teachers = follow(choice, RequestTeacherActivity.class);
        TeacherFragment list = (TeacherFragment) teachers.getSupportFragmentManager().findFragmentById(R.id.fragment_request_teacher);
        waitFor(() -> list.getTeacherCount() == 1);
        // Picking that teacher files a request carrying the user, question q100, image img100 and
        // teacher t1.
        list.onItemClick(null, null, 0, 0);
        List<Map<String, Object>> feuds = table("feud_questions");
        waitFor(() -> feuds.stream().anyMatch(f -> user.get("userId").equals(f.get("userId"))
                && "q100".equals(f.get("questRealId")) && "img100".equals(f.get("imageId")) && "t1".equals(f.get("teacherId"))));
        teachers.findViewById(R.id.layout_find_other_teacher).performClick();
        Intent other = shadowOf(teachers).getNextStartedActivityForResult().intent;
        assertEquals(RecommendTeacherActivity.class.getName(), other.getComponent().getClassName());
        // Finding another teacher opens the recommendation screen for a result, with batch
        // following switched on.
        assertTrue(other.getBooleanExtra("teacher_batch_follow", false));
    }

    @Test
    public void cropTellsApartGoodUndecodableAndMissingShots() throws Exception {
        // The setting lasts for this test, so setPictureData can tell bytes that are not a picture
        // apart from a real JPEG.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decode as a phone does: bytes that are no picture give none
        Bundle args = new Bundle();
        args.putString("image-path", photo());
        args.putInt("type", 1);
        CropImageFragment crop = CropImageFragment.newInstance(args);
        // setPictureData returns 0 for a decodable shot, -1 for bytes that decode to no picture
        // and -2 for null data.
        assertEquals(0, crop.setPictureData(jpeg(), 40, 30));
        assertEquals(-1, crop.setPictureData(new byte[] {1, 2, 3}, 40, 30));
        assertEquals(-2, crop.setPictureData(null, 40, 30));

        addCamera();
        CWACCameraActivity camera = Robolectric.buildActivity(CWACCameraActivity.class).setup().get();
        // Here the shutter produces no picture, so the camera screen shows the retake toast and
        // finishes.
        camera.cameraFragment.getView().findViewById(R.id.camera_shutter).performClick();
        idle();
        assertEquals("图片获取失败，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }
}
