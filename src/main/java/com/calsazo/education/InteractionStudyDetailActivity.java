/*
 * Hosts one interaction-study thread by placing a detail fragment and keeping the launching
 * intent's identifiers in public fields that the fragment and its controller can read. It also
 * exposes itself through a static instance that is set in onCreate and cleared in onDestroy. A
 * MediaEvent delivered on the main thread is written to a per-student, per-offer folder on
 * external storage, and the fragment's controller is then given both the path and the data.
 * Activity results go to the same controller. Leaving by the left button or by back calls
 * saveDraft on the controller before finish.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.MediaEvent;
import com.calsazo.education.fragment.InteractionStudyDetailFragment;
import com.calsazo.education.model.ReplyItemNew;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.ShareHelper;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 互动学习详情界面  <br/><br/>
 */
public class InteractionStudyDetailActivity extends BaseFragmentActivity implements DataCallback{
    public static InteractionStudyDetailActivity instance = null;

    // 文件存放路径
    public String dataDir;

    public String timeStamp;

    public InteractionStudyDetailFragment    studyFragment;
    public String    targetId;

    public String studentId;
    public String teacherId;
    public String teacherOfferType;
    public String teacherOfferId;
    public String teacherOfferDesc;
    public String typeExtra;
    

    public String replyStatus = "0";
    
    public ReplyItemNew replyItem;

    public String answerStatus = "2";
    public String imageId;

    public static InteractionStudyDetailActivity getInstance() {
        return instance;
    }

    public void onEventMainThread(MediaEvent event) {
        // The millisecond time is both the file name and the path suffix, so a timeStamp of 123
        // saves into dataDir and hands dataDir + "123" to setImagePath.
        timeStamp = System.currentTimeMillis() + "";
        ActivityToast.saveToFile(event.data, this.dataDir, timeStamp);
        // dataDir already ends with a separator, so plain concatenation points inside the folder;
        // studyFragment is created in onCreate, before any event can arrive after registration.
        studyFragment.controller.setImagePath(this.dataDir+timeStamp);
        studyFragment.controller.showImage(event.data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so these fields are already filled when the base
        // class sets up the screen.
        Intent intent = getIntent();
        InteractionStudyDetailActivity.instance = this;
        studentId = intent.getStringExtra("studentId");
        teacherId = intent.getStringExtra("teacherId");
        teacherOfferType = intent.getStringExtra("teacherOfferType");
        teacherOfferId = intent.getStringExtra("teacherOfferId");
        teacherOfferDesc = intent.getStringExtra("teacherOfferDesc");
        // "type" is read as an int and stored as text, so a missing extra becomes "0".
        typeExtra = intent.getIntExtra("type", 0) + "";
        imageId = intent.getStringExtra("image_id");
        super.onCreate(savedInstanceState);
        // The folder is external storage root, then "xuexibaointeraction", then studentId, then
        // teacherOfferId, each followed by a separator.
        dataDir = Environment.getExternalStorageDirectory() + File.separator + "xuexibaointeraction" + File.separator + studentId + File.separator + teacherOfferId + File.separator;
        setContentView(com.education.studyking.R.layout.interaction_study_detail);
        studyFragment = new InteractionStudyDetailFragment();
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(com.education.studyking.R.id.interaction_study_detail, studyFragment).commitAllowingStateLoss();
        this.replyItem = new ReplyItemNew();

        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, and then the fragment's controller gets the
        // same request code, result code and data.
        studyFragment.controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handle here makes getInstance return null once the screen is gone;
        // the unregister below pairs with the register in onCreate.
        InteractionStudyDetailActivity.instance = null;
        // 解注册事件
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void onRightClicked() {
        // isFastClick filters rapid repeat taps so one press starts one share; targetId is public
        // and is not assigned within this class.
        if (!ActivityToast.isFastClick()) {
            new ShareHelper(this, "1", targetId).share();
        }
    }
    
    /**
     * 右边按钮显示
     */
    @Override
    public int rightBtnRes() {
        return 0;
    }

    /**
     * Both callbacks are empty and final, so a subclass cannot hook load results through them.
     */
    @Override
    public final void onSuccess(Object object) {
    }

    @Override
    public final void onFailure(Object object) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // The "type" extra doubles as the push marker, and the list screen also always puts it.
        // onCreate has already copied it into typeExtra, so removing it here only stops later
        // resumes with the same intent from logging the event again.
        if (intent != null && intent.hasExtra("type")) {// 推送标志
            // The same event name is sent to both analytics agents.
            MobclickAgent.onEvent(this, "PushEnter_PreAnswer");
            TCAgent.onEvent(this, "PushEnter_PreAnswer");
            intent.removeExtra("type");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLeftClicked() {
        leaveStudy();
    }

    @Override
    public void onBackPressed() {
        leaveStudy();
    }

    private void leaveStudy() {
        // The draft is saved before finish, so it is kept whichever of the two exits the user
        // takes.
        studyFragment.controller.saveDraft();
        finish();
    }
}
