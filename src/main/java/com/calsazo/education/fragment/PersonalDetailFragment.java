/*
 * Shows and edits the signed-in user's profile screen: avatar, login name, phone account, grade,
 * area, gender, school, invite code, password and sign-out. initData wires every row to onClick
 * and caches the views, then refreshData paints them from the UserInfo held in userInfo. Each row
 * either opens a dialog or starts another activity with a request code. onActivityResult routes
 * those results first by request code and then by result code, updates userInfo and the labels,
 * and sends the changed field through uploadProfileField or its own ApiClient call. The fields
 * photoPath, loginName and gradeIndex carry state from a launch to its later result.
 */
package com.calsazo.education.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.AreaChoiceActivity;
import com.calsazo.education.ChangePwdActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.InviteInputActivity;
import com.calsazo.education.SetSchoolActivity;
import com.calsazo.education.UpdateNameAndSchoolActivity;
import com.calsazo.education.data.TagDao;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.TagModel;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.AppConfig;
import com.calsazo.education.util.BitmapUtil;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.education.widget.ChoiceDialog;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.GradePickerDialog;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch on view ids serves every row and
 * the exit button.
 */
public class PersonalDetailFragment extends FrameFragment implements View.OnClickListener {
    /**
     * Used as the log tag in LogUtil.e calls.
     */
    static String className = PersonalDetailFragment.class.getName();
    private Button exitButton;

    private View rootView;
    ImageView avatarView;
    TextView nameView;
    private TextView accountView;
    TextView gradeView;
    private TextView areaView;
    TextView genderView;
    ImageView genderIcon;
    private TextView schoolView;

    /**
     * Stays null unless initData finds a "userInfo" argument; refreshData guards against null,
     * but the click and result handlers dereference it directly.
     */
    UserInfo userInfo = null;
    Boolean infoComplete = false;
    JSONObject accountJson;
    /**
     * Written by openCamera and read back when the camera result arrives under request code 2, so
     * it must survive between the two calls.
     */
    String photoPath = "";
    /**
     * Set from the name editor's result and compared against the stored login name by
     * uploadProfileField(2).
     */
    String loginName = null;
    /**
     * -1 means the picker's start index has not been derived yet; onClick derives it once from the
     * stored grade.
     */
    int gradeIndex = -1;
    int index = -1;
    /**
     * Expected to hold "男" or "女" by the time updateGender runs; MaleClickListener and
     * FemaleClickListener set it.
     */
    String gender;
    String pendingValue = "";

    // 显示选中的性别并提交
    void updateGender() {
        // Set before the gender upload, as uploadProfileField(1) also does for the avatar.
        AppConfig.upload_by_self = true;
        genderView.setText(gender);
        // The text view is hidden, but its text still matters: uploadProfileField(3) reads
        // genderView's text to choose the gender code.
        genderView.setVisibility(View.GONE);
        if (gender.equals("男")) {
            genderIcon.setBackgroundResource(R.drawable.boy);
        } else if (gender.equals("女")) {
            genderIcon.setBackgroundResource(R.drawable.girl);
        } else {
            genderIcon.setVisibility(View.GONE);
        }
        // The default avatar only follows gender when the user has no profile image URL; a custom
        // avatar is left untouched.
        if (TextUtils.isEmpty(userInfo.getProfile_image_url())) {
            if (gender.equals("男")) {
                genderIcon.setBackgroundResource(R.drawable.boy);
                avatarView.setImageResource(R.drawable.ic_boy);
            } else if (gender.equals("女")) {
                genderIcon.setBackgroundResource(R.drawable.girl);
                avatarView.setImageResource(R.drawable.ic_girl);
            } else {
                genderIcon.setVisibility(View.GONE);
                avatarView.setImageResource(R.drawable.ic_gray);
            }
        }
        // Flag 3 sends "1" when genderView reads "男" and "2" for anything else.
        uploadProfileField(3);
    }

