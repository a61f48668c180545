/*
 * Hosts the question-history fragment and shows how many photographed questions failed to upload
 * and how many are still being recognized. Both counts come from ImageStore in refreshStatus,
 * which runs on create and can also be reached through the static instance. onCreate sets that
 * instance and registers a content observer on the upload-files URI; onDestroy unregisters the
 * observer and clears the instance. The delete button removes every question marked selected
 * through ProblemDeleter. The failed-upload bar opens a choice dialog, and the right title button
 * opens a one-item manage menu.
 */
package com.calsazo.education;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadService;
import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.data.HomeDataHelper;
import com.calsazo.education.data.ImageStore;
import com.calsazo.education.data.UploadImageObserver;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.request.ProblemDeleter;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.ChoiceDialog;
import com.calsazo.education.widget.EmptyStateView;
import com.calsazo.education.xmpp.PushService;

import java.util.ArrayList;

public class HistoryActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    static HistoryActivity instance;
    public static HistoryActivity getInstance() { return instance; }

    RelativeLayout uploadEntrance;
    Button deleteButton;
    LinearLayout batchDeleteLayout;

    EmptyStateView popupMenu;

    private TextView uploadText;
    private final String uploadFailedText = "题目上传失败";
    private final String uploadFailedFormat = "%d道题目上传失败";

    /**
     * Labels passed, together with an UploadConfirmListener, to the choice dialog that opens from
     * the failed-upload bar.
     */
    private String[] uploadOptions = { "全部上传", "全部删除" };

    private TextView recognizingText;
    /**
     * Appended after the count, so a count of 2 gives "2道题正在识别中...".
     */
    private final String recognizingHint = "道题正在识别中...";

    private UploadImageObserver observer = null;

    AllHistoryFragment historyFragment;

    int remainingCount = -1;

    // 重新上传所有失败的题目，返回上传数量
    static int reuploadFailedImages(HistoryActivity activity) {
        int count = 0;
        ArrayList<String> uuids = ImageStore.getFailedUuids(activity.getApplicationContext());
        for (int i = 0; i < uuids.size(); i++) {
            ImageStore.resetUploadState(activity.getApplicationContext(), uuids.get(i));
        }
        if (uuids.size() > 0) {
            Intent intent = new Intent(activity, UploadService.class);
            intent.setAction("com.alexbbb.uploadservice.action.upload");
            intent.putExtra("image_uuids", uuids);
            activity.startService(intent);
            count = uuids.size();
        }
        return count;
    }

    static EmptyStateView clearPopupMenu(HistoryActivity activity) {
        // Drops the reference to the shown menu and returns null for the caller to store.
        activity.popupMenu = null;
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        setContentView(R.layout.education2);

        setTitleStr("拍题记录");
        historyFragment = new AllHistoryFragment();
        // commitAllowingStateLoss does not throw if state was already saved, but the replacement
        // may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_education_2, historyFragment).commitAllowingStateLoss();

        recognizingText = (TextView)findViewById(R.id.recognizing);
        recognizingText.setVisibility(View.GONE);

        uploadEntrance = (RelativeLayout)findViewById(R.id.upload_enterance);
        uploadText = (TextView)findViewById(R.id.upload_textview);

        uploadEntrance.setOnClickListener(HistoryActivity.this);
        uploadText.setText(uploadFailedText);

        batchDeleteLayout = (LinearLayout)findViewById(R.id.layout_batch_delete);
        deleteButton = (Button)findViewById(R.id.delete_bt);
        deleteButton.setOnClickListener(HistoryActivity.this);
        deleteButton.setTextColor(getResources().getColor(R.color.grade_subject_text_color));
        deleteButton.setBackgroundResource(R.drawable.radius_grays_border);

        UploadListener listener = new UploadListener(HistoryActivity.this);
        HistorySelectionListener historySelectionListener = new HistorySelectionListener(HistoryActivity.this);
        observer = new UploadImageObserver(HistoryActivity.this, listener);
        // notifyForDescendants is true, so changes under any child of the upload-files URI also
        // reach the observer.
        getApplicationContext().getContentResolver().registerContentObserver(UploadFiles.Columns.URI, true, observer);

        // Must come after the views above are found, because it sets the visibility and text of
        // the upload bar and the recognizing label.
        refreshStatus();

        historyFragment.setCallback(historySelectionListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes to the front, the same five notification ids are zeroed in
        // PushService's counts and cancelled in the status bar.
        PushService.updateNotificationCount(10010, 0);
        PushService.updateNotificationCount(10020, 0);
        PushService.updateNotificationCount(10021, 0);
        PushService.updateNotificationCount(10022, 0);
        PushService.updateNotificationCount(10023, 0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(10010);
        notificationManager.cancel(10020);
        notificationManager.cancel(10021);
        notificationManager.cancel(10022);
        notificationManager.cancel(10023);
    }

    @Override
    public void onClick(View view) {
        if(deleteButton == view) {
            ArrayList<String> uuids = null;
            // If the static instance is null, no query runs and uuids stays null, so nothing is
            // deleted.
            Context context = HistoryActivity.getInstance();
            if(context != null) {
                uuids = new ArrayList<String>();
                Uri uri = Problem.Columns.URI;
                String columnNames[] = {"image_uuid", "is_selected"};
                // Selects the rows whose is_selected is "1" and collects each row's image_uuid in
                // cursor order.
                Cursor c = context.getContentResolver().query(uri, columnNames, "is_selected = ?", new String[] { "1" }, null);

                while (c.moveToNext()) {
                    uuids.add(c.getString(c.getColumnIndex("image_uuid")));
                    LogUtil.e("删除数目", "" + uuids.size());
                }
                c.close();
            }

            if(uuids != null){
                ProblemDeleter problemDeleter = new ProblemDeleter(HistoryActivity.this);
                problemDeleter.setCallback(new HistoryDeleteCallback(HistoryActivity.this));
                // Turns the list's text into a comma-separated string, so [a1, b2] becomes
                // "a1,b2". An empty selection gives "", and delete still runs with it.
                String param = uuids.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
                problemDeleter.delete(param);
            }
        }

        if(uploadEntrance == view) {
            if(!TextUtils.isEmpty(uploadText.getText().toString())) {
                // The failed count is queried again here rather than parsed from the label, and
                // the dialog text uses the same format.
                int num = ImageStore.getFailedCount(HistoryActivity.this);
                String text = String.format(uploadFailedFormat, num);
                UploadConfirmListener listener = new UploadConfirmListener(HistoryActivity.this);

                ChoiceDialog dialog = new ChoiceDialog(HistoryActivity.this, text, uploadOptions, listener);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    public final void refreshStatus() {
        int num = ImageStore.getFailedCount(getApplicationContext());
        // With 0 failures the whole upload bar is hidden. Otherwise its label shows the count, so
        // 3 gives "3道题目上传失败".
        if(num > 0) {
            LogUtil.e("失败题目", String.valueOf(num));
            uploadEntrance.setVisibility(View.VISIBLE);
            String text = String.format(uploadFailedFormat, num);
            uploadText.setText(text);
        } else {
            uploadEntrance.setVisibility(View.GONE);
        }

        // num is reused for the count of images still being recognized; the label is hidden when
        // that count is 0.
        num = ImageStore.getRecognizingCount(getApplicationContext());
        if(num > 0) {
            LogUtil.e("num大于0", String.valueOf(num));
            recognizingText.setVisibility(View.VISIBLE);
            recognizingText.setText(num + recognizingHint);
        } else {
            recognizingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRightClicked() {
        // super runs first; then the manage menu is shown, passing mRightBtn to
        // EmptyStateView.show.
        super.onRightClicked();
        showManageMenu();
    }

    final void showManageMenu() {
        ArrayList<String> items = new ArrayList<String>();
        items.add("管理题目");
        ArrayList<Integer> dots = new ArrayList<Integer>();
        // The returned view is kept in popupMenu, which clearPopupMenu sets back to null.
        popupMenu = EmptyStateView.show(HistoryActivity.this, itemClickListener, items, dots, 2, mRightBtn);
    }

    /**
     * Built as a field initializer, before onCreate runs, with this activity as its argument.
     */
    AdapterView.OnItemClickListener itemClickListener = new HistoryMenuItemClickListener(HistoryActivity.this);

    @Override
    public int rightBtnRes() {
        return R.drawable.ic_msg_unpressed;
    }

    @Override
    public int rightBtnClickRes() {
        return R.drawable.ic_msg_pressed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When this screen is destroyed, HomeDataHelper is asked to refresh with HomeActivity's
        // static instance.
        HomeDataHelper.refresh(HomeActivity.getInstance());
        // Undoes the observer registration made in onCreate.
        getApplicationContext().getContentResolver().unregisterContentObserver(observer);
        instance = null;
    }

}
