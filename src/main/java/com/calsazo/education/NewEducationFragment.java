/*
 * Drives the photo-question entry screen. Tapping the cover image or camera button opens the
 * camera, a single tab sits above one AllHistoryFragment, and an upload entrance handles questions
 * whose upload failed. Building the view records network availability, runs a status runnable once
 * and registers a content observer on the upload-files URI that runs another such runnable on
 * later changes; onDestroy unregisters it. Tapping the entrance offers bulk upload or delete when
 * online, or opens system settings when offline.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadService;
import com.education.studyking.R;
import com.calsazo.education.data.ImageStore;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.AppConfig;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.ChoiceDialog;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator2;

import java.util.ArrayList;

/**
 * 拍题入口与历史记录列表所在的界面
 *
 */
public class NewEducationFragment extends FrameFragment implements OnClickListener {
    //标签栏
    protected TabPageIndicator2 tabIndicator;

    //默认选中的标签下标
    private static int defaultTabIndex = 0;
    //标签页的图标
    protected static final int[] defaultIcons = {
            R.drawable.perm_group_calendar
    };
    //标签页的标题选项
    protected static final int[] titleStrings = {
            R.string.resolved
    };
    /**
     * Set by showHistory; which history fragment is shown does not depend on it.
     */
    private int currentIndex = 0;

    private ImageView coverImage;
    TextView recognizingText;
    private ImageView cameraButton;
    private final String uploadFailedText = "题目上传失败";
    private final String uploadCountFormat = "%d道题目上传失败";
    private final String noNetworkText = "没有网络了，检查一下吧！";
    /**
     * Dialog option labels in order: upload all, then delete all.
     */
    private String[] bulkOptions = new String[]{"全部上传", "全部删除"};
    private final String recognizingHint = "道题正在识别中...";
    RelativeLayout uploadEntrance;
    TextView uploadText;
    private com.calsazo.education.data.UploadImageObserver contentObserver = null;
    //历史列表fragment
    public FrameFragment historyFragment;

    //把所有上传失败的图片交给上传服务重新上传，返回图片数量
    static int startUploadService(NewEducationFragment fragment) {
        // Every failed upload goes to the service in one intent under "image_uuids". For example,
        // three failed uuids give one service start and a return of 3; none starts nothing and
        // returns 0. The fragment must be attached, since getActivity() is dereferenced.
        ArrayList<String> uuids = ImageStore.getFailedUuids(fragment.getActivity());
        int size;
        if (uuids.size() > 0) {
            Intent intent = new Intent(fragment.getActivity(), UploadService.class);
            intent.setAction("com.alexbbb.uploadservice.action.upload");
            intent.putExtra("image_uuids", uuids);
            fragment.getActivity().startService(intent);
            size = uuids.size();
        } else {
            size = 0;
        }
        return size;
    }

