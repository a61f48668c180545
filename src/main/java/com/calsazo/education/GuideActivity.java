/*
 * Shows the new-features guide with a frame animation playing on the person image. Only the enter
 * text has a click listener. Tapping it opens HomeActivity with a fade transition and finishes
 * this activity, so Back does not return here.
 */
package com.calsazo.education;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;

// 新特性的界面
public class GuideActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout featureLayout;
    private RelativeLayout allLayout;
    private ImageView personImage;
    private AnimationDrawable personAnimation;
    int page =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        allLayout=(RelativeLayout)findViewById(R.id.layout_guide_all);
        featureLayout=(RelativeLayout)findViewById(R.id.img_new_feature1);
        TextView enter = (TextView) findViewById(R.id.guide_enter);
        personImage=(ImageView)findViewById(R.id.guide_person);
        // The cast requires the image's drawable to be an AnimationDrawable, as produced by an
        // animation-list resource; any other drawable throws ClassCastException here.
        personAnimation=(AnimationDrawable)personImage.getDrawable();
        personAnimation.start();
        enter.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
        startActivity(intent);
        // Must follow startActivity so it sets the transition between this screen and
        // HomeActivity.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
