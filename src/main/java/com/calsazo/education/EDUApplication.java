package com.calsazo.education;

import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import com.amap.api.location.AMapLocation;
import com.d.a.c.i;
import com.education.studyking.R;
import com.calsazo.education.location.AppConfigLoader;
import com.calsazo.education.event.PostEvent;
import com.calsazo.education.event.TopicRefreshEvent;
import com.calsazo.education.location.LocationCallback;
import com.calsazo.education.model.CreatePostModel;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.GradeWhole;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.model.SubjectWhole;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TopicListRequest;
import com.calsazo.education.request.UserSessionLoader;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.util.DeviceIdHelper;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.RoundedDisplayer;
import com.calsazo.util.FileUtil;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state: shared image display options, subject and grade name lookups, the current
 * tab and the last location. It sends the topics written in NewPostActivity (PostEvent) and has
 * the lists load again once one is sent.
 */
public class EDUApplication extends MultiDexApplication implements DataCallback, LocationCallback {

    public static com.d.a.b.d_2 bannerOptions;
    public static com.d.a.b.d_2 bannerCircleOptions;

    public static com.d.a.b.d_2 grayOptions;

    public static com.d.a.b.d_2 imageOptions;
    public static com.d.a.b.d_2 plainImageOptions;
    public static com.d.a.b.d_2 defaultOptions;
    public static com.d.a.b.d_2 videoOptions;

    public static com.d.a.b.d_2 teacherOptions;
    public static com.d.a.b.d_2 teacherGirlOptions;

    public static com.d.a.b.d_2 friendOptions;

    public static com.d.a.b.d_2 studentGirlOptions;

    public static com.d.a.b.d_2 noFriendBoyOptions;
    public static com.d.a.b.d_2 noFriendGirlOptions;

    private AppConfigLoader configLoader;
    public SubjectWhole subjectWhole;
    public GradeWhole gradeWhole;
    public static Map<String, String> subjectNames;
    public static Map<String, String> gradeNames;
    public final String logTag = "Eduapp";
    /**
     * Null until onCreate runs, so getInstance() must not be relied on earlier.
     */
    public static EDUApplication instance = null;
    private UserSessionLoader userSession;

    private AMapLocation location;

