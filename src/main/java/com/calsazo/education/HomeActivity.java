package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.education.studyking.R;

/**
 * The main screen: a tab host whose current tab EDUApplication keeps. The extra "type" asks it
 * to go on to a job at once ("openCamera", "redPacket").
 */
public class HomeActivity extends BaseFragmentActivity {
    private static HomeActivity instance;
    String type;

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
            application.connectSession();
        }
        if (EDUApplication.subjectNames == null) {
            application.reconnectSession();
        }
        Bundle extras = getIntent().getExtras();
        type = extras == null ? null : extras.getString("type");
    }

    @Override
    public int titleRes() {
        return R.string.app_name;
    }

    @Override
    public boolean isBackBtnShow() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
