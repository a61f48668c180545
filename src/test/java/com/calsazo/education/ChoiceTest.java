/*
 * Drives the grade/subject filter, the grade menu, the area and school pickers, the class-setting
 * page and the first-time profile setup through Robolectric. Each test checks what the screen
 * returns, what lands in the grade_subject preferences and session, and what the user map from
 * logIn holds afterwards. Two helpers look up adapter views by id to count rows and fire item
 * clicks. chooseArea is used both on its own and inside the setup flow, where its result intent is
 * handed back to the caller with receiveResult. Lists fill asynchronously, so tests await row
 * counts with waitFor before clicking. One test shrinks the shared subjects table and restores it
 * in a finally block.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calsazo.education.fragment.AreasAdapter;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.widget.FloatLabel;
import com.education.studyking.R;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChoiceTest extends AppTest {
    /**
     * Robolectric's application context, used for preferences, the session and intents that need a
     * component.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fires the listener with no row view and an id equal to the position. This suffices for
     * listeners that read only position or id, and the AdapterView type covers both list views and
     * grid views.
     */
    private static void click(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        list.performItemClick(null, position, position);
    }

    /**
     * Returns 0 while no adapter is set, so waitFor conditions can poll before the first load
     * without dereferencing null.
     */
    private static int count(Activity activity, int listId) {
        AdapterView<?> list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Picks the province, then the city, in the area picker; answers the picker's result. */
    private static Intent chooseArea(AreaChoiceActivity area, int province, int city) throws Exception {
        // Waiting for the full province list, not just a non-empty one, ensures row `province`
        // exists before it is clicked.
        waitFor(() -> count(area, R.id.provinces_lv) == 3);
        click(area, R.id.provinces_lv, province);
        // Cities load only after a province is picked, so the second click must wait for the city
        // list to fill.
        waitFor(() -> count(area, R.id.cities_lv) > 0);
        click(area, R.id.cities_lv, city);
        // Picking a city finishes the picker with code 100; the setup test later feeds this same
        // code back to its caller.
        assertTrue(area.isFinishing());
        assertEquals(100, shadowOf(area).getResultCode());
        return shadowOf(area).getResultIntent();
    }

    /** The user as the backend and the session both know him: in 广东/广州, grade 初二. */
    private Map<String, Object> userInGuangzhou() throws Exception {
        // The fields are set on the map that logIn returned and then copied into the session. This
        // makes the backend record and the cached UserInfo agree. The Gson round trip maps keys to
        // UserInfo fields by name.
        Map<String, Object> user = logIn();
        user.put("edu_grade", "初二");
        user.put("edu_province", "广东");
        user.put("province_id", 44);
        user.put("edu_city", "广州");
        user.put("city_id", 4401);
        UserSession.setUserInfo(context, new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
        return user;
    }

    // ---- the jobs ----

    @Test
    public void filterSavesGradeSubjectAndAnswerState() throws Exception {
        // Seeds grades and subjects first, so both grids have rows to click.
        loadGradesAndSubjects();
        SharedPreferences prefs = context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE);

        // The same intent is reused below to reopen the screen and check that it restores the
        // saved choices.
        Intent intent = new Intent(context, GradeSubjectActivity.class).putExtra("answer_earn_filter", true);
        GradeSubjectActivity filter = Robolectric.buildActivity(GradeSubjectActivity.class, intent).setup().get();
        // Position 2 in each grid is saved as grade g8 and subject s2. The answer_count toggle
        // stores replystatus "1", as the assertions show.
        click(filter, R.id.gridview_grade, 2);
        click(filter, R.id.gridview_scince, 2);
        filter.findViewById(R.id.answer_count).performClick();
        filter.findViewById(R.id.btn_ok).performClick();

        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("true", shadowOf(filter).getResultIntent().getStringExtra("filter"));
        assertEquals("g8", prefs.getString("grade", null));
        assertEquals("s2", prefs.getString("subject", null));
        assertEquals("1", prefs.getString("replystatus", null));
        assertEquals("change", prefs.getString("filterchange", null));

        // A fresh instance built from the same intent reads the preferences back, so the grade
        // adapter marks position 2 and subjectId and answerState match what was stored.
        GradeSubjectActivity again = Robolectric.buildActivity(GradeSubjectActivity.class, intent).setup().get();
        assertEquals(2, again.gradeAdapter.selectedPosition);
        assertEquals("s2", again.subjectId);
        assertEquals("1", again.answerState);

        // `all` copies the rows before the table is trimmed in place below, so the finally block
        // can put every row back.
        List<Map<String, Object>> subjects = table("subjects"), all = new ArrayList<Map<String, Object>>(subjects);
        subjects.subList(2, subjects.size()).clear(); // the backend offers two subjects: the first grade's short list is empty
        try {
            // Reloads names from the trimmed table and waits for the stored count of 2, so the
            // next screen is built from the short list.
            EDUApplication.getInstance().loadSubjectNames();
            waitFor(() -> prefs.getInt("subject_name_count", 0) == 2);
            GradeSubjectActivity few = Robolectric.buildActivity(GradeSubjectActivity.class, intent).setup().get();
            // Grade 1 is chosen with no subject click; a later instance reads the saved subject id
            // back as an empty string.
            click(few, R.id.gridview_grade, 1);
            few.findViewById(R.id.btn_ok).performClick();
            assertEquals("", Robolectric.buildActivity(GradeSubjectActivity.class, intent).setup().get().subjectId);
        } finally {
            // Restores every row and waits until the stored count equals all.size(). Later tests
            // then see the full subject set even if an assertion above failed.
            subjects.clear();
            subjects.addAll(all);
            EDUApplication.getInstance().loadSubjectNames();
            waitFor(() -> prefs.getInt("subject_name_count", 0) == all.size());
        }
    }

    @Test
    public void gradeMenuSendsTheButtonsGrade() throws Exception {
        // The grade is read from the user map only after the menu has finished, since the screen
        // closes asynchronously.
        Map<String, Object> user = logIn();
        GradeMenuActivity menu = Robolectric.buildActivity(GradeMenuActivity.class).setup().get();
        menu.findViewById(R.id.grade_btn322).performClick();
        waitFor(menu::isFinishing);
        assertEquals("高二理科", user.get("edu_grade"));
    }

    @Test
    public void areaPickerReturnsProvinceAndCity() throws Exception {
        logIn();
        AreaChoiceActivity area = Robolectric.buildActivity(AreaChoiceActivity.class).setup().get();
        // Province row 2 and city row 2 give 广东 and 深圳. The ids come back as strings ("44",
        // "4403"), not as numbers.
        Intent result = chooseArea(area, 2, 2);
        assertEquals("广东", result.getStringExtra("edu_province"));
        assertEquals("44", result.getStringExtra("province_id"));
        assertEquals("深圳", result.getStringExtra("edu_city"));
        assertEquals("4403", result.getStringExtra("city_id"));
    }

    @Test
    public void schoolPickerSavesTheSchool() throws Exception {
        // The title shows the user's grade 初二. city_lv lists three cities, and school_lv first
        // lists one school for the session's city 广州.
        Map<String, Object> user = userInGuangzhou();
        SetSchoolActivity school = Robolectric.buildActivity(SetSchoolActivity.class).setup().get();
        TextView title = school.findViewById(R.id.title);
        assertTrue(title.getText().toString().contains("初二"));
        waitFor(() -> count(school, R.id.school_lv) == 1);
        assertEquals(3, count(school, R.id.city_lv));

        // Picking city row 2 reloads the schools. The wait checks the first row's name rather than
        // the count, because a count check alone could pass on the old list.
        click(school, R.id.city_lv, 2);
        AdapterView<?> schools = school.findViewById(R.id.school_lv);
        waitFor(() -> "南山外国语学校".equals(((JSONObject) schools.getAdapter().getItem(0)).optString("name")));
        click(school, R.id.school_lv, 0);
        waitFor(school::isFinishing);

        // Picking a school in another city moves the record's city and area along with the school
        // id 5, and the session takes the school name.
        assertEquals(20, shadowOf(school).getResultCode());
        assertEquals(5, user.get("edu_school_id"));
        assertEquals("深圳", user.get("edu_city"));
        assertEquals("南山区", user.get("edu_area"));
        assertEquals("南山外国语学校", UserSession.getUserInfo(context).getEdu_school());
    }

    /**
     * Hosts the fragment in a plain FragmentActivity whose intent carries the extras the page
     * prefills from. commitNow followed by idling the main looper lets posted view work run before
     * the test reads views.
     */
    private ClassSettingFragment classSetting(Intent intent) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        ClassSettingFragment page = new ClassSettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void classSettingReturnsTheEditedClass() {
        Intent intent = new Intent().putExtra("edu_province", "广东").putExtra("edu_city", "深圳").putExtra("edu_area", "南山区")
                .putExtra("edu_school", "华南师大附中").putExtra("edu_grade", "初二").putExtra("edu_class", "3班");
        // The right title button returns every field: the class is edited from 3班 to 5班, and the
        // rest pass straight through from the intent.
        FragmentActivity host = classSetting(intent).getActivity();
        assertEquals("华南师大附中", ((FloatLabel) host.findViewById(R.id.school_fl)).getEditText().getText().toString());
        ((FloatLabel) host.findViewById(R.id.class_fl)).getEditText().setText("5班");
        host.findViewById(R.id.base_title_right).performClick();

        Intent result = shadowOf(host).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("广东", result.getStringExtra("edu_province"));
        assertEquals("深圳", result.getStringExtra("edu_city"));
        assertEquals("南山区", result.getStringExtra("edu_area"));
        assertEquals("华南师大附中", result.getStringExtra("edu_school"));
        assertEquals("初二", result.getStringExtra("edu_grade"));
        assertEquals("5班", result.getStringExtra("edu_class"));
    }

    @Test
    public void firstSetupTakesNameGradeAreaAndSchool() throws Exception {
        Map<String, Object> user = logIn();
        PersonSetMsgActivity setup = Robolectric.buildActivity(PersonSetMsgActivity.class).setup().get();
        // Next starts unclickable. Either a name or an area choice makes it clickable later.
        assertFalse(setup.nextButton.isClickable());

        // Row 2 of the grade dialog, once confirmed, shows 初二 and is sent to the backend. The
        // backend stores id 103 for it, and the session is updated as well.
        setup.findViewById(R.id.rl_grade).performClick();
        AlertDialog grades = ShadowAlertDialog.getLatestAlertDialog();
        ((AdapterView<?>) grades.findViewById(R.id.grade_list)).performItemClick(null, 2, 2);
        grades.findViewById(R.id.btn_sub).performClick();
        assertEquals("初二", setup.gradeText.getText().toString());
        waitFor(() -> "初二".equals(user.get("edu_grade")) && UserSession.getUserInfo(context) != null);
        assertEquals(103, user.get("edu_grade_id"));

        setup.findViewById(R.id.rl_area).performClick();
        // The area row starts the picker for a result. The test replays that intent into a real
        // picker, picks rows 2 and 0 (广东/广州), and returns the result with code 100.
        Intent toArea = shadowOf(setup).getNextStartedActivityForResult().intent;
        Intent area = chooseArea(Robolectric.buildActivity(AreaChoiceActivity.class, toArea).setup().get(), 2, 0);
        shadowOf(setup).receiveResult(toArea, 100, area);
        assertTrue(setup.nextButton.isClickable());
        waitFor(() -> "广州".equals(UserSession.getUserInfo(context).getEdu_city()));
        assertEquals(44, user.get("province_id"));

        // Reopening the area picker passes the saved account as JSON, including city_id 4401,
        // which lets the picker preselect the current city.
        setup.findViewById(R.id.rl_area).performClick();
        Intent again = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertTrue(again.getStringExtra("account_json").contains("\"city_id\":4401"));

        setup.findViewById(R.id.rl_school).performClick();
        Intent toSchool = shadowOf(setup).getNextStartedActivityForResult().intent;
        SetSchoolActivity school = Robolectric.buildActivity(SetSchoolActivity.class, toSchool).setup().get();
        waitFor(() -> count(school, R.id.school_lv) == 1);
        click(school, R.id.school_lv, 0);
        waitFor(school::isFinishing);
        // Only the result code is returned, with no data, yet the label shows the school. The
        // setup screen therefore reads the choice from somewhere other than the result intent.
        shadowOf(setup).receiveResult(toSchool, shadowOf(school).getResultCode(), null);
        assertEquals("华南师大附中", setup.schoolText.getText().toString());

        // Appending the user id makes the name unique per user. Next saves it as loginname, and
        // school id 4 from the earlier pick stays on the record.
        setup.userNameEdit.setText("小明" + user.get("userId"));
        setup.nextButton.performClick();
        waitFor(setup::isFinishing);
        assertEquals("小明" + user.get("userId"), user.get("loginname"));
        assertEquals(4, user.get("edu_school_id"));
    }

    // ---- rules, branches and error paths ----

    @Test
    public void filterCloseAndAllChoices() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
        GradeSubjectActivity filter = Robolectric.buildActivity(GradeSubjectActivity.class).setup().get();
        // Closing through the right title button finishes the screen without writing the filter
        // key.
        filter.onRightClicked();
        assertTrue(filter.isFinishing());
        assertNull(prefs.getString("filter", null));

        filter = Robolectric.buildActivity(GradeSubjectActivity.class).setup().get();
        // Confirming with nothing picked returns filter "false" and stores grade "0".
        filter.findViewById(R.id.btn_ok).performClick();
        assertEquals("false", shadowOf(filter).getResultIntent().getStringExtra("filter"));
        assertEquals("0", prefs.getString("grade", null));
    }

    @Test
    public void gradeMenuStaysOpenWhenRefused() throws Exception {
        // No user is logged in here; the failure shows a toast and the menu stays open.
        GradeMenuActivity menu = Robolectric.buildActivity(GradeMenuActivity.class).setup().get();
        menu.findViewById(R.id.grade_btn21).performClick();
        waitFor(() -> "年级选择失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(menu.isFinishing());
    }

    @Test
    public void gradeDialogNeedsAPickAndCancelSendsNothing() throws Exception {
        Map<String, Object> user = logIn();
        PersonSetMsgActivity setup = Robolectric.buildActivity(PersonSetMsgActivity.class).setup().get();
        setup.findViewById(R.id.rl_grade).performClick();
        AlertDialog grades = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with no row picked keeps the dialog up with a toast. Cancelling after a pick
        // closes it but leaves the label and the user's grade untouched.
        grades.findViewById(R.id.btn_sub).performClick();
        assertEquals("选择年级后点击确定～！", ShadowToast.getTextOfLatestToast());
        assertTrue(grades.isShowing());

        ((AdapterView<?>) grades.findViewById(R.id.grade_list)).performItemClick(null, 0, 0);
        grades.findViewById(R.id.btn_cancel).performClick();
        assertFalse(grades.isShowing());
        assertEquals("", setup.gradeText.getText().toString());
        assertNull(user.get("edu_grade"));
    }

    @Test
    public void schoolNeedsAnAreaFirst() {
        PersonSetMsgActivity setup = Robolectric.buildActivity(PersonSetMsgActivity.class).setup().get();
        // Without an area, the school row only shows a toast, and no screen is started.
        setup.findViewById(R.id.rl_school).performClick();
        assertEquals("请先设置所在地区！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setup).getNextStartedActivity());
    }

    @Test
    public void nameWatcherEnablesNext() {
        PersonSetMsgActivity setup = Robolectric.buildActivity(PersonSetMsgActivity.class).setup().get();
        // The text watcher makes Next clickable for any non-empty name and unclickable again when
        // the name is cleared.
        setup.userNameEdit.setText("小红");
        assertTrue(setup.nextButton.isClickable());
        setup.userNameEdit.setText("");
        assertFalse(setup.nextButton.isClickable());
    }

    @Test
    public void areaPickerStartsAtTheAccountsPlace() throws Exception {
        // Province 44 with city 4403 opens the picker on 广东's three cities with row 2 selected.
        // This is the row that yields 深圳 in areaPickerReturnsProvinceAndCity.
        Intent intent = new Intent(context, AreaChoiceActivity.class)
                .putExtra("account_json", "{\"province_id\":44,\"city_id\":4403}");
        AreaChoiceActivity area = Robolectric.buildActivity(AreaChoiceActivity.class, intent).setup().get();
        waitFor(() -> count(area, R.id.cities_lv) == 3);
        AreasAdapter cities = (AreasAdapter) ((AdapterView<?>) area.findViewById(R.id.cities_lv)).getAdapter();
        assertEquals(2, cities.getSelectedIndex());
    }

    @Test
    public void cityWithoutSchoolsShowsNone() throws Exception {
        userInGuangzhou();
        SetSchoolActivity school = Robolectric.buildActivity(SetSchoolActivity.class).setup().get();
        waitFor(() -> count(school, R.id.school_lv) == 1);
        // City row 1 has no schools, so the list drops to zero rows and the screen stays open.
        click(school, R.id.city_lv, 1);
        waitFor(() -> count(school, R.id.school_lv) == 0);
        assertFalse(school.isFinishing());
    }

    @Test
    public void backendRefusesAPlaceThatDoesNotFit() throws Exception {
        Map<String, Object> user = userInGuangzhou();
        // Province 11 with city 4401, and school 2 for a user in 广州, are both refused with a
        // message. The record keeps province 44 and no school id.
        RequestParams place = new RequestParams();
        place.put("province_id", "11");
        place.put("city_id", "4401");
        ApiClient client = new ApiClient(context);
        assertEquals("城市不在所选省份", ask(client, c -> c.updateUserInfo(place)).failed);

        RequestParams school = new RequestParams();
        school.put("edu_school", "人大附中");
        school.put("edu_school_id", "2");
        assertEquals("学校不在所选城市", ask(client, c -> c.updateUserInfo(school)).failed);
        assertEquals(44, user.get("province_id"));
        assertNull(user.get("edu_school_id"));
    }

    @Test
    public void leavingClassSettingAsksBeforeDroppingEdits() {
        // With no edits, the left title button finishes the page at once.
        FragmentActivity untouched = classSetting(new Intent().putExtra("edu_province", "广东").putExtra("edu_city", "深圳")
                .putExtra("edu_area", "南山区")).getActivity();
        untouched.findViewById(R.id.base_title_left).performClick();
        assertTrue(untouched.isFinishing());

        // An empty intent plus a typed class marks the page dirty. Selecting province 0 refills
        // the city spinner, which shows 东城区 once the looper idles.
        ClassSettingFragment page = classSetting(new Intent());
        FragmentActivity host = page.getActivity();
        ((FloatLabel) host.findViewById(R.id.class_fl)).getEditText().setText("1班");
        assertTrue(page.dirty);
        Spinner provinces = host.findViewById(R.id.spin_province);
        provinces.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("东城区", ((Spinner) host.findViewById(R.id.spin_city)).getSelectedItem());

        // Leaving with edits asks first. The negative button closes the dialog and keeps the page;
        // the positive one finishes it with RESULT_CANCELED.
        host.findViewById(R.id.base_title_left).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertFalse(host.isFinishing());
        host.findViewById(R.id.base_title_left).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
    }
}
