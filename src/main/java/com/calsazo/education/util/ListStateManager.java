package com.calsazo.education.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.education.studyking.R;

/**
 * Shows a list's load state in a footer row under its items: a spinner while loading, a line of
 * text for an error, an empty list or the end of the list, nothing otherwise. Once the list shows
 * rows, the loading row is gone. The list is the view given or the first ListView inside it (a
 * pull-to-refresh wrapper). The type names the list and picks the text shown when it is empty.
 */
public class ListStateManager<T extends View> implements ListDataAdapter, ViewTreeObserver.OnGlobalLayoutListener {
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_CONTENT = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_NETWORK_ERROR = 1;
    public static final int STATE_NO_NETWORK = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_INITIAL = 3;
    public static final int STATE_NO_MORE = 4;

    public static final int DEFAULT_TYPE = 0;
    public static final int TYPE_NORMAL = 0;
    public static final int MODE_LIST = 0;
    public static final int MODE_PULL_REFRESH = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_HISTORY = 3;
    public static final int TYPE_RANK = 4;
    public static final int TYPE_EVALUATE = 5;
    public static final int TYPE_AUDIO_EXERCISE = 6;
    public static final int TYPE_SUBJECT_BOOK = 7;
    public static final int TYPE_MEMBER = 8;
    public static final int TYPE_NO_SCROLL = 9;
    public static final int TEACHER_MODE = 10;
    public static final int FLAG_TEACHER = 11;
    public static final int TYPE_NEARBY_TEACHER = 12;
    public static final int TYPE_MY_TEACHER = 13;
    public static final int MODE_REQUEST_TEACHER = 14;
    public static final int MODE_RECOMMEND_TEACHER = 15;

    /** Empty-list text by type. */
    private static final String[] EMPTY_TEXTS = {"暂无数据", "暂无内容", "暂无消息", "还没有拍过题目",
            "暂无排行", "暂无评价", "暂无讲解", "还没有练习册", "还没有购买过练习册", "还没有提过问题",
            "没有找到相关老师", "TA还没有关注老师", "附近暂时没有老师", "你还没有关注老师",
            "暂时没有可以请求的老师", "暂无推荐老师"};
    /** Empty-list text by list mode of the learning circle: all, posted, commented, liked. */
    private static final String[] EMPTY_POST_TEXTS = {"暂无帖子", "还没有发布过帖子", "还没有评论过帖子", "还没有赞过帖子"};

    final int type;
    final View content;
    final View progress;
    final TextView text;
    final ListView list;

    public ListStateManager(T view, Context context, int type) {
        this.type = type;
        View footer = LayoutInflater.from(context).inflate(R.layout.list_state_view, null);
        content = footer.findViewById(R.id.list_state_content);
        progress = footer.findViewById(R.id.list_state_progress);
        text = (TextView) footer.findViewById(R.id.list_state_text);
        list = findList(view);
        list.addFooterView(footer, null, false);
        list.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setState(STATE_HIDDEN);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public void setState(int state) {
        show(state, EMPTY_TEXTS[type]);
    }

    /** Rows laid out under a loading row: the loading row goes. */
    @Override
    public void onGlobalLayout() {
        if (progress.getVisibility() == View.VISIBLE && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
            setState(STATE_HIDDEN);
        }
    }

    /** setState, with the empty text of the learning-circle list mode (0 to 3). */
    public void setStateWithMode(int state, int mode) {
        show(state, EMPTY_POST_TEXTS[mode]);
    }

    private void show(int state, String emptyText) {
        content.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_ERROR:
                text.setText("网络不给力，请稍后再试");
                break;
            case STATE_EMPTY:
                text.setText(emptyText);
                break;
            case STATE_LOADING:
                text.setText("正在加载...");
                break;
            case STATE_NO_MORE:
                text.setText("没有更多了");
                break;
            default:
                text.setText("");
        }
    }
}
