package com.calsazo.education;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.AppConfig;
import com.education.studyking.R;

/**
 * The main screen: a tab host whose current tab EDUApplication keeps. The extra "type" asks it
 * to go on to a job at once ("openCamera", "redPacket").
 */
public class HomeActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /** Home's tabs in order: the label of each and the fragment it shows (or the screen it opens over Home). */
    static final int[] TAB_LABELS = {
            R.string.tab_questions,
            R.string.tab_knowledge_points,
            R.string.tab_circle,
            R.string.tab_courseware,
            R.string.tab_me,
            R.string.tab_learn_circle,
    };
    static final Class<?>[] TAB_FRAGMENTS = {
            NewEducationFragment.class,
            KnowledgePointActivity.class,
            EnterActivity.class,
            com.calsazo.education.fragment.ExcellentCourseWareFragment.class,
            PersonalSettingActivity.class,
            LearnCircleActivity.class,
    };

    private static HomeActivity instance;
    String type;
    RadioGroup tabs;

    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.home);
        EDUApplication application = EDUApplication.getInstance();
        if (EDUApplication.gradeNames == null) {
            application.loadGradeNames();
        }
        if (EDUApplication.subjectNames == null) {
            application.loadSubjectNames();
        }
        Bundle extras = getIntent().getExtras();
        type = extras == null ? null : extras.getString("type");
        tabs = (RadioGroup) findViewById(R.id.home_tabs);
        for (int i = 0; i < TAB_LABELS.length; i++) {
            RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.home_tab, tabs, false);
            tab.setId(i + 1);
            tab.setText(TAB_LABELS[i]);
            tabs.addView(tab);
        }
        tabs.setOnCheckedChangeListener(this);
        tabs.check(application.getCurrentTab() + 1);
        if ("openCamera".equals(type)) {
            ActivityToast.startCamera(this);
        }
        if ("redPacket".equals(type)) {
            startActivity(new Intent(this, AudioWalletActivity.class));
        }
    }

    /** Shows the checked tab's fragment and keeps its index in EDUApplication; a screen's tab opens it and Home stays as it was. */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = checkedId - 1;
        if (android.app.Activity.class.isAssignableFrom(TAB_FRAGMENTS[index])) {
            startActivity(new Intent(this, TAB_FRAGMENTS[index]));
            // re-checked without the listener, so the shown tab is not replaced
            group.setOnCheckedChangeListener(null);
            group.check(EDUApplication.getInstance().getCurrentTab() + 1);
            group.setOnCheckedChangeListener(this);
            return;
        }
        EDUApplication.getInstance().setCurrentTab(index);
        Fragment fragment = Fragment.instantiate(this, TAB_FRAGMENTS[index].getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.app_name;
    }

    @Override
    public boolean isBackBtnShow() {
        return false;
    }

    /** Redraws the upload and recognition banners of the photo-question tab, when it is shown. */
    public final void refreshUploadStatus() {
        Fragment tab = getSupportFragmentManager().findFragmentById(R.id.home_content);
        if (tab instanceof NewEducationFragment && tab.getView() != null) {
            runOnUiThread(new NewEducationStatusRunnable((NewEducationFragment) tab, AppConfig.networkAvailable));
        }
    }

    /** Binds the upload service, which keeps it alive while Home is open. */
    public final void bind() {
        uploadBound = bindService(new Intent(this, UploadService.class), uploadConnection, BIND_AUTO_CREATE);
    }

    boolean uploadBound;
    final ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadBound) {
            unbindService(uploadConnection);
            uploadBound = false;
        }
        if (instance == this) {
            instance = null;
        }
    }
}
