/*
 * Entry screen with four tiles. Two open EnterCircleActivity with tag_id 2 or 1, a third opens it
 * with no tag for logged-in users, and the fourth opens the message list. onCreate starts a config
 * request and an unread-count startup request, each with a callback that holds this activity.
 * initPager builds a banner pager from imageUrls and imageTitles. Each onResume sets running and
 * starts a new AutoSlideRunnable thread, and onPause and onDestroy set running back to false.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.ConfigRequest;
import com.calsazo.education.request.StartupRequest;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The HandlerLeak lint warning is suppressed for EnterHandler, which holds this activity; its
 * pending messages are cleared in onDestroy.
 */
@SuppressLint("HandlerLeak")
public class EnterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final String className = EnterActivity.class.getName();
    String[] imageUrls;
    String[] imageTitles;
    ArrayList<View> pageViews = null;
    ViewPager viewPager = null;
    ViewGroup indicatorLayout = null;
    ImageView[] indicatorImages = null;
    ImageBannerHelper bannerHelper = null;
    int pageCount;
    boolean running = true;
    /**
     * advanceSlide keeps this in the range 0 to pageCount-1 once the pager exists.
     */
    AtomicInteger slideIndex = new AtomicInteger(0);
    boolean initialized = false;
    TextView countView;
    int unreadCount;

    Context context;

    final Handler handler = new EnterHandler(this);

    /**
     * imageUrls must be set before this is called, because its length fixes pageCount and the size
     * of the indicator array.
     */
    void initPager() {
        pageViews = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.viewGroup);
        pageCount = imageUrls.length;
        indicatorImages = new ImageView[pageCount];
        bannerHelper = new ImageBannerHelper(this, imageUrls, imageTitles);
        bannerHelper.initDots(pageCount);
        indicatorLayout = (ViewGroup) findViewById(R.id.layout_circle_images);
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(bannerHelper.createImageView(i));
            indicatorImages[i] = bannerHelper.createDot(i);
            // Each dot is wrapped before it is added, so the indicator row holds one wrapper for
            // each page.
            indicatorLayout.addView(bannerHelper.wrapView(indicatorImages[i]));
        }
        viewPager.setAdapter(new BannerPagerAdapter(this));
        viewPager.setOnPageChangeListener(new EnterPageChangeListener(this));
        initialized = true;
    }

    // Moves to the next banner page, wrapping around at the end, then waits before the next slide.
    void advanceSlide() {
        // With 3 pages, index 2 increments to 3, which exceeds length-1 = 2, so 3 - 3 gives 0.
        // Before initPager, indicatorImages is null and the index only grows.
        slideIndex.incrementAndGet();
        if (indicatorImages != null && slideIndex.get() > indicatorImages.length - 1) {
            slideIndex.getAndAdd(-pageCount);
        }
        try {
            // The 3000 ms sleep blocks whichever thread calls this method.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter);

        context = this;

        countView = (TextView) findViewById(R.id.count);

        ConfigRequest configRequest = new ConfigRequest(context);
        configRequest.setCallback(new ConfigCallback(this));
        configRequest.load();

        findViewById(R.id.ming_rl).setOnClickListener(this);
        findViewById(R.id.meng_rl).setOnClickListener(this);
        findViewById(R.id.post_rl).setOnClickListener(this);
        findViewById(R.id.msg_rl).setOnClickListener(this);

        StartupRequest startupRequest = new StartupRequest(this);
        startupRequest.setCallback(new EnterUnreadCallback(this));
        startupRequest.load(3);
    }

    @Override
    public void onResume() {
        super.onResume();

        final Intent intent = getIntent();
        // The extra is removed after logging, so a later resume with the same intent does not
        // count the push entry a second time.
        if (intent != null && intent.hasExtra("type")) {
            MobclickAgent.onEvent(context, "PushEnter_Banner");
            TCAgent.onEvent(context, "PushEnter_Banner");
            intent.removeExtra("type");
        }


        running = true;
        Thread imageSlideThread = new Thread(new AutoSlideRunnable(this));
        imageSlideThread.start();
    }

    @Override
    protected void onDestroy() {
        running = false;

        // Dropping every queued callback and message keeps handler work from reaching the activity
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);

        // Walks from the last page to the first, removing by index from the end so the remaining
        // indices stay valid; with 3 pages it removes indices 2, 1, 0. For each LinearLayout page,
        // the drawing-cache bitmap of its first child ImageView is recycled before the page's
        // views are removed.
        if (pageViews != null) {
            int size = pageViews.size() - 1;
            for (int i = 0; i <= size; i++) {
                View view = pageViews.get(size - i);
                if (view instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout) view;
                    View firstChild = layout.getChildAt(0);
                    if (firstChild instanceof ImageView) {
                        Bitmap bmp = ((ImageView) firstChild).getDrawingCache();
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                    layout.removeAllViews();
                }
                pageViews.remove(size - i);
            }
            pageViews = null;
        }

        super.onDestroy();
    }

    @Override
    public int titleRes() {
        return R.string.enter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ming_rl:
                Intent intent = new Intent(this, EnterCircleActivity.class);
                intent.putExtra("tag_id", "2");
                startActivity(intent);
                break;
            case R.id.meng_rl:
                intent = new Intent(this, EnterCircleActivity.class);
                intent.putExtra("tag_id", "1");
                startActivity(intent);
                break;
            case R.id.post_rl:
                // Logged-out users get a login prompt instead of the screen.
                if (UserSession.isLoggedIn(context)) {
                    intent = new Intent(this, EnterCircleActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showLoginPrompt(context);
                }
                break;
            case R.id.msg_rl:
                if (UserSession.isLoggedIn(context)) {
                    // Only when unreadCount is above zero, the badge is cleared and a system
                    // message count of 0 is stored before the list opens.
                    if (unreadCount > 0) {
                        countView.setText("");
                        countView.setVisibility(View.GONE);

                        UserSession.setSystemMessageCount(this, 0);
                    }

                    intent = new Intent(this, MessageListActivity.class);
                    intent.putExtra("section", 3);
                    startActivity(intent);
                } else {
                    ToastUtil.showLoginPrompt(context);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child that returns RESULT_OK closes this screen, and other results leave it open.
        if (resultCode == RESULT_OK) finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        running = false;
    }
}
