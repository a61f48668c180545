/*
 * Covers the screens around a logged-in user: the me page and its grid, the profile detail with
 * its editors, the post-registration form, notification switches and the settings pages. Tests get
 * the backend's user map from logIn(), put values into it so the screens load them, and after each
 * action read the same map to see what the screens saved. They also check the UserSession copy of
 * the user info. Robolectric records started activities without running them, so results are
 * handed back with receiveResult, either from the started screen's own result or built in the
 * test.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.widget.GradePickerDialog;
import com.education.studyking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Random;

public class ProfileTest extends AppTest {
    /**
     * Labels of the seven me-grid cells in adapter order; index i pairs with screens[i] in
     * meGridFromHomeOpensItsScreens.
     */
    private static final String[] LABELS = {"互动学习", "逛逛", "我的动态", "钱包", "抢答赚积分", "积分兑礼品", "设置"};
    private final Context context = RuntimeEnvironment.getApplication();

    private static String unique(String prefix) {
        // Appends a random number from 0 to 999999 so nicknames and invite codes differ between
        // tests; the backend refuses a nickname that another user already has.
        return prefix + new Random().nextInt(1000000);
    }

    /** The me page as Home's 我 tab opens it, showing once it has loaded the user info into the session. */
    private PersonalSettingActivity mePage() throws Exception {
        PersonalSettingActivity me = homeTab("我", PersonalSettingActivity.class);
        waitFor(() -> UserSession.getUserInfo(context) != null);
        return me;
    }

    /** The profile as the me page opens it. */
    private PersonalDetailActivity profile() throws Exception {
        PersonalSettingActivity me = mePage();
        me.findViewById(R.id.me_header).performClick();
        return follow(me, PersonalDetailActivity.class);
    }

    /** Answers the request the activity started last with this result. */
    private static Intent answer(Activity activity, int resultCode, Intent data) {
        // getNextStartedActivity takes the intent off Robolectric's record, so calling this again
        // answers the request that the first result caused, as with the pick and then the crop.
        // The started intent is returned so the test can check its action and data.
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, resultCode, data);
        return started;
    }

    /** Taps 年级 on the form and picks the grade at this place on the screen the tap opens, whose result goes back. */
    private static void pickGrade(SettingAfterRegActivity form, int index) {
        // Tapping the grade row starts SetSchoolActivity, which shows the GradePickerDialog.
        form.findViewById(R.id.info_grade).performClick();
        // Peeked before follow so the original intent is still at hand for delivering the result
        // at the end.
        Intent started = shadowOf(form).peekNextStartedActivity();
        SetSchoolActivity screen = follow(form, SetSchoolActivity.class);
        GradePickerDialog dialog = (GradePickerDialog) ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(android.R.id.list)).setItemChecked(index, true);
        // The positive button confirms the checked row, and idling lets the picker screen finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // Passes SetSchoolActivity's own result code and intent to the form, as the platform
        // would.
        shadowOf(form).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void completeProfileAfterRegistering() throws Exception {
        String mobile = newMobile();
        Register_HaveMobile register = registerScreen(mobile);
        register.okBtn.performClick();
        waitFor(() -> UserSession.getUserInfo(context) != null);
        SettingAfterRegActivity form = follow(register, SettingAfterRegActivity.class);
        pickGrade(form, 2);
        assertEquals("初二", text(form, R.id.info_grade));

        String name = unique("学生");
        setText(form, R.id.info_name, name);
        form.findViewById(R.id.info_confirm).performClick();
        waitFor(form::isFinishing);
        Map<String, Object> user = find("users", "mobile", mobile);
        assertEquals(name, user.get("loginname"));
        // Grade rows map to ids as index 2 to 103 here and index 3 to 104 in
        // gradeIsPickedAndSaved.
        assertEquals(103, user.get("edu_grade_id"));
        assertEquals("初二", UserSession.getUserInfo(context).getEdu_grade());
    }

    @Test
    public void registrationCodeIsCheckedFirst() throws Exception {
        Map<String, Object> friend = logIn();
        friend.put("invite_code", unique("c"));
        Map<String, Object> user = logIn();
        // Opened without extras, the form uses the session left by the second logIn.
        SettingAfterRegActivity form = Robolectric.buildActivity(SettingAfterRegActivity.class).setup().get();
        pickGrade(form, 1);
        setText(form, R.id.info_name, unique("n"));
        setText(form, R.id.register_code, "nosuchcode");
        form.findViewById(R.id.info_confirm).performClick();
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user.get("loginname"));

        setText(form, R.id.register_code, (String) friend.get("invite_code"));
        form.findViewById(R.id.info_confirm).performClick();
        waitFor(form::isFinishing);
        assertEquals(friend.get("invite_code"), user.get("invitedCode"));

        SettingAfterRegActivity empty = Robolectric.buildActivity(SettingAfterRegActivity.class).setup().get();
        empty.findViewById(R.id.info_confirm).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        setText(empty, R.id.info_name, "x");
        empty.findViewById(R.id.info_confirm).performClick();
        assertEquals("请输入年级", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meGridFromHomeOpensItsScreens() throws Exception {
        logIn();
        PersonalSettingActivity me = mePage();
        GridView grid = me.findViewById(R.id.me_grid);
        assertEquals(7, grid.getAdapter().getCount());
        String[] screens = {"InteractionStudyListActivity", "OpsActivity", "MyDynamicActivity", "AudioWalletActivity",
                "AnswerEarnScoresActivity", null, "SettingActivity"};
        for (int i = 0; i < screens.length; i++) {
            // The cell comes from the adapter, so the test does not depend on the grid having been
            // laid out.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(LABELS[i], text(cell, R.id.tvInteractiveStudyLable));
            // The next line consumes the started intent, so each pass sees only what its own click
            // started.
            grid.performItemClick(cell, i, i);
            Intent started = shadowOf(me).getNextStartedActivity();
            assertEquals(screens[i] == null ? null : "com.calsazo.education." + screens[i],
                    started == null ? null : started.getComponent().getClassName());
        }
    }


    @Test
    public void profileShowsWhatTheBackendHas() throws Exception {
        Map<String, Object> user = logIn();
        user.put("loginname", unique("小明"));
        user.put("gender", 2);
        user.put("edu_grade", "初二");
        user.put("edu_province", "北京");
        user.put("province_id", 1);
        user.put("edu_city", "海淀");
        user.put("city_id", 2);
        user.put("edu_school", "第一中学");
        user.put("invitedCode", "123456");
        PersonalDetailActivity page = profile();
        assertEquals(user.get("loginname"), text(page, R.id.name));
        assertEquals(user.get("mobile"), text(page, R.id.account));
        assertEquals("初二", text(page, R.id.grade));
        assertEquals("北京-海淀", text(page, R.id.area));
        assertEquals("女", text(page, R.id.gender));
        assertEquals("第一中学", text(page, R.id.school));
        assertEquals(View.GONE, page.findViewById(R.id.invite_rl).getVisibility());
    }

    @Test
    public void emptyFieldsShowTheirPrompts() throws Exception {
        Map<String, Object> user = logIn();
        PersonalDetailActivity detail = profile();
        View page = detail.getWindow().getDecorView();
        String mobile = (String) user.get("mobile");
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(page, R.id.name));
        assertEquals("请设置年级", text(page, R.id.grade));
        assertEquals("请设置地区", text(page, R.id.area));
        assertEquals("请先设置年级和地区", text(page, R.id.school));
        assertEquals(View.VISIBLE, page.findViewById(R.id.invite_rl).getVisibility());
        assertEquals(R.drawable.ic_gray, shadowOf(((ImageView) page.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.school_rl).performClick();
        assertEquals("请先设置所在地区！", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.area_rl).performClick();
        assertEquals(AreaChoiceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // An empty mobile leaves nothing to mask, so the name row is empty and the account row
        // shows its hint.
        user.put("mobile", ""); // no name and no mobile to mask
        // Clearing the session's user info makes the next profile load it again from the backend,
        // where the mobile is now empty.
        UserSession.setUserInfo(context, null);
        PersonalDetailActivity bare = profile();
        assertEquals("", text(bare, R.id.name));
        assertEquals("用户手机号", text(bare, R.id.account));
    }

    @Test
    public void avatarFromAPickedImageIsUploadedAndShown() throws Exception {
        Map<String, Object> user = logIn();
        PersonalDetailActivity detail = profile();
        ResolveInfo album = new ResolveInfo();
        album.activityInfo = new android.content.pm.ActivityInfo();
        album.activityInfo.packageName = "gallery";
        album.activityInfo.name = "Pick";
        // Gives ACTION_PICK an activity to resolve to, so the screen finds a gallery to start.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK), album);

        detail.findViewById(R.id.avatar_rl).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ((ListView) choice.findViewById(R.id.item_select_list)).performItemClick(null, 1, 1);
        // This Uri is never opened; it only has to come back as the crop request's data.
        Uri picked = Uri.parse("file:///sdcard/DCIM/pick.jpg");
        Intent pick = answer(detail, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Bitmap cropped = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        Intent crop = answer(detail, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());

        ImageView avatar = detail.findViewById(R.id.avatar);
        assertEquals(90, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        waitFor(() -> user.get("profile_image_url") != null);
        // The session is updated after the upload finishes, so it gets its own wait.
        waitFor(() -> user.get("profile_image_url").equals(UserSession.getUserInfo(context).getProfile_image_url()));
    }

    @Test
    public void nameIsSavedAndShownOnReturn() throws Exception {
        Map<String, Object> user = logIn();
        PersonalDetailActivity detail = profile();
        detail.findViewById(R.id.name_rl).performClick();
        UpdateNameAndSchoolActivity editor = follow(detail, UpdateNameAndSchoolActivity.class);
        setText(editor, R.id.mobile_et, "   ");
        editor.findViewById(R.id.verfy_btn).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        String name = unique("新名");
        setText(editor, R.id.mobile_et, name);
        editor.findViewById(R.id.verfy_btn).performClick();
        waitFor(editor::isFinishing);
        assertEquals(name, user.get("loginname"));
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(0, shadowOf(editor).getResultCode());
        // Delivers the editor's result intent with code 0, the code the editor itself set.
        shadowOf(detail).receiveResult(new Intent(detail, UpdateNameAndSchoolActivity.class), 0, result);
        assertEquals(name, text(detail, R.id.name));
        waitFor(() -> name.equals(UserSession.getUserInfo(context).getLoginname()));

        Map<String, Object> other = logIn();
        UpdateNameAndSchoolActivity second = Robolectric.buildActivity(UpdateNameAndSchoolActivity.class).setup().get();
        setText(second, R.id.mobile_et, name);
        second.findViewById(R.id.verfy_btn).performClick();
        waitFor(() -> "该昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertNull(other.get("loginname"));
    }

    @Test
    public void schoolComesBackFromTheSchoolScreen() throws Exception {
        Map<String, Object> user = logIn();
        user.put("edu_province", "北京");
        user.put("province_id", 1);
        user.put("edu_city", "海淀");
        user.put("city_id", 2);
        PersonalDetailActivity detail = profile();
        detail.findViewById(R.id.school_rl).performClick();
        Intent school = shadowOf(detail).getNextStartedActivity();
        assertEquals(SetSchoolActivity.class.getName(), school.getComponent().getClassName());
        // The school screen saves the school and leaves the user info in the session.
        user.put("edu_school", "第二中学");
        // Clearing the session info and opening the me page reloads it with "第二中学" from the
        // backend before the result is delivered.
        UserSession.setUserInfo(context, null);
        mePage();
        shadowOf(detail).receiveResult(school, Activity.RESULT_OK, null);
        assertEquals("第二中学", text(detail, R.id.school));
    }

    @Test
    public void genderIsSavedAndShown() throws Exception {
        Map<String, Object> user = logIn();
        PersonalDetailActivity detail = profile();
        detail.findViewById(R.id.gender_rl).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.gender_girl).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.ic_girl, shadowOf(((ImageView) detail.findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());
        waitFor(() -> Integer.valueOf(2).equals(user.get("gender")));

        SetGenderActivity gender = Robolectric.buildActivity(SetGenderActivity.class,
                new Intent().putExtra("gender", 1)).setup().get();
        assertEquals(View.VISIBLE, gender.findViewById(R.id.imgv_checked_male).getVisibility());
        assertEquals(View.INVISIBLE, gender.findViewById(R.id.imgv_checked_female).getVisibility());
        gender.findViewById(R.id.rl_female).performClick();
        assertEquals(101, shadowOf(gender).getResultCode());
        assertEquals("女", shadowOf(gender).getResultIntent().getStringExtra("gender"));
    }

    @Test
    public void gradeIsPickedAndSaved() throws Exception {
        Map<String, Object> user = logIn();
        PersonalDetailActivity detail = profile();
        detail.findViewById(R.id.grade_rl).performClick();
        GradePickerDialog dialog = (GradePickerDialog) ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(android.R.id.list)).setItemChecked(3, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("初三", text(detail, R.id.grade));
        waitFor(() -> "初三".equals(user.get("edu_grade")));
        assertEquals(104, user.get("edu_grade_id"));
    }

    @Test
    public void inviteCodeIsSavedOnce() throws Exception {
        Map<String, Object> friend = logIn();
        friend.put("invite_code", unique("f"));
        Map<String, Object> user = logIn();
        PersonalDetailActivity detail = profile();
        detail.findViewById(R.id.invite_rl).performClick();
        Intent started = shadowOf(detail).peekNextStartedActivity();
        InviteInputActivity invite = follow(detail, InviteInputActivity.class);
        invite.findViewById(R.id.summit).performClick();
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        setText(invite, R.id.input_invitation, UserSession.getUserInfo(context).getInvite_code());
        invite.findViewById(R.id.summit).performClick();
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));

        setText(invite, R.id.input_invitation, (String) friend.get("invite_code"));
        invite.findViewById(R.id.summit).performClick();
        waitFor(invite::isFinishing);
        assertEquals(friend.get("invite_code"), user.get("invitedCode"));
        shadowOf(detail).receiveResult(started, shadowOf(invite).getResultCode(), null);
        assertEquals(View.GONE, detail.findViewById(R.id.invite_rl).getVisibility());

        InviteInputActivity again = Robolectric.buildActivity(InviteInputActivity.class).setup().get();
        setText(again, R.id.input_invitation, (String) friend.get("invite_code"));
        again.findViewById(R.id.summit).performClick();
        waitFor(() -> "已填写过邀请码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        Map<String, Object> user = logIn();
        PersonalDetailActivity detail = profile();
        detail.findViewById(R.id.password_rl).performClick();
        ChangePwdActivity change = follow(detail, ChangePwdActivity.class);
        String[][] refused = {{"", "newpass1", "密码不能为空"}, {"secret1", "", "密码不能为空"},
                {"secret1", "12345", "新密码请输入6-16位"}, {"secret1", "新密码abcdef", "新密码中不能包含中文字符哦~"}};
        for (String[] input : refused) {
            setText(change, R.id.change_pwd1, input[0]);
            setText(change, R.id.change_pwd2, input[1]);
            change.findViewById(R.id.change_ok).performClick();
            // These refusals toast synchronously on the click, so no wait is needed.
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        setText(change, R.id.change_pwd1, "wrong11");
        setText(change, R.id.change_pwd2, "newpass1");
        change.findViewById(R.id.change_ok).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", user.get("password"));

        setText(change, R.id.change_pwd1, "secret1");
        // Only the old password changes; the new field still holds "newpass1" from the step
        // before.
        change.findViewById(R.id.change_ok).performClick();
        waitFor(change::isFinishing);
        assertEquals("newpass1", user.get("password"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutClearsTheSession() throws Exception {
        Map<String, Object> user = logIn();
        PersonalDetailActivity detail = profile();
        detail.findViewById(R.id.exit_btn).performClick();
        waitFor(detail::isFinishing);
        assertFalse(UserSession.isLoggedIn(context));
        assertNull(UserSession.getUserInfo(context));
        assertNull(user.get("token"));

        PersonalSettingActivity me = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        me.findViewById(R.id.me_header).performClick();
        assertEquals("com.calsazo.education.LoginActivity_InputMobile",
                shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone's contacts: one contact with the number 13800001111. */
    public static final class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor contact = new MatrixCursor(new String[] {"_id", "has_phone_number"});
                contact.addRow(new Object[] {1, "1"});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[] {"13800001111"});
            return phones;
        }

        /**
         * The remaining provider operations do nothing and return null or 0.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void inviteFriendsBySmsWithMyInviteCode() throws Exception {
        logIn();
        // Registered before the me page opens so that contact queries reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PersonalSettingActivity me = mePage();
        String code = UserSession.getUserInfo(context).getInvite_code();
        assertEquals(6, code.length());
        me.findViewById(R.id.me_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sms).performClick();
        answer(me, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        Intent sms = shadowOf(me).getNextStartedActivity();
        assertEquals("smsto:13800001111", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("邀请码：" + code));
    }

    @Test
    public void notificationSwitchesAreLoadedAndSaved() throws Exception {
        Map<String, Object> user = logIn();
        user.put("hottopic_push_config", true);
        // Opening the me page loads the user info into the session, which the notification screen
        // reads its switches from.
        mePage();
        MessageNotifyActivity notify = Robolectric.buildActivity(MessageNotifyActivity.class).setup().get();
        int[] items = {R.id.item1_sound_tip, R.id.item2_hot_activity, R.id.item3_hot_post, R.id.item4_my_message,
                R.id.item5_my_answer, R.id.item6_my_ask, R.id.item7_interactive_learning};
        for (int i = 0; i < items.length; i++) {
            ToggleButton toggle = notify.findViewById(items[i]).findViewById(R.id.toggle_button);
            assertEquals(i == 2, toggle.isChecked());
        }
        notify.findViewById(R.id.item5_my_answer).findViewById(R.id.toggle_button).performClick();
        waitFor(() -> Boolean.TRUE.equals(user.get("my_answer_msg_config")));
        waitFor(() -> UserSession.getUserInfo(context).isMy_answer_msg_config());
        notify.findViewById(R.id.item3_hot_post).findViewById(R.id.toggle_button).performClick();
        waitFor(() -> Boolean.FALSE.equals(user.get("hottopic_push_config")));
        waitFor(() -> !UserSession.getUserInfo(context).isHottopic_push_config());
    }

    @Test
    public void settingsPages() throws Exception {
        logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ider_rl).performClick();
        FeedbackActivity feedback = follow(settings, FeedbackActivity.class);
        setText(feedback, R.id.content_et, "  ");
        feedback.findViewById(R.id.send_btn).performClick();
        assertEquals("您还没有输入反馈哦，请写上您宝贵的意见吧", ShadowToast.getTextOfLatestToast());
        String words = unique("希望增加错题本");
        setText(feedback, R.id.content_et, words);
        setText(feedback, R.id.msg_con, "qq 12345");
        feedback.findViewById(R.id.send_btn).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("qq 12345", find("feedback", "content", words).get("contact"));

        settings.findViewById(R.id.features_introduction_rl).performClick();
        FeaturesActivity features = follow(settings, FeaturesActivity.class);
        assertEquals("file:///android_asset/f_3.0.html",
                shadowOf((WebView) features.findViewById(R.id.webview)).getLastLoadedUrl());
        // Confirms the asset the WebView points to exists and its first byte reads as non-zero.
        assertTrue(context.getAssets().open("f_3.0.html").read() > 0);

        settings.findViewById(R.id.cell_copyright_rl).performClick();
        CopyrightActivity copyright = follow(settings, CopyrightActivity.class);
        assertEquals("版本 V1.0", text(copyright, R.id.ver_tv));

        settings.findViewById(R.id.message_rl).performClick();
        follow(settings, MessageNotifyActivity.class);

        settings.findViewById(R.id.invide_rl).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wechat).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有分享服务"));
    }
}
