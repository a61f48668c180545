/*
 * Title bar that inflates its own layout into itself and offers left, middle and right slots, each
 * a FrameLayout holding one caller view at a time. Setting a slot makes it visible, replaces its
 * contents, tags the container true and sends the view's clicks to onClick. onClick forwards each
 * click to the TopBarListener according to the clicked view's own Integer tag.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.education.studyking.R;

public class TopBar extends FrameLayout implements View.OnClickListener {


    private RelativeLayout titleContainer;
    private FrameLayout leftContainer;
    private FrameLayout middleContainer;
    private FrameLayout rightContainer;

    /**
     * Static, so each new TopBar overwrites the value that every instance sees.
     */
    static Context context;

    private TopBarListener listener = null;

    public TopBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Inflating with this as root adds the layout's children directly, so the slot lookups below
     * find them.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.ab_topbar, this);

        leftContainer = (FrameLayout)findViewById(R.id.fl_title_left);
        middleContainer = (FrameLayout)findViewById(R.id.fl_title_middle);
        rightContainer = (FrameLayout)findViewById(R.id.fl_title_right);
        titleContainer = (RelativeLayout) findViewById(R.id.rl_title);
    }

    /**
     * leftView must be non-null. The container is tagged Boolean true, while onClick reads the tag
     * of the child view.
     */
    public final void setLeftView(View leftView) {
        if(leftContainer.getVisibility() != View.VISIBLE) {
            leftContainer.setVisibility(View.VISIBLE);
        }
        leftContainer.removeAllViews();
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftView.setOnClickListener(this);
        leftContainer.addView(leftView);
        leftContainer.setTag(true);
    }

    /**
     * Unlike the left and right setters, a null view is ignored and the slot is left as it was.
     */
    public final void setMiddleView(View middleView) {
        if (middleView != null) {
            if(middleContainer.getVisibility() != View.VISIBLE) {
                middleContainer.setVisibility(View.VISIBLE);
            }
            middleContainer.removeAllViews();
            middleView.setOnClickListener(this);
            middleContainer.addView(middleView);
            middleContainer.setTag(true);
        }
    }

    /**
     * rightView must be non-null; any view already in the slot is removed first.
     */
    public final void setRightView(View rightView) {
        if(rightContainer.getVisibility() != View.VISIBLE) {
            rightContainer.setVisibility(View.VISIBLE);
        }
        rightContainer.removeAllViews();
        rightView.setOnClickListener(this);
        rightContainer.addView(rightView);
        rightContainer.setTag(true);
    }

    @Override
    public void onClick(View v) {
        // 按view的tag分发点击事件
        switch ((Integer) v.getTag()) {
            case 1:
                listener.onLeftClick(v);
                break;
            case 3:
                listener.onRightClick(v);
                break;
        }
    }

    public final void setListener(TopBarListener listener) {
        this.listener = listener;
    }
}