    //标签页显示的标题
    public final CharSequence getPageTitle() {
        return getResources().getString(titleStrings[0]);
    }
    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.education2, null);
        coverImage = (ImageView) view.findViewById(R.id.cover_take_image);
        coverImage.setOnClickListener(this);
        cameraButton = (ImageView) view.findViewById(R.id.camera_ib);
        cameraButton.setOnClickListener(this);

        tabIndicator = (TabPageIndicator2)view.findViewById(R.id.indicator );

        //选中的下标，默认为0
        tabIndicator.setCurrentItem(defaultTabIndex);
        tabIndicator.setOnTabClickListener(this);
        // Creates historyFragment when an activity is attached; the camera click below does
        // nothing until it exists.
        showHistory(defaultTabIndex);


        recognizingText = (TextView) view.findViewById(R.id.recognizing);
        recognizingText.setVisibility(View.GONE);

        uploadEntrance = (RelativeLayout) view.findViewById( R.id.upload_enterance );
        uploadText = (TextView) view.findViewById( R.id.upload_textview );

        uploadEntrance.setOnClickListener(this);

        // onClick reacts to the entrance only while this text is non-empty.
        uploadText.setText(uploadFailedText);

        // A snapshot of AppConfig.networkAvailable when the view is built: 1 when available, 0
        // otherwise. onClick picks the dialog or the settings screen from it.
        if( AppConfig.networkAvailable ){
            networkState = 1;
        }else{
            networkState = 0;
        }

        boolean isNetworkConnected = AppConfig.networkAvailable;
        if( getActivity() != null ){
            // Runs the status update once now. The observer gets a second instance with the same
            // network snapshot to run on later changes.
            getActivity().runOnUiThread( new NewEducationStatusRunnable(this, isNetworkConnected) );
            contentObserver = new com.calsazo.education.data.UploadImageObserver(getActivity(), new NewEducationStatusRunnable(this, isNetworkConnected));
            // Registered on the application context with descendant notifications on, so it
            // outlives this view and is unregistered in onDestroy.
            getActivity().getApplicationContext().getContentResolver().registerContentObserver(com.calsazo.education.model.UploadFiles.Columns.URI, true, contentObserver);
        }
        return view;
    }

    @Override
    protected final void initData() {
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public void onClick(View v) {
        switch ( v.getId()) {
            case R.id.cover_take_image:
            case R.id.camera_ib:
                // Both analytics services log the event before the camera starts through
                // HomeActivity.
                if(historyFragment != null ){
                    MobclickAgent.onEvent(HomeActivity.getInstance(), "Sub_Cam_Open");
                    TCAgent.onEvent(HomeActivity.getInstance(), "Sub_Cam_Open");
                    ActivityToast.startCamera(HomeActivity.getInstance());
                }
                break;
            default:
                break;
        }

        // Checked after the switch because the entrance id has no case there. For example, online
        // with 2 failed items, the dialog text reads "2道题目上传失败". A networkState other than 0 or 1
        // does nothing.
        if (getActivity() != null && uploadEntrance == v) {
            if (!TextUtils.isEmpty(uploadText.getText().toString())) {
                if (networkState == 1) {
                    String text = String.format(uploadCountFormat, ImageStore.getFailedCount(getActivity() ));
                    //弹出选项对话框，全部上传 或者 全部删除
                    ChoiceDialog dialog = new ChoiceDialog(getActivity(), text, bulkOptions, new UploadChoiceListener(this));
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else if (networkState == 0) {
                    //跳转到网络设置界面
                    ToastUtil.show(getActivity(), noNetworkText);
                    // HomeActivity.bind runs, when an instance exists, before the system settings
                    // screen opens.
                    if(HomeActivity.getInstance()!=null){
                        LogUtil.e("点击绑定","绑定3");
                        HomeActivity.getInstance().bind();
                    }
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        }
    }

    private int pendingCount = 0;
    private int uploadedCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        // 页面统计
        MobclickAgent.onPageStart(NewEducationFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NewEducationFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        // Unregistered while the activity is still reachable, before super.onDestroy; a fragment
        // destroyed before its view was made has none registered.
        if (getActivity() != null && contentObserver != null) {
            getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
        }

        super.onDestroy();

    }

    int networkState = 0;
    Animation fadeAnimation = null;
    final AnimationListener animationListener = new AnimationEndListener(this);

    Runnable refreshTask = new ScanRunnable(this);

    /**
     * Hides and then re-shows an existing history fragment, so later calls simply show it; the
     * first call adds it to content_education_2. index is only stored, and without an activity
     * nothing else happens.
     */
    public final void showHistory( final int index )
    {
        currentIndex = index;
        if (getActivity() == null)
            return;
        FragmentTransaction tran = getActivity().getSupportFragmentManager().beginTransaction();
        if( null != historyFragment )
        {
            tran.hide( historyFragment );
        }
        if ( historyFragment == null )
        {
            historyFragment = new AllHistoryFragment();
            tran.add(R.id.content_education_2, historyFragment);

        } else {
            tran.show(historyFragment);
        }
        tran.commitAllowingStateLoss();
    }

}
