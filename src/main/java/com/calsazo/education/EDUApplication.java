/*
 * Sets up process-wide services when the app starts: the analytics channel, an image folder, the
 * image loader and its display options, the device id, date utilities and event bus registration.
 * Static fields hand the display options, the name maps and the instance to the rest of the app,
 * so they hold values only after onCreate has run. Results from the names loader and from post
 * requests all come back to one onSuccess, which tells them apart by their type. Subject and grade
 * names are kept in memory and are also written to the grade_subject preferences.
 */
package com.calsazo.education;

import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import com.amap.api.location.AMapLocation;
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
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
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

    /**
     * All display options are static and built in onCreate, so they stay null until the
     * application has been created.
     */
    public static DisplayImageOptions bannerOptions;
    public static DisplayImageOptions bannerCircleOptions;

    public static DisplayImageOptions grayOptions;

    public static DisplayImageOptions imageOptions;
    public static DisplayImageOptions plainImageOptions;
    public static DisplayImageOptions defaultOptions;
    public static DisplayImageOptions videoOptions;

    public static DisplayImageOptions teacherOptions;
    public static DisplayImageOptions teacherGirlOptions;

    public static DisplayImageOptions friendOptions;

    public static DisplayImageOptions studentGirlOptions;

    public static DisplayImageOptions noFriendBoyOptions;
    public static DisplayImageOptions noFriendGirlOptions;

    private AppConfigLoader configLoader;
    public SubjectWhole subjectWhole;
    public GradeWhole gradeWhole;
    public static Map<String, String> subjectNames;
    public static Map<String, String> gradeNames;
    public final String logTag = "Eduapp";
    /**
     * Assigned early in onCreate and read through getInstance; it is null until then.
     */
    public static EDUApplication instance = null;
    /**
     * Holds only the loader most recently started by loadGradeNames or loadSubjectNames.
     */
    private UserSessionLoader namesLoader;

    /**
     * Last known location, written both by setLocation and by onLocationReceived.
     */
    private AMapLocation location;

    @Override
    public void onCreate() {
        super.onCreate();
        this.configLoader = new AppConfigLoader(this, this);
        instance = this;
        com.calsazo.education.request.ExerciseListLoader.answerQueries(this);

        // Logging is switched off before init, and both analytics libraries get the same channel
        // from UserSession.
        TCAgent.LOG_ON = false;
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", UserSession.getChannel(this));
        AnalyticsConfig.setChannel(UserSession.getChannel(this));

        FileUtil.createDir("ques_imgs");

        MobclickAgent.updateOnlineConfig(EDUApplication.this);
        File cacheDir = StorageUtils.getCacheDirectory(EDUApplication.this);
        // The memory cache is an LRU of 2 * 1024 * 1024 bytes, which is 2 MB, and keeps only one
        // decoded size per image URI. Images also go to disk under the app's cache directory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .writeDebugLogs()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .writeDebugLogs()
                .build();
        // The image loader has to be initialised before any of the options below are used to
        // display an image.
        ImageLoader.getInstance().init(config);

        // The option sets differ in their placeholder drawables for loading, empty URI and
        // failure, and in their displayer: RoundedDisplayer for the gray and person sets,
        // SimpleBitmapDisplayer or the library default for the rest. Every set caches in memory
        // and on disk.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        grayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_gray)
                .showImageForEmptyUri(R.drawable.ic_gray)
                .showImageOnFail(R.drawable.ic_gray)
                .displayer(new RoundedDisplayer())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        bannerOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_img_banner)
                .showImageForEmptyUri(R.drawable.default_img_banner)
                .showImageOnFail(R.drawable.default_img_banner)
                .build();

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img_)
                .showImageForEmptyUri(R.drawable.default_img_)
                .showImageOnFail(R.drawable.default_img_)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Sets only a loading placeholder, with no drawable given for an empty URI or a failure.
        plainImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img_)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Same placeholders and caching as bannerOptions, and it sets no displayer.
        bannerCircleOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img_banner)
                .showImageForEmptyUri(R.drawable.default_img_banner)
                .showImageOnFail(R.drawable.default_img_banner)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        videoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img_video)
                .showImageForEmptyUri(R.drawable.default_img_video)
                .showImageOnFail(R.drawable.default_img_video)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        teacherOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.teacher_default)
                .showImageForEmptyUri(R.drawable.teacher_default)
                .showImageOnFail(R.drawable.teacher_default)
                .displayer(new RoundedDisplayer())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        teacherGirlOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.teacher_default_girl)
                .showImageForEmptyUri(R.drawable.teacher_default_girl)
                .showImageOnFail(R.drawable.teacher_default_girl)
                .displayer(new RoundedDisplayer())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        friendOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_friend_default)
                .showImageForEmptyUri(R.drawable.ic_friend_default)
                .showImageOnFail(R.drawable.ic_friend_default)
                .displayer(new RoundedDisplayer())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        studentGirlOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_student_girl)
                .showImageForEmptyUri(R.drawable.ic_student_girl)
                .showImageOnFail(R.drawable.ic_student_girl)
                .displayer(new RoundedDisplayer())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        noFriendBoyOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_no_friend_student_boy)
                .showImageForEmptyUri(R.drawable.ic_no_friend_student_boy)
                .showImageOnFail(R.drawable.ic_no_friend_student_boy)
                .displayer(new RoundedDisplayer())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        noFriendGirlOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_no_friend_student_girl)
                .showImageForEmptyUri(R.drawable.ic_no_friend_student_girl)
                .showImageOnFail(R.drawable.ic_no_friend_student_girl)
                .displayer(new RoundedDisplayer())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Runs after the image setup; it saves a device id only when none is stored yet.
        initDeviceId();

        DateUtil.init();
        // Registered last, so PostEvent delivery starts only once the rest of the setup is done.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread. setCallback(this) routes the request's result to
     * onSuccess or onFailure below, where a CreatePostModel leads to the toast and the refresh
     * event.
     */
    public void onEventMainThread(PostEvent event) {
        TopicListRequest request = new TopicListRequest(this);
        request.setCallback(this);
        request.createPost(event.tagId, event.content, event.imagePaths, event.syncToCircle);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on a device this unregister
        // does not run and the application stays registered for the life of the process.
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    /**
     * loadGradeNames and loadSubjectNames each replace namesLoader with a new loader whose results
     * arrive in onSuccess/onFailure here.
     */
    public final void loadGradeNames() {
        namesLoader = new UserSessionLoader(EDUApplication.this);
        namesLoader.setCallback(EDUApplication.this);
        namesLoader.loadGrades();
    }

    public final void loadSubjectNames() {
        namesLoader = new UserSessionLoader(EDUApplication.this);
        namesLoader.setCallback(EDUApplication.this);
        namesLoader.loadSubjects();
    }

    public static EDUApplication getInstance() {
        return instance;
    }

    private SharedPreferences gradeSubjectPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Generates and saves an id only when the stored one is blank, so later launches keep the
     * first id that was saved.
     */
    public final void initDeviceId() {
        if (DeviceIdHelper.isBlank(UserSession.getStoredDeviceId(getApplicationContext()))) {
            String deviceId = DeviceIdHelper.getDeviceId(getApplicationContext());
            LogUtil.debug("Eduapp", "dev id:--" + deviceId);

            UserSession.saveDeviceId(getApplicationContext(), deviceId);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // The preferences and their editor are fetched for every result, including post results,
        // which write nothing to them.
        gradeSubjectPrefs = getSharedPreferences("grade_subject", MODE_PRIVATE);
        prefsEditor = gradeSubjectPrefs.edit();

        if (data instanceof SubjectWhole) {
            subjectWhole = (SubjectWhole) data;
            if (subjectWhole.result != null) {
                // The map is rebuilt from scratch on each result. A repeated subjectId keeps the
                // last name in the map, while each copy still gets its own indexed preference
                // keys.
                subjectNames = new HashMap<String, String>();
                int subSize = subjectWhole.result.size();
                for (int i = 0; i < subSize; i++) {
                    SubjectItem item = subjectWhole.result.get(i);
                    subjectNames.put(item.subjectId, item.name);

                    // Keys are indexed by position, so two subjects write subject_id0,
                    // subject_name0, subject_id1 and subject_name1, and subject_name_count becomes
                    // 2. Keys left over from an earlier, longer list are not removed, so readers
                    // must stop at the count.
                    prefsEditor.putString("subject_id" + i, item.subjectId);
                    prefsEditor.putString("subject_name" + i, item.name);
                }

                prefsEditor.putInt("subject_name_count", subSize);
                // commit writes synchronously. When result is null, nothing is written and the
                // previous map, possibly null, stays in place.
                prefsEditor.commit();
            }
            LogUtil.info("Eduapp", "subject complete!!!!!!");
        } else if (data instanceof GradeWhole) {
            LogUtil.info("Eduapp", "grade complete!!!!!");
            gradeWhole = (GradeWhole) data;
            if (gradeWhole.result != null) {
                // Follows the same scheme as subjects, keyed by item._id into gradeNames, with
                // gradeItem_id and gradeItem_name keys plus grade_count in the preferences.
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
            // Reached when a post made in onEventMainThread succeeds; it posts TopicRefreshEvent
            // to every registered subscriber.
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

    /**
     * Kept only in memory for the life of the process, starting at 0.
     */
    private int currentTab;
    public final int getCurrentTab() {
        return currentTab;
    }
    public final void setCurrentTab(final int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * setLocation and onLocationReceived write the same field, so whichever call comes last wins.
     */
    public final void setLocation(AMapLocation location) {
        this.location = location;
    }

    public final AMapLocation getLocation() {
        return this.location;
    }

    @Override
    public final void onLocationReceived(AMapLocation location) {
        this.location = location;
    }
}
