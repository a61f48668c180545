/*
 * Runs a full-screen landscape camera screen, where the user can take a photo or pick one from the
 * gallery and then crop it in a separate container over the hidden camera. Taken photos arrive
 * through onPictureTaken, and gallery picks arrive through onActivityResult with request code 102.
 * Both paths end in showCrop, which keeps reusing a single CropImageFragment across shots. The
 * back key and the crop fragment's listener both return to the camera through showCameraFragment.
 * Gyroscope and linear-acceleration listeners, each given this activity, are registered in
 * onResume and released in onPause. If the camera fragment cannot be created, the error is
 * reported and the activity finishes.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.ActionBar;
import com.cameralib.education.CropImageFragment;
import com.cameralib.education.CropListener;
import com.cameralib.education.DemoCameraFragment;
import com.cameralib.education.callback.CameraCallback;
import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class CWACCameraActivity extends BaseFragmentActivity implements
        ActionBar.OnNavigationListener, CameraCallback {

    boolean pickingImage = false;
    Uri imageUri;
    DemoCameraFragment cameraFragment = null;

    private boolean frontCamera;
    private LoadingDialog loadingDialog;
    /**
     * Target file named realimg.jpg. It goes to external storage when that is mounted and to the
     * app's internal files directory otherwise.
     */
    File imageFile;
    private boolean cameraStarted = false;
    /**
     * true while the camera is showing. onCropStarted sets it false and showCameraFragment sets it
     * true again.
     */
    boolean cameraVisible = true;

    private Sensor gyroscope = null;  // 陀螺仪
    private Sensor linearAccelerometer = null;      // 线性加速度传感器
    private SensorManager sensorManager = null; // 传感器管理类
    private SensorEventListener gyroListener = null;
    private SensorEventListener linearAccelListener = null;
    /**
     * Private and not reassigned in this class, so sensor listeners are always registered on
     * resume and released on pause.
     */
    private boolean sensorsEnabled = true; // 开关传感器监听
    long accelTimestamp = 0;
    long gyroTimestamp = 0;
    int accelCount = 0;
    long accelLastTime = 0;
    long gyroLastTime = 0;
    int gyroCount = 0;
    boolean shakeDetected = false;
    int shakeCount = 0;
    double accelX = 0, accelY = 0, accelZ = 0;
    double gyroX = 0, gyroY = 0, gyroZ = 0;

    CropImageFragment cropFragment = null;
    FrameLayout cropContainer = null;

    /**
     * Created with the activity and handed to each newly built crop fragment in showCrop.
     */
    CropListener cropListener = new CameraCropListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cwac_camera);
        imageUri = getIntent().getData();
        cropContainer = (FrameLayout) findViewById(R.id.crop_image);
        frontCamera = getIntent().getBooleanExtra("frontCamera", false);
        try {
            // Creation can either throw or return null. Both cases report the error and finish,
            // and the return keeps the transaction below from running with no fragment.
            cameraFragment = DemoCameraFragment.newInstance(frontCamera);
            if (cameraFragment == null) {
                MobclickAgent.reportError(getApplicationContext(), "CWACCameraActivity cameraFragment null");
                finish();
                return;
            }
        } catch (Exception e) {
            MobclickAgent.reportError(this, "DemoCameraFragment.newInstance_erro");
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, cameraFragment).commitAllowingStateLoss();
        cameraFragment.setCameraCallback(this);

        // A mounted external storage is preferred. Otherwise the file goes to the app's private
        // files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            imageFile = new File(Environment.getExternalStorageDirectory(), "realimg.jpg");
        } else {
            imageFile = new File(getFilesDir(), "realimg.jpg");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces landscape on every resume, calling setRequestedOrientation only when the
        // requested orientation differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (sensorsEnabled) {
            // The manager, sensors and listeners are looked up lazily because onPause nulls all of
            // them, so each resume fetches them again.
            if (sensorManager == null) {
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            }
            if (gyroscope == null) {
                gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
            if (linearAccelerometer == null) {
                linearAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            }
            // A device without a given sensor gets null from getDefaultSensor, and that listener
            // is simply not registered.
            if (gyroscope != null) {
                if (gyroListener == null) {
                    gyroListener = new GyroscopeListener(this);
                }
                sensorManager.registerListener(gyroListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (linearAccelerometer != null) {
                if (linearAccelListener == null) {
                    linearAccelListener = new LinearAccelerationListener(this);
                }
                sensorManager.registerListener(linearAccelListener, linearAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorsEnabled) {
            if (sensorManager != null) {
                // Only a listener whose sensor was found is unregistered. The sensor and listener
                // references are then cleared so onResume rebuilds them.
                if (gyroscope != null) {
                    if (gyroListener != null) {
                        sensorManager.unregisterListener(gyroListener);
                    }
                    gyroscope = null;
                    gyroListener = null;
                }
                if (linearAccelerometer != null) {
                    if (linearAccelListener != null) {
                        sensorManager.unregisterListener(linearAccelListener);
                    }
                    linearAccelerometer = null;
                    linearAccelListener = null;
                }
                sensorManager = null;
                LogUtil.e("传感器状态", "关闭");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 102 is the request code that onPickPicture passes to the image picker.
            case 102:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    String path;
                    if (selectedImage != null) {
                        // Asks MediaStore for the file path of the picked content. If the query
                        // returns no cursor or reading it throws, the URI's own path is used
                        // instead.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            try {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                path = cursor.getString(columnIndex);
                            } catch (Exception e) {
                                path = selectedImage.getPath();
                            } finally {
                                // The cursor is closed on both the success and the exception path.
                                cursor.close();
                            }
                        } else {
                            path = selectedImage.getPath();
                        }
                        // Gallery images are cropped with orientation 0, no raw bytes and type 0.
                        showCrop(0, path, null, 0);
                    } else {
                        // A result without a URI cannot be cropped, so the user is told and the
                        // device model is reported.
                        ToastUtil.showToast(this, "很抱歉，当前机型尚不支持相册选图功能！");
                        MobclickAgent.reportError(getApplicationContext(), "CWACCameraActivity pick picture failed model " + Build.MODEL);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // 裁剪界面显示时，先返回拍照界面
        FrameLayout container = (FrameLayout) findViewById(R.id.crop_image);
        // The crop container only has children while a crop fragment is attached. In that case
        // back returns to the camera instead of leaving the screen.
        if (container.getChildCount() > 0) {
            showCameraFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs cropFragment to be set, which showCrop does before any crop is shown. It removes the
     * crop view, shows the camera again and restarts its preview.
     */
    final void showCameraFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The animations are set before the operations so that they apply to this remove and show.
        transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out);
        transaction.remove(cropFragment).show(cameraFragment).commitAllowingStateLoss();
        cameraVisible = true;
        cameraFragment.resumePreview();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param orientation 角度
     * @param path        图片路径
     * @param data        拍照得到的图片数据
     * @param type        1 为拍照，0 为相册选图
     */
    final void showCrop(int orientation, String path, final byte[] data, int type) {
        // A null or empty path only shows a toast, and the camera stays visible.
        if (!TextUtils.isEmpty(path)) {
            Bundle args = new Bundle();
            args.putString("image-path", path);
            args.putInt("init_orientation", orientation);//角度
            args.putInt("type", type);//图片类型
            cropContainer.setVisibility(View.VISIBLE);
            // An existing crop fragment is reused, with its arguments updated in place or set if
            // it has none, and then refreshed. Only a new one needs the two listeners attached.
            if (cropFragment != null) {
                Bundle arguments = cropFragment.getArguments();
                if (arguments != null) {
                    arguments.putString("image-path", path);
                    arguments.putInt("init_orientation", orientation);
                    arguments.putInt("type", type);
                } else {
                    cropFragment.setArguments(args);
                }
                cropFragment.refresh();
            } else {
                cropFragment = CropImageFragment.newInstance(args);
                cropFragment.setCropFragmentListener(new CropFragmentListener(this));
                cropFragment.setCropListener(cropListener);
            }
            // A taken photo passes its raw bytes and the camera's picture size. A result of -1
            // ends the activity after a toast. A result of -2 is only reported, and the crop view
            // is still shown.
            if (type == 1) {
                Camera.Size size = cameraFragment.getPictureSize();
                int result = cropFragment.setPictureData(data, size.width, size.height);
                if (result == -2) {
                    MobclickAgent.reportError(getApplicationContext(), "CropImageFragment bitmap null bytes null " + (data == null));
                } else if (result == -1) {
                    MobclickAgent.reportError(getApplicationContext(), "CropImageFragment bitmap null bytes cannot be decoded model : " + Build.MODEL);
                    ToastUtil.showToast(this, "图片获取失败，请重新拍摄");
                    finish();
                    return;
                }
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            // Adding the crop fragment and hiding the camera happen in one transaction, so they
            // animate together.
            transaction.add(R.id.crop_image, cropFragment).hide(cameraFragment).commitAllowingStateLoss();
        } else {
            ToastUtil.showToast(this, "文件不存在");
        }

    }

    @Override
    public final void onPictureTaken(final byte[] data, final int orientation, final boolean nativeRotate) {
        // Null picture data is ignored. runOnUiThread makes the fragment work happen on the main
        // thread, whichever thread delivers the picture.
        if (data != null) {
            runOnUiThread(new PictureTakenRunnable(this, nativeRotate, orientation, data));
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy while the window still exists.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onCropStarted() {
        cameraVisible = false;
    }

    @Override
    public final void onPickPicture() {
        // The picker result comes back to onActivityResult under request code 102.
        ActivityToast.pickImage(this, 102);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        return false;
    }

    /**
     * 拍照引导界面
     * @see CameraCallback
     * @see TakePhotoGuider
     */
    @Override
    public final void onGuideRequested() {
        startActivity(new Intent(this, TakePhotoGuider.class));
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    @Override
    public final void onCancel() {
        MobclickAgent.onEvent(this, "Sub_Cam_Cancel");
        TCAgent.onEvent(this, "Sub_Cam_Cancel");
        // The caller receives the result code 100010 when the user cancels.
        setResult(100010);
        finish();
    }

    /**
     * Left empty without calling super, so no instance state, fragment state included, is written
     * for this activity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Also skips super, so no view state is restored from a saved bundle.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

}
