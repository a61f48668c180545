/*
 * Scans QR codes, either from camera frames through a QRCameraFragment or from an image the user
 * picks from the gallery. A picked image is resolved to a file path, downsampled, turned into
 * luminance data and decoded with ZXing off the UI thread. The decoded text goes to parseQrResult,
 * which opens a teacher detail screen only for URLs on the scan-service host that carry a
 * teacherId. UI changes that may be triggered from the decoding thread are posted through small
 * Runnable classes with runOnUiThread. The screen is fixed to portrait and a scan line animates
 * over the preview.
 */
package com.calsazo.education;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.cameralib.education.QRCameraCallback;
import com.cameralib.education.QRCameraFragment;
import com.education.studyking.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.ImageUtil;
import com.calsazo.education.util.LogUtil;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;

public class QRCodeActivity extends BaseFragmentActivity implements View.OnClickListener, QRCameraCallback {
    final String logTag = getClass().getSimpleName();

    private QRCameraFragment cameraFragment = null;

    /**
     * Only written to and read from the saved instance state in the code shown.
     */
    private boolean singleShot = true;

    private boolean lockToLandscape = false;

    private final int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    boolean previewEnabled = true;

    /**
     * Built with this activity when the instance is created, then handed to the camera fragment in
     * onCreate.
     */
    private Camera.PreviewCallback previewCallback = new QRPreviewCallback(this);

    FrameLayout containerLayout;
    RelativeLayout qrCropView;
    Rect cropRect = null;
    Camera.Size previewSize = null;
    TextView qrTextView;

    View stopCover;
    RelativeLayout decodingView;
    RelativeLayout decodingResultView;
    ImageView decodingToastView;

    ImageView scanLineView;
    ResultHandler resultHandler;

    long scanCounter;
    long lastDecodeTime;
    long lastScanTime;

    // Maps the on-screen crop view onto the camera preview frame's coordinates
    static void computeCropRect(QRCodeActivity activity, Camera.Size previewSize) {
        int previewWidth = previewSize.width;
        int previewHeight = previewSize.height;
        int[] location = new int[2];
        activity.qrCropView.getLocationInWindow(location);
        int cropX = location[0];
        // The window location includes the status bar and the action bar, while the container
        // starts below both, so both heights are taken off. If getStatusBarHeight fails it returns
        // 0 and the status bar is not taken off.
        int cropYInWindow = location[1] - activity.getStatusBarHeight();
        ActionBar actionBar = activity.getSupportActionBar();
        int cropY = cropYInWindow - (actionBar != null ? actionBar.getHeight() : 0);
        int cropWidth = activity.qrCropView.getWidth();
        int cropHeight = activity.qrCropView.getHeight();
        int containerWidth = activity.containerLayout.getWidth();
        int containerHeight = activity.containerLayout.getHeight();
        int left = cropX * previewWidth / containerWidth;
        int top = cropY * previewHeight / containerHeight;
        LogUtil.info(activity.logTag, "statusHeight : " + activity.getStatusBarHeight() + " x : " + left + " y : " + top);
        int width = previewWidth * cropWidth / containerWidth;
        int height = previewHeight * cropHeight / containerHeight;
        activity.cropRect = new Rect(left, top, width + left, height + top);
    }

