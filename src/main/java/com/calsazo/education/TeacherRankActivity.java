/*
 * Shows the teacher ranking in a TeacherRankFragement, with two top-right actions: the outer one
 * opens teacher search and the inner one opens the QR code screen.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.TeacherRankFragement;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

/**
 * Title: TeacherRankActivity
 * @Package com.calsazo.education
 * @Description: 名师排行
 */
public class TeacherRankActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * This activity itself, kept for the network check, the toast and the search intent.
     */
    private Context context;
    private TeacherRankFragement rankFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_teacher_rank);
        // The fragment is added even without a network. That case only shows a toast and does not
        // finish. A recreated screen keeps the fragment the system restored.
        if (savedInstanceState == null) {
            rankFragment = new TeacherRankFragement();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_teacher_rank, rankFragment).commitAllowingStateLoss();
        }

        // The right text view is hidden. The right-side actions come through onRightClicked and
        // onRightInnerClicked instead.
        rightTv.setVisibility(View.GONE);
        boolean hasNet = NetworkUtil.isNetworkAvailable(context);
        if (!hasNet) {
            ToastUtil.showToast(context, "没有网络了，检查一下吧！");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String title() {
        return "名师排行";
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.search_click;
    }

    @Override
    public int rightInnerBtnRes() {
        return R.drawable.selector_qr_btn;
    }

    @Override
    public void onRightClicked() {
        // Opens search on every tap, without the click check the inner action uses.
        startActivity(new Intent(context, SearchTeacherActivity.class));
    }

    @Override
    public void onRightInnerClicked() {
        // The QR screen opens only when ActivityToast.isFastClick returns false.
        if (!ActivityToast.isFastClick()) {
            Intent intent = new Intent(this, QRCodeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
