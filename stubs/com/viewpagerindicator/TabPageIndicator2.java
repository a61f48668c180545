// Stand-in for the TabPageIndicator2 variant of ViewPagerIndicator (com.viewpagerindicator): setCurrentItem(int)
// selects a tab, setOnTabClickListener(View.OnClickListener) is told of tab clicks.
// The tabs are the indicator's child views, as the layout (or addView) puts them; a clicked tab becomes the
// selected one and is handed to the listener.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabPageIndicator2 extends LinearLayout {

    private int selectedIndex;
    private View.OnClickListener tabClickListener;

    private final View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View tab) {
            setCurrentItem(indexOfChild(tab));
            if (tabClickListener != null) {
                tabClickListener.onClick(tab);
            }
        }
    };

    public TabPageIndicator2(Context context) {
        super(context);
    }

    public TabPageIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View tab) {
        super.onViewAdded(tab);
        tab.setOnClickListener(tabClick);
        tab.setSelected(indexOfChild(tab) == selectedIndex);
    }

    /** Selects the tab at index. */
    public void setCurrentItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /** Sets the listener that is told of tab clicks. */
    public void setOnTabClickListener(View.OnClickListener listener) {
        tabClickListener = listener;
    }
}
