/*
 * Searches teachers by name and keeps a local history of past keywords. The history is one
 * comma-separated string in SharedPreferences, capped at ten entries, and refreshHistory shows it
 * newest first. Pressing the right text button trims the keyword, saves it to the history, hides
 * the history list and sends a page 1 search into the TeacherFragment added in onCreate. The
 * fragment then calls back through TeacherListCallback for a refresh or later pages, and every
 * request reuses the last saved keyword.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.CountSource;
import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.fragment.TeacherFragment;
import com.calsazo.education.fragment.TeacherListCallback;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.util.ListDataAdapter;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.util.ToastUtil;

public class SearchTeacherActivity extends BaseFragmentActivity implements OnClickListener, TeacherListCallback {

	private Context context = null;
	/**
	 * Returned when no history is stored. Both readers compare entries against this text to tell
	 * "no history" from real entries.
	 */
	private final String emptyHistoryText = "暂时没有搜索记录";
	private final String historyPrefsName = "search_history";
	private final String historyKey = "history";
	FrameLayout listContainer;
	FrameLayout resultContainer;
	private ListView resultListView;
	private View emptyView;
	private SearchHistoryAdapter historyAdapter;
	private TeacherFragment teacherFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_search);
		searchLayout.setVisibility(View.VISIBLE);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setBackgroundResource(R.drawable.selector_egde_black_default_white_pressed);
		ColorStateList csl = this.getResources().getColorStateList(R.color.selector_text_normal_black_pressed_w1);
		rightTv.setTextColor(csl);
		etSearch.addTextChangedListener(searchWatcher);
		etSearch.requestFocus();
		listContainer = (FrameLayout) findViewById(R.id.layout_search_list);
		resultListView = (ListView) findViewById(android.R.id.list);
		emptyView = findViewById(android.R.id.empty);
		// The empty view is shown whenever the history adapter has no items.
		resultListView.setEmptyView(emptyView);
		refreshHistory();
		ivSearchCancel.setVisibility(View.GONE);
		ivSearchCancel.setOnClickListener(this);
		resultContainer = (FrameLayout) findViewById(R.id.fragment_teacher_search_result);
		// The result fragment is added to a container that stays hidden until the first search.
		teacherFragment = TeacherFragment.newInstance(1);
		teacherFragment.setCallback(this);
		// commitAllowingStateLoss lets the add run even after the state has been saved, at the
		// cost of losing it on restore.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_teacher_search_result, teacherFragment).commitAllowingStateLoss();
		ToastUtil.focusInput(this, etSearch);
		etSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	/**
	 * The cancel icon clears the input only while this is true. clearHistory resets it.
	 */
	boolean cancelEnabled = false;


	@Override
	public String rightTextView() {
		return "搜索";
	}

	@Override
	public void rightTextViewClick() {
		// Trimming means input made only of spaces counts as empty and is rejected with a toast.
		keyword = etSearch.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.showToast(this, "请输入关键词，不能仅包含空格哦~~");
		} else {
			listContainer.setVisibility(View.GONE);
			// 隐藏搜索列表
			String text = etSearch.getText().toString().trim();
			if (!TextUtils.isEmpty(text)) {

				SharedPreferences preferences = getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE);
				String list = preferences.getString(historyKey, emptyHistoryText);
				StringBuilder sb = new StringBuilder();
				// Rebuilds the history without the new keyword, then appends the keyword last, so
				// a repeated keyword moves to the newest position. split drops the trailing empty
				// piece left by the final comma.
				if (!list.equals(emptyHistoryText)) {
					String[] entries = list.split(",");
					// With ten or more entries, only the newest nine are kept (length-9 up to the
					// end) before the keyword is added. For example, a0..a9 plus x gives a1..a9,x.
					if (entries.length >= 10) {
						for (int ix = (entries.length - 10) + 1; ix <= entries.length - 1; ix++) {
							if (!entries[ix].equals(text)) {
								sb.append(entries[ix] + ",");
							}
						}

					} else {
						for (int ix = 0; ix <= entries.length - 1; ix++) {
							if (!entries[ix].equals(text)) {
								sb.append(entries[ix] + ",");
							}
						}
					}

				}
				// Every stored entry, the last one included, ends with a comma.
				sb.append(text + ",");
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(historyKey, sb.toString());
				editor.commit();
				resultListView.setVisibility(View.GONE);
			}
			ToastUtil.focusInput(this, rightTv);
			TeacherApi api = new TeacherApi(this);
			// The old results are cleared before page 1 is fetched. The true flag marks a fresh
			// search.
			teacherFragment.resetList();
			api.setCallback(teacherFragment);
			api.searchTeachersByName(true, keyword, 1);
			resultContainer.setVisibility(View.VISIBLE);
		}
	}

	private String keyword = "";

	final void refreshHistory() {
		SharedPreferences preferences = getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE);
		String list = preferences.getString(historyKey, emptyHistoryText);
		String[] entries = list.split(",");
		// The stored history is read into an array, and refreshHistory decides from it whether to
		// show entries or clear the list.
		if (entries.length > 1 || entries.length == 1 && !entries[0].equals(emptyHistoryText)) {
			// Reverses the stored order so the newest keyword comes first. For example, "a,b,c,"
			// is shown as c, b, a.
			String[] history = new String[entries.length];
			for (int ix = 0; ix < entries.length; ix++) {
				history[ix] = entries[entries.length - ix - 1];
			}
			historyAdapter = new SearchHistoryAdapter(this, this, history);
			resultListView.setAdapter(historyAdapter);
		} else {
			// The adapter is null if history was never shown. Otherwise it is emptied in place.
			if(historyAdapter != null) {
				historyAdapter.clearItems();
				historyAdapter.notifyDataSetChanged();
			}
		}
	}

	public void clearHistory() {
		SharedPreferences preferences = getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Removes every key in the search_history preferences. The list on screen is not refreshed
		// here.
		editor.clear();
		editor.commit();
		cancelEnabled = false;
		ivSearchCancel.setVisibility(View.GONE);
	}




	// 清除输入栏的内容
	@Override
	public void onClick(View view) {
		if(view == ivSearchCancel){
			if(cancelEnabled) {
				etSearch.setText("");
				ivSearchCancel.setVisibility(View.GONE);
			}
		}
	}

	
	@Override
	public final ListDataAdapter createListLoader(PullToRefreshListView list) {
		// Pulling from the end only loads more results. There is no pull-down refresh.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		return new ListStateManager<>(list, this, ListStateManager.TEACHER_MODE);
	}
	@Override
	public final void onTeacherListLoaded(TeacherListModel model) {
		
	}
	@Override
	public final void onSelectionChanged(CountSource source, FollowEvent event) {
		
	}
	@Override
	public final void onRefreshRequested(boolean isInit) {
		// A non-initial finish reloads page 1 with true as the first argument. loadTeacherPage passes
		// false for the pages that follow.
		if (!isInit) {
			TeacherApi api = new TeacherApi(this);
			api.setCallback(teacherFragment);
			api.searchTeachersByName(true, keyword, 1);
		}
	}

	@Override
	public final void loadTeacherPage(int page) {
		TeacherApi api = new TeacherApi(this);
		api.setCallback(teacherFragment);
		// Uses the keyword from the last search, which is "" before any search.
		api.searchTeachersByName(false, keyword, page);
	}
}