    @Override
    protected final View createContentView(final LayoutInflater inflater, final Bundle savedInstanceState) {
        // Inflated without a parent and kept in rootView, because initData, refreshData and the
        // result handler all look views up through it.
        rootView = inflater.inflate(R.layout.personal_detail, null);
        return rootView;
    }

    @Override
    protected final void initData() {
        final Bundle args = getArguments();
        // Only the presence of the argument is checked; the UserInfo actually used comes from
        // UserSession.getUserInfo. getArguments() must not return null here.
        if (args.getSerializable("userInfo") != null) {
            userInfo = UserSession.getUserInfo(getActivity());
        }

        rootView.findViewById(R.id.avatar_rl).setOnClickListener(this);
        rootView.findViewById(R.id.name_rl).setOnClickListener(this);
        rootView.findViewById(R.id.account_rl).setOnClickListener(this);
        rootView.findViewById(R.id.grade_rl).setOnClickListener(this);
        rootView.findViewById(R.id.area_rl).setOnClickListener(this);
        rootView.findViewById(R.id.gender_rl).setOnClickListener(this);
        rootView.findViewById(R.id.school_rl).setOnClickListener(this);
        rootView.findViewById(R.id.invite_rl).setOnClickListener(this);
        rootView.findViewById(R.id.password_rl).setOnClickListener(this);
        rootView.findViewById(R.id.school_rl).setOnClickListener(this);


        exitButton = (Button)rootView.findViewById(R.id.exit_btn);
        exitButton.setOnClickListener(this);

        avatarView = (ImageView) rootView.findViewById(R.id.avatar);
        nameView = (TextView) rootView.findViewById(R.id.name);
        accountView = (TextView) rootView.findViewById(R.id.account);
        gradeView = (TextView) rootView.findViewById(R.id.grade);
        areaView = (TextView) rootView.findViewById(R.id.area);
        genderView = (TextView) rootView.findViewById(R.id.gender);
        genderIcon = (ImageView) rootView.findViewById(R.id.gender_ic);
        schoolView = (TextView) rootView.findViewById(R.id.school);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void refreshData() {
        // Does nothing when userInfo is null, leaving the layout's default texts in place.
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getProfile_image_url())) {
                // Gender codes -1, 1 and 2 pick the gray, boy and girl placeholders; any other
                // value leaves the avatar as it is.
                if (userInfo.getGender() == -1) {
                    avatarView.setImageResource(R.drawable.ic_gray);
                } else if (userInfo.getGender() == 1) {
                    avatarView.setImageResource(R.drawable.ic_boy);
                } else if (userInfo.getGender() == 2) {
                    avatarView.setImageResource(R.drawable.ic_girl);
                }
            } else {
                // A non-empty URL is loaded into avatarView with EDUApplication.grayOptions
                // instead of a placeholder.
                ImageLoader.getInstance().displayImage(userInfo.getProfile_image_url(), avatarView, EDUApplication.grayOptions, null);
            }

            // Real values are drawn in dark gray rgb(51,51,51) and prompts in light gray
            // rgb(174,174,174). With no school, a province shorter than two characters means the
            // area is missing, so the user is asked to set grade and area first.
            if (userInfo.getEdu_school() != null && userInfo.getEdu_school().toString().length() > 1){
                schoolView.setText(userInfo.getEdu_school().toString());
                schoolView.setTextColor(Color.rgb(51,51,51));
            }else{
                if(userInfo.getEdu_province().length() < 2){
                    schoolView.setText("请先设置年级和地区");
                    schoolView.setTextColor(Color.rgb(174,174,174));
                }else{
                    schoolView.setText("请设置学校");
                    schoolView.setTextColor(Color.rgb(174,174,174));
            }
            }