    // Decodes a QR code from an image picked from the gallery
    static void decodeImageUri(QRCodeActivity activity, Uri uri) {
        if (uri == null) {
            activity.showDecodeFailed();
        } else if (activity.getContentResolver() == null) {
            activity.showDecodeFailed();
        } else {
            String imagePath = ActivityToast.getPath(activity, uri);
            if (TextUtils.isEmpty(imagePath)) {
                LogUtil.e(activity.logTag, "uri is not a bitmap," + uri.toString());
                activity.showDecodeFailed();
            } else {
                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                // Reads only the image's dimensions, without allocating pixels, so the sample size
                // can be chosen before the real decode.
                boundsOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, boundsOptions);
                // Downsampling happens only when the shorter side is over 512. A 1024x768 image
                // has a shorter side of 768, so ImageUtil.computeSampleSize picks the factor,
                // while an 800x400 image is decoded at full size with factor 1.
                int sampleSize = (boundsOptions.outWidth > boundsOptions.outHeight
                        ? boundsOptions.outHeight : boundsOptions.outWidth) > 512
                        ? ImageUtil.computeSampleSize(boundsOptions, 512, 262144L) : 1;
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = sampleSize;
                decodeOptions.inPurgeable = true;
                decodeOptions.inInputShareable = true;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);
                if (bitmap == null) {
                    LogUtil.e(activity.logTag, "uri is not a bitmap," + uri.toString());
                    activity.showDecodeFailed();
                } else {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Copies all pixels into an int array before recycle(), since the luminance
                    // source reads the array and the bitmap is no longer needed.
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    bitmap.recycle();
                    RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                    // HybridBinarizer turns the luminance data into black and white before
                    // MultiFormatReader searches it for any supported barcode format.
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
                    MultiFormatReader reader = new MultiFormatReader();
                    try {
                        Result result = reader.decode(binaryBitmap);
                        try {
                            // The calling thread waits two seconds after a successful decode
                            // before parsing, so the decoding view stays up at least that long.
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        int parseResult = activity.parseQrResult(result.getText());
                        activity.hideDecodingView();
                        // Only 0, a non-empty text that is not a teacher URL, shows the failure
                        // view; -1 for empty text only hides the decoding view.
                        if (parseResult == 0) {
                            activity.showDecodeFailed();
                        }
                    } catch (NotFoundException e) {
                        LogUtil.e(activity.logTag, "decode exception" + e);
                        activity.showDecodeFailed();
                        activity.hideDecodingView();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before the layout is set so the screen is built in portrait.
        setRequestedOrientation(orientation);
        setContentView(R.layout.activity_qr);

        containerLayout = (FrameLayout) findViewById(R.id.container);
        qrCropView = (RelativeLayout) findViewById(R.id.qr_crop_view);
        qrTextView = (TextView) findViewById(R.id.qr_tv);

        mTitleTv.setText("扫一扫");
        cameraFragment = QRCameraFragment.newInstance(previewCallback);

        stopCover = findViewById(R.id.qr_stop_cover);
        decodingView = (RelativeLayout) findViewById(R.id.qr_decoding_view);
        decodingToastView = (ImageView) findViewById(R.id.iv_qr_decoding_toast);
        decodingResultView = (RelativeLayout) findViewById(R.id.qr_decoding_result_view);
        scanLineView = (ImageView) findViewById(R.id.qr_scan_line);
        startScanLineAnimation();
        // Replaces the container's contents with the camera fragment; commitAllowingStateLoss lets
        // the commit go ahead even if state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, cameraFragment).commitAllowingStateLoss();

    }

    @Override
    public int rightBtnRes() {
        return R.drawable.icon_right_bar_camera;
    }

    @Override
    public int rightBtnClickRes() {
        return R.drawable.icon_right_bar_camera_click;
    }

    @Override
    public void onRightClicked() {
        // Shows the camera view, then opens the image picker with request code 1, the code
        // onActivityResult checks for.
        if (!ActivityToast.isFastClick()) {
            showCameraView();
            ActivityToast.pickImage(this, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Acts only on request code 1, RESULT_OK and a returned URI; cancelled picks and other
        // results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            Uri selectedImage = intent.getData();
            runOnUiThread(new ShowDecodingViewRunnable(this));
            runOnUiThread(new QRCodeLoadingRunnable(this));
            // The decode runs on a new plain thread so the file read, the ZXing work and the
            // two-second wait do not block the UI.
            new Thread(new DecodeUriRunnable(this, selectedImage)).start();
        }
    }

    /**
     * Returns -1 for empty text, 1 once the teacher screen has been started and this scanner
     * finished, and 0 for anything else, including malformed URLs, other hosts, other paths and a
     * missing or empty teacherId.
     */
    final int parseQrResult(String qrCodeUrl) {
        int result = 0;
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            try {
                URL url = new URL(qrCodeUrl);
                String host = url.getHost();
                if (!TextUtils.isEmpty(host) && host.contains("scan-service.example")) {
                    String path = url.getPath();
                    if (path.contains("teacherCode.html")) {
                        String query = url.getQuery();
                        // teacherId=11111
                        if (!TextUtils.isEmpty(query) && query.contains("teacherId=")) {
                            // The index is searched in the whole URL, and everything after the key
                            // up to the next parameter or the end becomes the id. "...?teacherId=11111"
                            // and "...?teacherId=11111&x=1" both give "11111".
                            int startIndex = qrCodeUrl.indexOf("teacherId=");
                            // "teacherId=" is 10 characters, so this requires at least one
                            // character after the key. A URL ending in "teacherId=" fails the
                            // check and gives 0.
                            if (startIndex + 10 <= qrCodeUrl.length() - 1) {
                                startIndex += 10;
                                int endIndex = qrCodeUrl.indexOf('&', startIndex);
                                String teacherId = qrCodeUrl.subSequence(startIndex, endIndex == -1 ? qrCodeUrl.length() : endIndex).toString();
                                Intent intent = new Intent(this, TeacherDetailActivity.class);
                                // Single-top reuses a teacher screen already on top, and finish()
                                // removes the scanner so back does not return to it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("teacher_id", teacherId);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade, R.anim.hold);
                                finish();
                                result = 1;
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Posted to the UI thread so the decoding thread can call it.
     */
    final void showDecodeFailed() {
        runOnUiThread(new ShowDecodeFailedRunnable(this));
    }

    private void showCameraView() {
        runOnUiThread(new ShowCameraViewRunnable(this));
    }

    final void hideDecodingView() {
        runOnUiThread(new HideDecodingViewRunnable(this));
    }

    final void startScanLineAnimation() {
        // Relative to the parent, x stays at 0 while y moves from 1.0 to 0.0, so the line sweeps
        // from bottom to top every 3 seconds and restarts forever.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnimation.setDuration(3000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        // Started through post so it begins once the view is attached and laid out.
        scanLineView.post(new StartScanLineRunnable(this, translateAnimation));
    }

    @Override
    public void onClick(View v) {
        // Only the decode result view and the stop cover react; both return to the camera view.
        if (v == decodingResultView || v == stopCover) {
            showCameraView();
        }
    }

    /**
     * 获取系统顶部通知栏的高度
     */
    final int getStatusBarHeight() {
        int result = 0;
        try {
            // Reads the resource id of the platform's internal status_bar_height dimension by
            // reflection. Any failure, such as a missing class or field, is caught and leaves the
            // result at 0.
            Class<?> dimensionClass = Class.forName("com.android.internal.R$dimen");
            Object instance = dimensionClass.newInstance();
            Field statusBarHeightField = dimensionClass.getField("status_bar_height");
            int resId = Integer.parseInt(statusBarHeightField.get(instance).toString());
            result = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.debug(logTag, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (scanLineView != null) {
            // Stops the endlessly repeating scan line animation before the activity is torn down.
            scanLineView.clearAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Besides the saved views, reads back the two flags written in onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean gives false for a missing key.
        singleShot = savedInstanceState.getBoolean("single_shot");
        lockToLandscape = savedInstanceState.getBoolean("lock_to_landscape");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("single_shot", singleShot);
        savedInstanceState.putBoolean("lock_to_landscape", lockToLandscape);
    }

    @Override
    public void onBackPressed() {
        // Hides the crop frame and hint text before the default back handling runs.
        if (qrCropView != null) {
            qrCropView.setVisibility(View.INVISIBLE);
        }
        if (qrTextView != null) {
            qrTextView.setVisibility(View.INVISIBLE);
        }
        super.onBackPressed();
    }


}
