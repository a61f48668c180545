package com.calsazo.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.education.studyking.R;

/**
 * A fragment built from getLayoutId(), under a title bar of its own when shouldShowTitle() says
 * so: initTitleBar() fills the bar, whose left and right buttons call onLeftClicked and
 * onRightClicked, then initViews(root) binds the page.
 */
public abstract class MyBaseFragment extends Fragment {
    private TextView leftButton;
    private TextView titleText;
    private TextView rightButton;

    protected abstract int getLayoutId();

    protected abstract boolean shouldShowTitle();

    protected abstract void initTitleBar();

    protected abstract void initViews(View root);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        if (shouldShowTitle()) {
            root = inflater.inflate(R.layout.my_base_fragment, container, false);
            leftButton = (TextView) root.findViewById(R.id.base_title_left);
            titleText = (TextView) root.findViewById(R.id.base_title_text);
            rightButton = (TextView) root.findViewById(R.id.base_title_right);
            TitleClickListener titleListener = new TitleClickListener(this);
            leftButton.setOnClickListener(titleListener);
            rightButton.setOnClickListener(titleListener);
            inflater.inflate(getLayoutId(), (ViewGroup) root.findViewById(R.id.base_content), true);
            initTitleBar();
        } else {
            root = inflater.inflate(getLayoutId(), container, false);
        }
        initViews(root);
        return root;
    }

    protected final void showLeftButton() {
        leftButton.setVisibility(View.VISIBLE);
    }

    protected final void setTitleText(String title) {
        titleText.setText(title);
    }

    protected final void setRightText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
    }

    /** The title bar's left button was tapped; the subclass decides what it does. */
    public void onLeftClicked(View v) {
    }

    /** The title bar's right button was tapped; the subclass decides what it does. */
    public void onRightClicked(View v) {
    }

    /** Routes title-bar taps, so the subclass keeps onClick for its own views. */
    static final class TitleClickListener implements View.OnClickListener {
        final MyBaseFragment fragment;

        TitleClickListener(MyBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (v == fragment.leftButton) {
                fragment.onLeftClicked(v);
            } else {
                fragment.onRightClicked(v);
            }
        }
    }
}
