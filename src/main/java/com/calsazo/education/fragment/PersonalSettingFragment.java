/*
 * Builds the "me" page and keeps its header in step with the session. onResume asks ApiClient for
 * the user info whenever the user is logged in, and onSuccess keeps the answer, saves it to the
 * session and draws the name and avatar. A logged-out user gets a placeholder and a null userInfo,
 * which the header and invite taps test so they can prompt for login instead. A grid tap starts
 * the screen at the same position in ITEM_SCREENS.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.AnswerEarnScoresActivity;
import com.calsazo.education.AudioWalletActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.InteractionStudyListActivity;
import com.calsazo.education.MyDynamicActivity;
import com.calsazo.education.OpsActivity;
import com.calsazo.education.PersonalDetailActivity;
import com.calsazo.education.SettingActivity;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.ShareDialog;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The "me" page: the signed-in user (opens the profile), the grid of the user's places and the
 * invitation of friends with the user's invite code. The user info is loaded again each time the
 * page shows.
 */
public class PersonalSettingFragment extends FrameFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, DataCallback {
    /** The grid's screens by position; 积分兑礼品 (5) names none. */
    static final Class<?>[] ITEM_SCREENS = {InteractionStudyListActivity.class, OpsActivity.class,
            MyDynamicActivity.class, AudioWalletActivity.class, AnswerEarnScoresActivity.class, null,
            SettingActivity.class};

    /** The count shown on 逛逛; none while empty. */
    String strollCount;
    private View view;
    private ImageView avatarView;
    private TextView nameView;
    /**
     * Null until the info loads and while logged out; onClick depends on that.
     */
    private UserInfo userInfo;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The view is kept because initData looks up its children from it later.
        view = inflater.inflate(R.layout.personal_setting, null);
        return view;
    }

    @Override
    protected final void initData() {
        avatarView = (ImageView) view.findViewById(R.id.me_avatar);
        nameView = (TextView) view.findViewById(R.id.me_name);
        view.findViewById(R.id.me_header).setOnClickListener(this);
        view.findViewById(R.id.me_invite).setOnClickListener(this);
        GridView grid = (GridView) view.findViewById(R.id.me_grid);
        // The cells come from PersonalSettingAdapter; their order must match ITEM_SCREENS, because
        // taps index that array by position.
        grid.setAdapter(new PersonalSettingAdapter(this));
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so changes made on other screens show when the user comes
        // back.
        if (UserSession.isLoggedIn(getActivity())) {
            ApiClient client = new ApiClient(getActivity());
            client.setCallback(this);
            client.loadUserInfo();
        } else {
            // Dropping userInfo makes header and invite taps prompt for login.
            userInfo = null;
            avatarView.setImageResource(R.drawable.ic_gray);
            nameView.setText("登录/注册");
        }
    }

    @Override
    public final void onSuccess(Object data) {
        userInfo = (UserInfo) data;
        UserSession.setUserInfo(getActivity(), userInfo);
        // An empty login name falls back to the mobile number.
        nameView.setText(TextUtils.isEmpty(userInfo.getLoginname()) ? userInfo.getMobile() : userInfo.getLoginname());
        // Without a picture URL the avatar is picked by gender: 2 shows the girl, 1 the boy, and
        // any other value the gray one.
        if (!TextUtils.isEmpty(userInfo.getProfile_image_url())) {
            ImageLoader.getInstance().displayImage(userInfo.getProfile_image_url(), avatarView, EDUApplication.grayOptions, null);
        } else {
            avatarView.setImageResource(userInfo.getGender() == 2 ? R.drawable.ic_girl
                    : userInfo.getGender() == 1 ? R.drawable.ic_boy : R.drawable.ic_gray);
        }
    }

    @Override
    public final void onFailure(Object data) {
    }

    @Override
    public void onClick(View v) {
        if (userInfo == null) {
            ToastUtil.showLoginPrompt(getActivity());
        } else if (v.getId() == R.id.me_header) {
            startActivity(new Intent(getActivity(), PersonalDetailActivity.class).putExtra("userInfo", userInfo));
        } else {
            // The invite text includes the user's invite code; 2 is passed as given.
            ShareDialog dialog = new ShareDialog(getActivity(), "邀请好友", 2,
                    "邀请码：" + userInfo.getInvite_code() + "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！",
                    "http://www.demo-app.example/images/logo.png", "http://download.example/html/download.html");
            dialog.show();
            dialog.init();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        // Position 5 has no screen, so a tap on it does nothing; the grid must not have more cells
        // than ITEM_SCREENS has entries.
        if (ITEM_SCREENS[position] != null) {
            startActivity(new Intent(getActivity(), ITEM_SCREENS[position]));
        }
    }
}