            if (userInfo.getLoginname() != null) {
                nameView.setText(""+userInfo.getLoginname());
                nameView.setTextColor(getResources().getColor(R.color.G1));

            } else {
                String mobile = userInfo.getMobile();
                // Masks the middle of the mobile number: an 11-digit number keeps characters 1–3,
                // shows "****" in place of characters 4–7, then keeps characters 8–11; a shorter
                // mobile is shown as it is.
                String maskedMobile = mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
                nameView.setText(maskedMobile);
            }

            // A mobile of one character or less shows the placeholder "user phone number".
            if(userInfo.getMobile().length() > 1){
                accountView.setText("" + userInfo.getMobile());
            } else{
                accountView.setText("用户手机号");
            }

            // Unknown gender (-1) only swaps the icon and keeps the text view visible; codes other
            // than -1, 1 and 2 hide both the text and the icon.
            if (userInfo.getGender() == -1) {
                genderIcon.setBackgroundResource(R.drawable.unknow_sex);
            } else if (userInfo.getGender() == 1) {
                genderView.setText("男");
                genderIcon.setBackgroundResource(R.drawable.boy);
            } else if (userInfo.getGender() == 2) {
                genderView.setText("女");
                genderIcon.setBackgroundResource(R.drawable.girl);
            }else{
                genderView.setVisibility(View.GONE);
                genderIcon.setVisibility(View.GONE);
            }
            // An empty grade shows the "please set grade" prompt in the layout's default color.
            if (userInfo.getEdu_grade().length() <= 0) {
                gradeView.setText("请设置年级");
            } else{
                gradeView.setText(userInfo.getEdu_grade());
                gradeView.setTextColor(getResources().getColor(R.color.G1));

            }

            // Only the city is checked; when it is set, the label reads "province-city".
            if (userInfo.getEdu_city().length() <= 0) {
                areaView.setText("请设置地区");
            } else {
                areaView.setText(userInfo.getEdu_province() + "-" + userInfo.getEdu_city());
                areaView.setTextColor(getResources().getColor(R.color.G1));
            }

            // Once an invite code is stored, the invite row is hidden so a second code can't be
            // entered.
            if (userInfo.getInvitedCode().length() > 0) {
                rootView.findViewById(R.id.invite_rl).setVisibility(View.GONE);
            }

