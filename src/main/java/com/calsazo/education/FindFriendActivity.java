/*
 * Hosts three tabbed pages backed by FindFriendPagerAdapter inside a TabPageViewLearnCircle,
 * inserted into the rank_list_activity layout. The first tab is selected at start, and the title
 * is set in code. The right title button opens a LocatingDialog that is created on the first tap
 * and refreshed on later taps.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.FindFriendPagerAdapter;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.LocatingDialog;
import com.calsazo.education.widget.TabPageViewLearnCircle;

public class FindFriendActivity extends BaseFragmentActivity {

    private TabPageViewLearnCircle tabView;
    private FindFriendPagerAdapter pagerAdapter;
    /**
     * One title per tab, passed to the tab view in display order together with the pager adapter.
     */
    private String[] tabTitles = new String[]{"谁想加你", "谁在赞你", "通讯录"};

    LocatingDialog locatingDialog;

    /**
     * context must be an Activity; any other Context fails the cast with a ClassCastException.
     */
    public static void start(Context context) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, FindFriendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentLayout = (ViewGroup) View.inflate(this, R.layout.rank_list_activity, null);
        pagerAdapter = new FindFriendPagerAdapter(getSupportFragmentManager(), this);
        tabView = new TabPageViewLearnCircle(this, tabTitles, pagerAdapter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // Index 0 makes the tab view the layout's first child, drawn beneath the views the layout
        // already holds.
        contentLayout.addView(tabView.getView(), 0, params);
        tabView.selectTab(0);
        setContentView(contentLayout);

        // mTitleTv belongs to the base class; setting it here gives this screen its title text.
        mTitleTv.setText("找好友");
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.location_findfriend_selector;
    }

    @Override
    public void onRightClicked() {
        // Rapid repeated taps, as judged by isFastClick, are ignored.
        if (!ActivityToast.isFastClick()) {
            if (locatingDialog == null) {
                // Button type 1 dismisses the dialog and type 2 refreshes the location; other
                // types do nothing.
                locatingDialog = new LocatingDialog(this, "正在定位", "我知道了", "刷新位置", new LocatingDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(LocatingDialog dialog, int type) {
                        switch (type) {
                            case 1:
                                dialog.dismiss();
                                break;
                            case 2:
                                dialog.refresh();
                                break;

                            default:
                                break;
                        }
                    }
                });
                locatingDialog.setCanceledOnTouchOutside(true);
            } else {
                // A later tap refreshes the existing dialog instead of building a new one.
                locatingDialog.refresh();
            }
            // show is called only when the dialog is not already on screen.
            if (!locatingDialog.isShowing()) {
                locatingDialog.show();
            }
        }

    }

}
