/*
 * Shows a paged, pull-to-refresh list of exercise books that can be sorted and filtered by grade
 * and subject. Pages are fetched by a KnowledgeLoader with this fragment as callback. onSuccess
 * then either replaces or appends the adapter's items, based on the model's refresh flag, and
 * advances the page counter. Filtering keeps two copies of the choice: popup callbacks write the
 * pending fields, and on dismissal a changed grade or subject index is copied into the selected
 * fields and the list reloads from page 1. Bought and book-state events update single items in the
 * adapter.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.ExerciseBookAdapter;
import com.calsazo.education.event.BookEvent;
import com.calsazo.education.event.ExerciseBoughtEvent;
import com.calsazo.education.model.BdExerciseBookModel;
import com.calsazo.education.model.BdExerciseBookModel.ExerciseBookItem;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.KnowledgeLoader;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.widget.FilterListener;
import com.calsazo.education.widget.FilterPopupWindow;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.SortPopupWindow;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

public class ExerciseBookFragment extends FrameFragment implements View.OnClickListener, DataCallback, FilterListener {

    PullToRefreshListView             listView;
    private ListStateManager<PullToRefreshListView> listController;
    private RelativeLayout            sortLayout;
    private RelativeLayout filterLayout;
    TextView                         sortText;
    ImageView                        sortArrow;
    private TextView filterText;
    ImageView                        filterArrow;
    TextView          gradeSubjectText;
    private LayoutInflater            inflater;
    FilterPopupWindow          filterPopup;
    /**
     * Stays null until the first page that has data reaches onSuccess, which creates it.
     */
    ExerciseBookAdapter        adapter            = null;
    boolean                  loading            = false;
    /**
     * Next page to request: it starts at 1, is reset to 1 by initData and reload, and goes up by
     * one after each page that returns data.
     */
    int                      page               = 1;
    boolean                  refreshable        = true;

    //  event handler
    AdapterView.OnItemClickListener    itemClickListener  = new SortItemClickListener(this);
    /**
     * The sort popup and the filter popup share this dismiss listener.
     */
    PopupWindow.OnDismissListener      dismissListener    = new PopupDismissListener(this);

    // sort
    SortPopupWindow            sortPopup          = null;
    /**
     * Filled from sortNames and sortValues on the first sort click and reused for every later
     * popup.
     */
    ArrayList<GradeItem> sortItems = new ArrayList<GradeItem>();
    String                     defaultSort        = "销量从高到低";
    /**
     * sortNames and sortValues are parallel arrays: the name at an index is paired with the value
     * at the same index. For example, index 1 pairs the second name with "3", and index 3 pairs
     * the last name with "2".
     */
    String[] sortNames = {"综合排序", "价格从高到低", "价格从低到高", "星级从高到低"};
    String[] sortValues = {"1", "3", "4", "2"};

    // filter
    int                        sortType           = 1;
    private ArrayList<GradeItem> grades;
    /**
     * The last entry is the "全部" (all) option, so this array has one more entry than gradeValues.
     * That last index carries an empty id.
     */
    private String[] gradeNames = new String[] { "高三", "高二", "高一", "初三", "初二", "初一",
            "六年级", "五年级", "四年级", "三年级", "二年级", "一年级", "全部" };
    String selectedGradeName         = "";
    /**
     * The committed grade choice starts on the last index, the all entry, with an empty name and
     * id.
     */
    int selectedGradeIndex   = gradeNames.length - 1;
    String                     selectedGradeId    = "";
    /**
     * gradeValues[i] is the id for gradeNames[i]: index 0 gives 12 and index 11 gives 1.
     */
    private int[] gradeValues = new int[] { 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 };
    private ArrayList<SubjectItem> subjects;
    /**
     * Ten names against nine values in subjectValues: the tenth name, "全部", is the all entry and
     * gets an empty id, and selectedSubjectIndex starts there.
     */
    private String[] subjectNames = new String[] { "数学", "语文", "英语", "政治", "历史", "地理", "物理", "化学", "生物", "全部" };
    String selectedSubjectName       = "";
    int selectedSubjectIndex = subjectNames.length - 1;
    String                     selectedSubjectId  = "";
    private int[] subjectValues = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };

    /**
     * Working copy of the filter choice while the popup is open. It is copied from the selected
     * fields when the popup opens, written by onGradeSelected and onSubjectSelected, and copied
     * back in applyFilter.
     */
    String                     pendingGradeName   = "";
    int                        pendingGradeIndex  = gradeNames.length - 1;
    String                     pendingGradeId     = "";
    String                     pendingSubjectName = "";
    int                        pendingSubjectIndex= subjectNames.length - 1;
    String                     pendingSubjectId   = "";

    @Override
    protected final void initData() {
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Resets the counter and requests page 1; the result arrives in onSuccess or onFailure.
        page = 1;
        loadPage(page);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exercise_book, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        listView.setOnRefreshListener(new ExerciseBookRefreshListener(this));
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // init list view controller
        listController = new ListStateManager<PullToRefreshListView>(listView, getActivity(),
                ListStateManager.MODE_LIST);
        // The list starts in the loading state and switches straight to the error state when no
        // network is available.
        listController.setState(ListStateManager.STATE_LOADING);
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            listController.setState(ListStateManager.STATE_ERROR);
        }

        sortLayout = (RelativeLayout) rootView.findViewById(R.id.sort_layout);
        filterLayout = (RelativeLayout) rootView.findViewById(R.id.filter_layout);
        sortText = (TextView) rootView.findViewById(R.id.sort);
        sortArrow = (ImageView) rootView.findViewById(R.id.sort_slide);
        gradeSubjectText = (TextView) rootView.findViewById(R.id.chooseGradeSubject);
        // Default text, shown until a filter with a grade or subject is applied.
        gradeSubjectText.setText("全部年级学科");
        filterText = (TextView) rootView.findViewById(R.id.filter);
        filterArrow = (ImageView) rootView.findViewById(R.id.filter_slide);
        
        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public final void onSuccess(Object data) {
        // loading is cleared before the activity check, so a callback that arrives after the
        // fragment has lost its activity still resets the flag without touching any views.
        loading = false;
        Activity activity = getActivity();
        if (activity == null) {
            return ;
        }
        if (data instanceof BdExerciseBookModel) {
            listView.onRefreshComplete();

            // filter data
            BdExerciseBookModel model = (BdExerciseBookModel) data;
            // A missing or empty result shows the empty state and leaves page unchanged. On a
            // refresh the old items are cleared too, so a filter with no matches does not leave
            // the earlier list on screen. On a load-more the existing items stay.
            if (model.result == null || model.result.data == null
                    || model.result.data.size() == 0) {
                listController.setState(ListStateManager.STATE_EMPTY);
                if (model.isRefresh && adapter != null) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                }
                return;
            }

            // update data
            if (adapter == null) {
                // The first page with data creates the adapter and the row listener. The listener
                // is given the list returned by the adapter's getItems.
                adapter = new ExerciseBookAdapter(getActivity(), model.result.data);
                listView.setAdapter(adapter);
                ArrayList<ExerciseBookItem> adapterData = adapter.getItems();
                ExerciseBookListListener listener = new ExerciseBookListListener(this, adapterData);
                listView.setOnItemClickListener(listener);
            } else {
                // A refresh replaces the items, and anything else appends. For example, after two
                // pages of 20 rows a load-more gives 60 rows, while a refresh leaves only the new
                // 20.
                if (model.isRefresh) {
                    adapter.getItems().clear();
                    adapter.getItems().addAll(model.result.data);
                } else {
                    adapter.getItems().addAll(model.result.data);
                }
            }
            adapter.notifyDataSetChanged();
            // After page 1 loads, page becomes 2, so the next loadPage(page) fetches the following
            // page.
            page++;
        }
    }

    @Override
    public final void onFailure(Object error) {
        // page is not changed on failure, so the next request asks for the same page again. The
        // list shows the error state.
        loading = false;
        listView.onRefreshComplete();
        listController.setState(ListStateManager.STATE_ERROR);
    }

    /**
     * Sends the sort type with the selected subject and grade ids; both ids are empty strings
     * while the all entries are selected.
     */
    public final void loadPage(int pageNum) {
        KnowledgeLoader exerciseBookLoader = new KnowledgeLoader(getActivity());
        exerciseBookLoader.setCallback(this);
        exerciseBookLoader.load(sortType, pageNum, selectedSubjectId, selectedGradeId);
    }

    /**
     * The same request as loadPage, but with page forced back to 1. Whether onSuccess replaces or
     * appends is decided by the model's isRefresh flag, not by this method.
     */
    public final void reload() {
        page = 1;
        KnowledgeLoader exerciseBookLoader = new KnowledgeLoader(getActivity());
        exerciseBookLoader.setCallback(this);
        exerciseBookLoader.load(sortType, page, selectedSubjectId, selectedGradeId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both event types act on the adapter built by the first loaded page, and change nothing
     * before it exists. An ExerciseBoughtEvent marks one item as bought by id, and a BookEvent
     * updates an item's state and value.
     */
    public void onEventMainThread(Object event) {
        if(event instanceof ExerciseBoughtEvent && adapter != null) {
            ExerciseBoughtEvent boughtEvent = (ExerciseBoughtEvent) event;
            adapter.markBought(boughtEvent.getId());
        }    
        if(event instanceof BookEvent && adapter != null) {
            BookEvent bookEvent = (BookEvent) event;
            adapter.updateItem(bookEvent.bookId, bookEvent.type, bookEvent.comment);
      }
    }

    //  button click listener
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.sort_layout: {
            // Without a network a toast is shown, but the popup still opens.
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastUtil.show(getActivity(), "网络不给力，请检查网络");
            }
            // Highlights the sort label and shows the collapse arrow; updateFilterLabels with
            // isSort true restores the normal color and arrow.
            sortText.setTextColor(getResources().getColor(R.color.yellow_publish));
            sortArrow.setBackgroundResource(R.drawable.ic_intro_arrow_collapse);

            // Sort items are built on the first open only. Each entry takes the value as its _id
            // and the name as its label; for example, the third entry gets id "4".
            if (sortItems.size() == 0) {
                for (int index = 0; index < sortNames.length; index++) {
                    GradeItem gradeItem = new GradeItem();
                    gradeItem._id = sortValues[index];
                    gradeItem.name = sortNames[index];
                    sortItems.add(gradeItem);
                }
            }
            Activity activity = getActivity();
            

            // The inflater is fetched once and cached. The sort branch takes it from the
            // application context and the filter branch from the activity, whichever runs first.
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
            }
            View contentView = inflater.inflate(R.layout.list_popup_layout, null);
            sortPopup = new SortPopupWindow(contentView, activity, sortItems, defaultSort,
                    itemClickListener);
            sortPopup.setOnDismissListener(dismissListener);
            sortPopup.setFocusable(true);
            // The popup is shown with a BitmapDrawable background and outside touches enabled;
            // once it is showing, the background is swapped for a fully transparent ColorDrawable.
            sortPopup.setBackgroundDrawable(new BitmapDrawable());
            sortPopup.setOutsideTouchable(true);
            sortPopup.showAsDropDown(sortLayout);
            sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
            break;
            
        }
        case R.id.filter_layout: {
            /**
             * Show filter popup window.
             */
            if (inflater == null) {
                inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
            }
            // Pending fields are reset to the committed choice on every open. The popup therefore
            // starts from that choice, and applyFilter compares against it to decide whether
            // anything changed.
            pendingGradeIndex = selectedGradeIndex;
            pendingGradeId = selectedGradeId;
            pendingGradeName = selectedGradeName;
            pendingSubjectId = selectedSubjectId;
            pendingSubjectIndex = selectedSubjectIndex;
            pendingSubjectName = selectedSubjectName;
            // Option lists are rebuilt on every open. The popup gets them together with the
            // selected indexes so it can mark the current choice.
            buildFilterOptions();
            View contentView = inflater.inflate(R.layout.filter_popup_window, null);
            filterPopup = new FilterPopupWindow(contentView, getActivity(), grades, subjects, selectedGradeIndex, selectedSubjectIndex);
            filterPopup.setFilterListener(this);
            filterPopup.setOnDismissListener(dismissListener);
            filterPopup.setFocusable(true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            // 设置允许在外点击消失
            filterPopup.setOutsideTouchable(true);
            filterPopup.showAsDropDown(filterLayout);
            filterPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            gradeSubjectText.setTextColor(getResources().getColor(R.color.yellow_publish));
            filterArrow.setBackgroundResource(R.drawable.ic_intro_arrow_collapse);
            break;
        }
        
        }
    }
   
    
    private void buildFilterOptions() {

        int length = gradeNames.length;//因为有个全部，所以-1条数据
        grades = new ArrayList<GradeItem>();
        for (int i = 0; i < length; i++) {
            GradeItem grade = null;
            // The last entry, the all option, gets an empty id; every other entry gets its numeric
            // value as a string, so index 2 gives "10".
            if (length - 1 == i) {
                grade = new GradeItem("" , gradeNames[i]);
            } else {
                grade = new GradeItem("" + gradeValues[i], gradeNames[i]);
            }
            grades.add(grade);
        }

        length = subjectNames.length;
        subjects = new ArrayList<SubjectItem>();
        for (int i = 0; i < length; i++) {
            SubjectItem subject = null;
            // Same rule as for grades: the all entry gets an empty id, and index 0 gives "1".
            if (length - 1 == i) {
                subject = new SubjectItem("" , subjectNames[i]);
            } else {
                subject = new SubjectItem("" + subjectValues[i], subjectNames[i]);
            }
            subjects.add(subject); 
        }
    }

    @Override
    public final void applyFilter() {

        // Acts only while a filter popup is open; the field is set to null at the end, so a second
        // call does nothing.
        if (filterPopup != null) {

            // Commits only when a grade or subject index changed. Picking the same entries again
            // sends no request and leaves the labels as they are.
            if ((pendingGradeIndex != selectedGradeIndex)
                    || (pendingSubjectIndex != selectedSubjectIndex)) {

                selectedGradeName = pendingGradeName;
                selectedGradeIndex = pendingGradeIndex;
                selectedGradeId = pendingGradeId;

                selectedSubjectName = pendingSubjectName;
                selectedSubjectIndex = pendingSubjectIndex;
                selectedSubjectId = pendingSubjectId;

                // request data
                updateFilterLabels(false, "", selectedSubjectName, selectedGradeName);
                // Restarts from page 1 with the newly committed ids.
                reload();
            }
            // The popup is closed and released whether or not anything was committed.
            filterPopup.dismiss();
            filterPopup = null;
        }
    }

    @Override
    public final void onSubjectSelected(String subjectName, int subjectIndex, String subjectId) {
        // Choosing "全部" stores an empty name, so the label falls back to the default text. The id
        // from the popup is stored as given.
        if ("全部".equals(subjectName)) {
            pendingSubjectName = "";
        } else {
            pendingSubjectName = subjectName;
        }
        pendingSubjectId = subjectId;
        pendingSubjectIndex = subjectIndex;
    }

    @Override
    public final void onGradeSelected(String gradeName, int gradeIndex, String gradeId) {
        // Same rule as onSubjectSelected: the all entry keeps an empty name, while the index and
        // id are stored as given.
        if ("全部".equals(gradeName)) {
            pendingGradeName = "";
        } else {
            pendingGradeName = gradeName;
        }
        pendingGradeIndex = gradeIndex;
        pendingGradeId = gradeId;
    }
    
    /**
     * isSort picks the label to update. For the sort label, sortLabel is shown and the normal color
     * and arrow come back. For the filter label, subject and gradeName are joined.
     */
    final void updateFilterLabels(final boolean isSort, final String sortLabel, final String subject,
            final String gradeName) {

        if (isSort) {
            sortText.setText(sortLabel);
            sortText.setTextColor(getResources().getColor(R.color.learn_circle_tab_font));
            sortArrow.setBackgroundResource(R.drawable.slide_down);
        } else {

            // Subject and grade are joined with a space: "数学" and "高三" give "数学 高三", and a subject
            // with no grade gives "数学 " with a trailing space. When both are empty, the default
            // all-grades-and-subjects text replaces the label.
            String label = ("".equals(subject) && "".equals(gradeName)) ? "" : subject + " "
                    + gradeName;

            gradeSubjectText.setTextColor(getResources().getColor(R.color.learn_circle_tab_font));
            filterArrow.setBackgroundResource(R.drawable.slide_down);
            gradeSubjectText.setText(label);
            if (subject.length() == 0 && gradeName.length() == 0) {
                gradeSubjectText.setText("全部年级学科");
            }
        }

    }

}