            // Copied into infoComplete.
            infoComplete = userInfo.isIs_info_complete();
        }
    }

    final void openCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Uses the external storage root when it is mounted and the app's files directory
            // otherwise. The file name is fixed, so each new photo overwrites the last one.
            photoPath = Environment.getExternalStorageDirectory() + "/realimg.jpg";
        } else {
            photoPath = getActivity().getFilesDir() + "/realimg.jpg";
        }
        // EXTRA_OUTPUT makes the camera write the full image to photoPath, which the
        // request-code-2 branch then reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, 2);
    }

    final void openAlbum() {
        Intent intent;
        // From API 19 on, an ACTION_PICK over external images is used; older versions use
        // ACTION_GET_CONTENT with an image MIME type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // When ActivityToast.isIntentAvailable returns false, a "this phone can't pick from the album" message
            // is shown, the device model is reported as an error and nothing is launched.
            if (!ActivityToast.isIntentAvailable(getActivity(), Intent.ACTION_PICK)) {
                ToastUtil.show(getActivity(), "很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
                MobclickAgent.reportError(EDUApplication.getInstance(), "openSystemAlbum fail model " + Build.MODEL);
                return;
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Before API 19, the intent is checked directly with resolveActivity; a null result
            // takes the same message-and-report path.
            if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
                ToastUtil.show(getActivity(), "很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
                MobclickAgent.reportError(EDUApplication.getInstance(), "openSystemAlbum fail model " + Build.MODEL);
                return;
            }
        }
        // The picked image comes back under request code 5 and is sent to cropImage.
        startActivityForResult(intent, 5);
    }

    @Override
    public void onClick(View view) {
        // Every branch except the grade branch's early exit first checks NetworkUtil.isNetworkAvailable and
        // otherwise shows a "no network" toast.
        switch (view.getId()) {
            case R.id.avatar_rl: {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    String[] alert = {"拍照", "从相册选择"};
                    // Offers "take photo" or "choose from album"; PhotoChoiceListener gets the
                    // fragment so it can act on the choice.
                    ChoiceDialog dialog = new ChoiceDialog(getActivity(), "选择图片", alert,
                            new PhotoChoiceListener(this));
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
                }
                break;
            }
            case R.id.name_rl: {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getActivity(), UpdateNameAndSchoolActivity.class);
                    intent.putExtra("type", "name");
                    intent.putExtra("phone", userInfo.getMobile());
                    intent.putExtra("login_name", userInfo.getLoginname());
                    // Request code 0 is not matched in the result switch, so the editor's result
                    // is handled by the result-code dispatch at the end of onActivityResult.
                    startActivityForResult(intent, 0);

                } else {
                    ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
                }
                break;
            }

            case R.id.school_rl: {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // A school can only be chosen after the area is set: province id and city id
                    // must not be -1, and the province name must not be empty.
                    if(userInfo.getProvince_id() == -1 || userInfo.getCity_id() == -1 || "".equals(userInfo.getEdu_province())){
                        ToastUtil.show(getActivity(), "请先设置所在地区！");
                    }else {
                        Intent intent = new Intent(getActivity(), SetSchoolActivity.class);
                        startActivityForResult(intent, 20);
                    }
                } else {
                    ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
                }
                break;
            }

            case R.id.grade_rl: {
                // When ActivityToast.isFastClick() returns true the click is dropped before any dialog
                // opens.
                if (ActivityToast.isFastClick()) {
                    break;
                }

                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // Grades are the tags whose parent_id is 1; their numeric ids become strings
                    // in GradeItem.
                    final ArrayList<TagModel> tags = TagDao.getTags(getActivity());
                    ArrayList<GradeItem> gradelist = new ArrayList<GradeItem>();
                    for (TagModel tag : tags) {
                        if (tag.parent_id == 1) {
                            GradeItem item = new GradeItem();
                            item._id = tag._id + "";
                            item.name = tag.name;
                            gradelist.add(item);
                        }
                    }
                    // Derived only while gradeIndex is still -1. For example, a stored grade of
                    // "初二" gives index 2, which the picker uses as its starting selection; an
                    // empty or unlisted grade leaves -1.
                    if (-1 == gradeIndex) {
                        String edu_grade = "";
                        UserInfo sessionInfo = UserSession.getUserInfo(getActivity());
                        if (sessionInfo != null) {
                            edu_grade = sessionInfo.getEdu_grade();
                        }
                        if (StringUtils2.isEmpty(edu_grade))
                            gradeIndex = -1;
                        else if ("小学".equals(edu_grade))
                            gradeIndex = 0;
                        else if ("初一".equals(edu_grade))
                            gradeIndex = 1;
                        else if ("初二".equals(edu_grade))
                            gradeIndex = 2;
                        else if ("初三".equals(edu_grade))
                            gradeIndex = 3;
                        else if ("高一".equals(edu_grade))
                            gradeIndex = 4;
                        else if ("高二".equals(edu_grade))
                            gradeIndex = 5;
                        else if ("高三".equals(edu_grade))
                            gradeIndex = 6;
                    }

                    // GradeSelectListener gets the fragment to handle the picked grade.
                    GradePickerDialog dialog = new GradePickerDialog(getActivity(), "选择年级", gradeIndex, "取消", "确定", gradelist, new GradeSelectListener(this));
                    dialog.show();
                } else {
                    ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
                }

                break;
            }

            case R.id.area_rl: {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getActivity(), AreaChoiceActivity.class);
                    // The "result" object of accountJson is forwarded as a string only when
                    // accountJson is set. A JSON error is logged and the chooser opens without it.
                    if (accountJson != null) {
                        try {
                            String account_json = ((JSONObject) accountJson.get("result")).toString();
                            intent.putExtra("account_json", account_json);
                        } catch (JSONException e) {
                            LogUtil.e(className, String.valueOf(e));
                        }
                    }
                    // The chooser's result arrives under request code 100 and is handled by the
                    // result-code branch for 100.
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
                }
                break;

            }

            case R.id.gender_rl: {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getLayoutInflater(getArguments());
                    View dialogView = inflater.inflate(R.layout.per_gender, null);
                    builder.setView(dialogView);
                    // builder.show() returns the live dialog, which both gender listeners receive
                    // along with the fragment.
                    final AlertDialog dialog = builder.show();

                    ImageView boy = (ImageView) dialogView.findViewById(R.id.gender_boy);
                    ImageView girl = (ImageView) dialogView.findViewById(R.id.gender_girl);

                    boy.setOnClickListener(new MaleClickListener(this, dialog));

                    girl.setOnClickListener(new FemaleClickListener(this, dialog));
                } else {
                    ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
                }

                break;
            }

            case R.id.invite_rl: {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // Request code 23; an OK result hides the invite row.
                    startActivityForResult(new Intent(getActivity(), InviteInputActivity.class),
                        23);
                } else {
                    ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
                }
                break;
            }

            case R.id.password_rl: {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChangePwdActivity.class);
                    // Started without a request code, so no result comes back to this fragment.
                    startActivity(intent);
                } else {
                    ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
                }

                break;
            }

            case R.id.exit_btn: {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // The session token from UserSession.getToken is read first. It is passed to
                    // apiClient.logout after ExitConfirmListener is registered as the callback.
                    String token = UserSession.getToken(getActivity());
                    if (null != getActivity()) {
                        ApiClient apiClient = new ApiClient(getActivity());
                        apiClient.setCallback(new ExitConfirmListener(this));
                        apiClient.logout(token);
                    }
                } else {
                    ToastUtil.show(getActivity(), "没有网络了，检查下吧！");
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * Builds the request body for one field group: 1 avatar URL, 2 login name, 3 gender, 4 area
     * plus school, 5 grade. Any other flag sends empty params. Every flag goes through the same
     * ProfileUploadCallback.
     */
    public final void uploadProfileField(int flag) {
        RequestParams params = new RequestParams();
        if (flag == 1) {
            AppConfig.upload_by_self = true;
            params.put("profile_image_url", userInfo.getProfile_image_url());
        } else if (flag == 2) {
            if (!TextUtils.isEmpty(loginName)) {
                // The login name is added only when it is non-empty and differs from the stored
                // one; otherwise the request still goes out with no login-name parameter.
                if (!userInfo.getLoginname().equals(loginName))
                    params.put("loginname", loginName);
            }
        } else if (flag == 3) {
            if (genderView.getText().equals("男")) {
                params.put("gender", "1");
            } else {
                params.put("gender", "2");
            }
        } else if (flag == 4) {

            // Area and school are sent together as one tuple, with the numeric ids converted to
            // strings. The school is sent cleared and its label reset to its gray prompt because
            // the school belongs to the old area.
            params.put("edu_province", userInfo.getEdu_province());
            params.put("province_id", userInfo.getProvince_id() + "");
            params.put("edu_city", userInfo.getEdu_city());
            params.put("city_id", userInfo.getCity_id() + "");
            params.put("area_id", userInfo.getArea_id() + "");
            params.put("edu_area", userInfo.getEdu_area() + "");
            params.put("edu_school", "");
            params.put("edu_school_id", "-1");
            schoolView.setText("请设置学校");
            schoolView.setTextColor(Color.rgb(174, 174, 174));
        } else if (flag == 5) {
            // The grade name and its id, as set on userInfo by the grade result.
            params.put("edu_grade", userInfo.getEdu_grade());
            params.put("edu_grade_id", userInfo.getEdu_grade_id());
        }

        ApiClient apiClient = new ApiClient(getActivity());
        apiClient.setCallback(new ProfileUploadCallback(this));
        apiClient.updateUserInfo(params);
    }

    /**
     * Relies on userInfo already holding the new login name; onActivityResult sets it just before
     * calling this. The request itself is issued by apiClient.loadUserInfo() with LoginNameUpdateCallback as
     * the callback.
     */
    public final void saveLoginName(){
        ApiClient apiClient = new ApiClient(getActivity());
        apiClient.setCallback(new LoginNameUpdateCallback(this));
        apiClient.loadUserInfo();
    }

    private void cropImage(Uri uri) {

        try {

            // The crop action is not present on every device; a missing handler is caught below,
            // where a message is shown and the device model is reported.
            Intent intent = new Intent("com.android.camera.action.CROP");

            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX , aspectY :宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            // outputX , outputY : 截切后的图片宽高
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);

            intent.putExtra("scale", true);
            // return-data puts the cropped bitmap in the result extras under "data", which the
            // request-code-4 branch reads.
            intent.putExtra("return-data", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("scaleUpIfNeeded", true);

            intent.setData(uri);
            startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(getActivity(), "您的手机不支持图片裁剪功能，请安装图片裁剪软件。");
            MobclickAgent.reportError(EDUApplication.getInstance(), "cropImage ActivityNotFound model " + Build.MODEL);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are keyed by the class name and must stay paired with onPause so the
        // analytics page view is closed.
        MobclickAgent.onPageStart(PersonalDetailFragment.class.getName()); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PersonalDetailFragment.class.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes 2, 3, 4 and 5, and an OK result for 23, return from inside the switch.
        // Everything else, including 0, 20 and 100, falls through to the result-code dispatch
        // below.
        switch (requestCode) {
            case 2:// 拍照
                if (resultCode == Activity.RESULT_OK) {
                    // 保存图片
                    String url = null;
                    try {
                        // Copies the photo at photoPath into the media store and returns its
                        // content URI as a string. Only a non-null URI goes on to cropping.
                        url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), photoPath, "temp", "");
                        if (url != null)
                            cropImage(Uri.parse(url));
                    } catch (FileNotFoundException e) {
                        ToastUtil.show(getActivity(), "保存图片出现问题");
                    }
                }
                return;
            case 3:// 选择图片
                // Result 1001 opens the camera, 0 opens the album, and OK handles either a remote
                // URL extra or a local image URI.
                if (resultCode == 1001) {
                    openCamera();
                } else if (resultCode == 0) {
                    openAlbum();
                } else if (resultCode == Activity.RESULT_OK) {
                    if(data != null){
                        if(data.getStringExtra("url") != null){
                            String url = data.getStringExtra("url");
                            // A remote URL is saved on userInfo and uploaded through flag 1.
                            userInfo.setProfile_image_url(url);
                            uploadProfileField(1);
                        }
                    }
                    //本地上传
                    if (null != data && null != data.getData()) {
                        // A local image is only previewed here; this branch does not upload it.
                        Bitmap picked = loadBitmap(data.getData());
                        Bitmap bitmap = BitmapUtil.toRoundBitmap(picked);
                        avatarView.setImageBitmap(bitmap);
                    }
                }
                return;
            case 4:// 截图
                if (null != data && null != data.getExtras()) {
                    // The bitmap comes from the "data" extra set by cropImage. The version
                    // returned by BitmapUtil.toRoundBitmap is displayed, while the unprocessed bitmap is
                    // passed to apiClient.uploadAvatar with AvatarUploadCallback.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        Bitmap roundBitmap = BitmapUtil.toRoundBitmap(bitmap);
                        avatarView.setImageBitmap(roundBitmap);

                        ApiClient apiClient = new ApiClient(getActivity());
                        apiClient.setCallback(new AvatarUploadCallback(this));
                        apiClient.uploadAvatar(bitmap);
                    }
                }
                return;
            case 5:// 系统相册
                // A picked image goes to cropImage; with no data the result is passed to the
                // superclass.
                if (null != data && null != data.getData()) {
                    if (null != data && null != data.getData()) {
                        cropImage(data.getData());
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                return;
            case 20:
                // Only when UserSession.isLoggedIn returns true is userInfo reloaded from the session and
                // the school label refreshed.
                if(UserSession.isLoggedIn(getActivity())){
                    userInfo=UserSession.getUserInfo(getActivity());
                    if (userInfo.getEdu_school().toString().length() > 0){
                        schoolView.setText(userInfo.getEdu_school().toString());
                        schoolView.setTextColor(Color.rgb(51, 51, 51));
                    }else{
                        schoolView.setText("请设置学校");
                        schoolView.setTextColor(Color.rgb(174,174,174));
                    }
                }
                // break rather than return, so this result also reaches the result-code dispatch
                // below.
                break;
            case 23:

                if (resultCode == Activity.RESULT_OK) {
                    // update ui
                    rootView.findViewById(R.id.invite_rl).setVisibility(View.GONE);
                    return;
                }
                break;
        }


        // Dispatches on the result code, not the request code. For example, the area chooser
        // started with request code 100 and returning result 100 reaches the area branch here.
        if (null != data) {
            // A grade result updates the label and userInfo. The grade id is parsed only when
            // non-empty, and nothing is uploaded in this branch.
            if (resultCode == 10001) {
                String grade = data.getStringExtra("edu_grade");
                String gradeId = data.getStringExtra("grade_id");
                gradeView.setText(grade);
                gradeView.setTextColor(getResources().getColor(R.color.G1));
                userInfo.setEdu_grade(grade);
                if (!TextUtils.isEmpty(gradeId))
                    userInfo.setEdu_grade_id(Integer.parseInt(gradeId));
            } else if (resultCode == 0) {
                // The new name comes from the "str" extra. UiRefreshTask is posted on the UI
                // thread, and userInfo is updated before saveLoginName sends it.
                loginName = data.getStringExtra("str");
                getActivity().runOnUiThread(new UiRefreshTask(this));

                userInfo.setLoginname(this.loginName);
                saveLoginName();
            } else if (resultCode == 111) {
            } else if (resultCode == 100) {
                String edu_province = "";
                String province_id = "";
                String edu_city = "";
                String city_id = "";
                Bundle bundle = data.getExtras();
                if (null != bundle) {
                    edu_province = bundle.getString("edu_province");
                    province_id = bundle.getString("province_id");
                    edu_city = bundle.getString("edu_city");
                    city_id = bundle.getString("city_id");

                    // province_id and city_id must be numeric strings; Integer.parseInt throws
                    // otherwise.
                    userInfo.setProvince_id(Integer.parseInt(province_id));
                    userInfo.setCity_id(Integer.parseInt(city_id));
                    userInfo.setEdu_province(edu_province);
                    userInfo.setEdu_city(edu_city);
                    areaView.setText(edu_province + "-" + edu_city);
                    areaView.setTextColor(getResources().getColor(R.color.G1));
                    // Flag 4 uploads the new area together with the current school fields, and the
                    // school label then returns to its gray prompt.
                    uploadProfileField(4);

                    schoolView.setText("请设置学校");
                    schoolView.setTextColor(Color.rgb(174, 174, 174));
                }
            }
        }
    }


    /**
     * 读取图片
     *
     * @param uri
     */
    private Bitmap loadBitmap(Uri uri) {
        // Returns null when the content resolver cannot decode the URI; the exception message, the
        // URI and the exception are logged first.
        Bitmap bm = null;
        try {
            bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
        } catch (Exception e) {
            LogUtil.e("[Android]", e.getMessage());
            LogUtil.e("[Android]", "目录为：" + uri);
            LogUtil.e(className, String.valueOf(e));
        }
        return bm;
    }
}