    @Override
    public void onCreate() {
        super.onCreate();
        this.configLoader = new AppConfigLoader(this, this);
        instance = this;
        com.calsazo.education.request.ExerciseListLoader.answerQueries(this);

        TCAgent.LOG_ON = false;
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", UserSession.getChannel(this));
        AnalyticsConfig.setChannel(UserSession.getChannel(this));

        FileUtil.createDir("ques_imgs");

        MobclickAgent.updateOnlineConfig(EDUApplication.this);
        File cacheDir = i.a(EDUApplication.this);
        // Sizes are written as multiples of 1024: 2 * 1024 * 1024 = 2,097,152 and 50 * 1024 * 1024
        // = 52,428,800.
        com.d.a.b.g_2 config = new com.d.a.b.i(this)
                .e()
                .a(new com.d.a.a.b.a.b(2 * 1024 * 1024))
                .c()
                .a(new com.d.a.a.a.a.b(cacheDir))
                .b(50 * 1024 * 1024)
                .e()
                .f();
        com.d.a.b.f_2.a().a(config);

        // The option fields are static and assigned only here, so each stays null until onCreate
        // has run.
        defaultOptions = new com.d.a.b.e_2()
                .a()
                .b()
                .c();

        grayOptions = new com.d.a.b.e_2()
                .a(R.drawable.ic_gray)
                .b(R.drawable.ic_gray)
                .c(R.drawable.ic_gray)
                .a(new RoundedDisplayer())
                .a()
                .b()
                .c();

        bannerOptions = new com.d.a.b.e_2()
                .a()
                .b()
                .a(R.drawable.default_img_banner)
                .b(R.drawable.default_img_banner)
                .c(R.drawable.default_img_banner)
                .c();

        imageOptions = new com.d.a.b.e_2()
                .a(R.drawable.default_img_)
                .b(R.drawable.default_img_)
                .c(R.drawable.default_img_)
                .a()
                .b()
                .a(new com.d.a.b.c.b())
                .c();

        // Unlike imageOptions, only one drawable setter is given default_img_.
        plainImageOptions = new com.d.a.b.e_2()
                .a(R.drawable.default_img_)
                .a()
                .b()
                .a(new com.d.a.b.c.b())
                .c();

        bannerCircleOptions = new com.d.a.b.e_2()
                .a(R.drawable.default_img_banner)
                .b(R.drawable.default_img_banner)
                .c(R.drawable.default_img_banner)
                .a()
                .b()
                .c();

        videoOptions = new com.d.a.b.e_2()
                .a(R.drawable.default_img_video)
                .b(R.drawable.default_img_video)
                .c(R.drawable.default_img_video)
                .a()
                .b()
                .c();

        // Each avatar variant passes the same drawable to all three drawable setters and draws
        // through RoundedDisplayer.
        teacherOptions = new com.d.a.b.e_2()
                .a(R.drawable.teacher_default)
                .b(R.drawable.teacher_default)
                .c(R.drawable.teacher_default)
                .a(new RoundedDisplayer())
                .a()
                .b()
                .c();

        teacherGirlOptions = new com.d.a.b.e_2()
                .a(R.drawable.teacher_default_girl)
                .b(R.drawable.teacher_default_girl)
                .c(R.drawable.teacher_default_girl)
                .a(new RoundedDisplayer())
                .a()
                .b()
                .c();

        friendOptions = new com.d.a.b.e_2()
                .a(R.drawable.ic_friend_default)
                .b(R.drawable.ic_friend_default)
                .c(R.drawable.ic_friend_default)
                .a(new RoundedDisplayer())
                .a()
                .b()
                .c();

        studentGirlOptions = new com.d.a.b.e_2()
                .a(R.drawable.ic_student_girl)
                .b(R.drawable.ic_student_girl)
                .c(R.drawable.ic_student_girl)
                .a(new RoundedDisplayer())
                .a()
                .b()
                .c();

        noFriendBoyOptions = new com.d.a.b.e_2()
                .a(R.drawable.ic_no_friend_student_boy)
                .b(R.drawable.ic_no_friend_student_boy)
                .c(R.drawable.ic_no_friend_student_boy)
                .a(new RoundedDisplayer())
                .a()
                .b()
                .c();

        noFriendGirlOptions = new com.d.a.b.e_2()
                .a(R.drawable.ic_no_friend_student_girl)
                .b(R.drawable.ic_no_friend_student_girl)
                .c(R.drawable.ic_no_friend_student_girl)
                .a(new RoundedDisplayer())
                .a()
                .b()
                .c();

        initDeviceId();

        DateUtil.init();
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(PostEvent event) {
        TopicListRequest request = new TopicListRequest(this);
        request.setCallback(this);
        request.createPost(event.tagId, event.content, event.imagePaths, event.syncToCircle);
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    /**
     * connectSession and reconnectSession each replace userSession with a new loader whose results
     * arrive in onSuccess/onFailure here.
     */
    public final void connectSession() {
        userSession = new UserSessionLoader(EDUApplication.this);
        userSession.setCallback(EDUApplication.this);
        userSession.load();
    }

    public final void reconnectSession() {
        userSession = new UserSessionLoader(EDUApplication.this);
        userSession.setCallback(EDUApplication.this);
        userSession.reconnect();
    }

    public static EDUApplication getInstance() {
        return instance;
    }

    private SharedPreferences gradeSubjectPrefs;
    private SharedPreferences.Editor prefsEditor;

    public final void initDeviceId() {
        if (DeviceIdHelper.isBlank(UserSession.getStoredDeviceId(getApplicationContext()))) {
            String deviceId = DeviceIdHelper.getDeviceId(getApplicationContext());
            LogUtil.debug("Eduapp", "dev id:--" + deviceId);

            UserSession.saveDeviceId(getApplicationContext(), deviceId);
        }
    }

    /**
     * Subjects and grades are kept both in the static maps and in the "grade_subject" prefs as
     * indexed keys plus a count. With 3 subjects the keys are subject_id0..subject_id2,
     * subject_name0..subject_name2 and subject_name_count = 3.
     */
    @Override
    public final void onSuccess(Object data) {
        gradeSubjectPrefs = getSharedPreferences("grade_subject", MODE_PRIVATE);
        prefsEditor = gradeSubjectPrefs.edit();

        if (data instanceof SubjectWhole) {
            subjectWhole = (SubjectWhole) data;
            // A null result leaves the earlier map and prefs untouched.
            if (subjectWhole.result != null) {
                // The map is rebuilt rather than merged; a repeated id keeps the last name.
                subjectNames = new HashMap<String, String>();
                int subSize = subjectWhole.result.size();
                for (int i = 0; i < subSize; i++) {
                    SubjectItem item = subjectWhole.result.get(i);
                    subjectNames.put(item.subjectId, item.name);

                    // Keys past the new count left by an earlier, longer list are not removed, so
                    // readers must stop at the stored count.
                    prefsEditor.putString("subject_id" + i, item.subjectId);
                    prefsEditor.putString("subject_name" + i, item.name);
                }

                prefsEditor.putInt("subject_name_count", subSize);
                // commit() writes synchronously on the calling thread.
                prefsEditor.commit();
            }
            LogUtil.info("Eduapp", "subject complete!!!!!!");
        } else if (data instanceof GradeWhole) {
            LogUtil.info("Eduapp", "grade complete!!!!!");
            gradeWhole = (GradeWhole) data;
            if (gradeWhole.result != null) {
                gradeNames = new HashMap<String, String>();
                int gradeSize = gradeWhole.result.size();
                for (int i = 0; i < gradeSize; i++) {
                    GradeItem item = gradeWhole.result.get(i);
                    gradeNames.put(item._id, item.name);

                    prefsEditor.putString("gradeItem_id" + i, item._id);
                    prefsEditor.putString("gradeItem_name" + i, item.name);
                }

                prefsEditor.putInt("grade_count", gradeSize);
                prefsEditor.commit();
            }
        } else if (data instanceof CreatePostModel) {
            ToastUtil.show(this, "发帖成功");
            EventBus.getDefault().post(new TopicRefreshEvent());
        }
    }

    /**
     * Failures are ignored, so the name maps keep their previous values, which may still be null; a
     * refused post's reason has been shown by its request.
     */
    @Override
    public final void onFailure(Object data) {

    }

    private int currentTab;
    public final int getCurrentTab() {
        return currentTab;
    }
    public final void setCurrentTab(final int currentTab) {
        this.currentTab = currentTab;
    }

    public final void setLocation(AMapLocation location) {
        this.location = location;
    }

    public final AMapLocation getLocation() {
        return this.location;
    }

    /**
     * Shares the field with setLocation; whichever writes last wins.
     */
    @Override
    public final void onLocationReceived(AMapLocation location) {
        this.location = location;
    }
}
