/*
 * Lists exercise books in a pull-to-refresh list: a given teacher's books or, when no teacher id
 * is set, the user's bought books. createContentView reads the arguments and member type, picks
 * the ListStateManager type and adapter mode, and attaches refresh, load-more and item listeners.
 * requestPage chooses the loader. onSuccess replaces the adapter's items when the response is
 * page 1, appends them otherwise, and advances pageNo. The static helpers let other classes in
 * this package request a page, set isLoading or reset pageNo, and EventBus events update the
 * purchase flags and comments of loaded books.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.event.BookEvent;
import com.calsazo.education.event.ExerciseBoughtEvent;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.ExerciseListLoader;
import com.calsazo.education.request.TeacherDetailLoader;
import com.calsazo.education.adapter.ExerciseBookAdapter2;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.model.ExerciseBookListInMemberTimeResult;
import com.calsazo.education.model.ExercisesListModel;
import com.calsazo.education.widget.FrameFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TeacherExerciseBookFragment extends FrameFragment implements DataCallback {

    PullToRefreshListView listView = null;
    /**
     * Drives the loading, empty and error states shown for the list.
     */
    ListStateManager<PullToRefreshListView> listHelper;
    ExerciseBookAdapter2 bookAdapter;

    private View contentView;

    /**
     * Next page to request; bumped only after a non-empty response.
     */
    int pageNo = 1;

    private String teacherId = "";

    /**
     * True only when created through newInstance; selects the teacher-detail adapter mode and
     * forces the normal list state type.
     */
    private boolean isTeacherDetail = false;

    /**
     * Member type from the session; any value other than "0" selects the member list style, but
     * only outside teacher detail.
     */
    private String memberType = "0";

    /**
     * when true, means still loading data
     */
    boolean isLoading = false;

    /**
     * Static, package-visible access to the private requestPage for classes in this package.
     */
    static void loadPage(TeacherExerciseBookFragment fragment, int page) {
        fragment.requestPage(page);
    }

    /**
     * Sets isLoading, which onSuccess and onFailure clear again, and always returns true.
     */
    static boolean markLoading(TeacherExerciseBookFragment fragment) {
        fragment.isLoading = true;
        return true;
    }

    /**
     * Resets to the first page and always returns 1, the new value.
     */
    static int resetPageNo(TeacherExerciseBookFragment fragment) {
        fragment.pageNo = 1;
        return 1;
    }

    /**
     * Instances made here always load the given teacher's books in teacher-detail mode.
     */
    public static TeacherExerciseBookFragment newInstance(String teacherId) {
        TeacherExerciseBookFragment fragment = new TeacherExerciseBookFragment();
        Bundle bundle = new Bundle();
        bundle.putString("teacher_id", teacherId);
        bundle.putBoolean("is_teacher_detail", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_teacher_exercise_book, null);
        Bundle bundle = getArguments();
        // Without arguments, teacherId stays empty and isTeacherDetail stays false, so the
        // fragment lists bought books.
        if (bundle != null) {
            teacherId = bundle.getString("teacher_id");
            isTeacherDetail = bundle.getBoolean("is_teacher_detail");
        }
        memberType = UserSession.getMemberStatus(getActivity());

        listView = (PullToRefreshListView) contentView.findViewById(R.id.ptrlv_teacher_exercise_book);
        // Example: a member type other than "0" outside teacher detail gives TYPE_MEMBER; type
        // "0", or any type inside teacher detail, gives TYPE_NORMAL.
        if (!"0".equals(memberType) && !isTeacherDetail) {
            listHelper = new ListStateManager<PullToRefreshListView>(listView, getActivity(), ListStateManager.TYPE_MEMBER);
        } else {
            listHelper = new ListStateManager<PullToRefreshListView>(listView, getActivity(), ListStateManager.TYPE_NORMAL);
        }
        // Stays in the loading state until the first response or error changes it.
        listHelper.setState(ListStateManager.STATE_LOADING);

        listView.setOnRefreshListener(new ExerciseRefreshListener2(this));
        listView.setOnLastItemVisibleListener(new ExerciseLoadMoreListener(this));
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        if (isTeacherDetail) {
            bookAdapter = new ExerciseBookAdapter2(getActivity(), 0);
        } else {
            bookAdapter = new ExerciseBookAdapter2(getActivity(), 2);
        }
        listView.setAdapter(bookAdapter);
        listView.setOnItemClickListener(new ExerciseItemListener(this));
        return contentView;
    }

    @Override
    protected final void initData() {
        // Always restarts from page 1; registration follows the request, and onDestroy
        // unregisters.
        pageNo = 1;
        requestPage(pageNo);
        EventBus.getDefault().register(this);
    }

    /**
     * Purchases set both isPay and isBuy on the first matching loaded book; comment events are
     * passed to the adapter's updateComment.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ExerciseBoughtEvent) {
            // 如果购买了该课间练习，要把其旁边的“购买”消失掉，并更新我的页面
            if (bookAdapter != null) {
                ExerciseBoughtEvent exerciseBought = (ExerciseBoughtEvent) event;
                ArrayList<BdExerciseBookItem> exercises = bookAdapter.getItems();
                for (int i = 0; i < exercises.size(); ++i) {
                    BdExerciseBookItem exercise = exercises.get(i);
                    if (exerciseBought.getId().equals(exercise.id)) {
                        exercise.isPay = true;
                        exercise.isBuy = true;
                        bookAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

        } else if (event instanceof BookEvent) {
            if (bookAdapter != null) {
                // 更新我的课间练习书本点评
                BookEvent book = (BookEvent) event;
                bookAdapter.updateComment(book.bookId, book.type, book.comment);
            }
        }
    }

    @Override
    public final void refreshData() {}

    private void requestPage(int page) {
        // TextUtils.isEmpty also treats a null id as empty, as when the bundle held no teacher_id;
        // both cases request bought books.
        if (!TextUtils.isEmpty(teacherId)) {
            TeacherDetailLoader teacherDetailLoader = new TeacherDetailLoader(getActivity());
            teacherDetailLoader.setCallback(this);
            teacherDetailLoader.load(teacherId, page);
        } else {
            ExerciseListLoader boughtLoader = new ExerciseListLoader(getActivity());
            boughtLoader.setCallback(this);
            boughtLoader.loadBought(page);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        listView.onRefreshComplete();
        // Cleared before the result is examined, whatever its type.
        isLoading = false;
        if (data instanceof ExercisesListModel) {
            ExercisesListModel list = (ExercisesListModel) data;
            if (list.result != null) {
                if (list.result != null && list.result.size() != 0) {
                    // The response's own page number decides between replacing and appending.
                    // Example: a page 1 response of 20 books shows those 20 and makes pageNo 2; a
                    // page 2 response of 5 appends them, giving 25 books and pageNo 3.
                    if (1 == list.pageNo) {
                        if (bookAdapter.getItems() != null) {
                            bookAdapter.getItems().clear();
                        }
                        bookAdapter.setItems(list.result);
                    } else {
                        bookAdapter.getItems().addAll(list.result);
                    }
                    bookAdapter.notifyDataSetChanged();
                    pageNo++;
                    listHelper.setState(ListStateManager.STATE_NORMAL);
                } else {
                    // An empty result sets the empty state on the first page and the no-more
                    // state on later pages, while the adapter's items are left untouched.
                    listHelper.setState(pageNo == 1 ? ListStateManager.STATE_EMPTY : ListStateManager.STATE_NO_MORE);
                }

            } else {
                listHelper.setState(ListStateManager.STATE_EMPTY);
            }
        } else if (data instanceof ExerciseBookListInMemberTimeResult.ExerciseBookListInMemberTimeModel) {
            // Member-time results follow the same replace-or-append rule, reading data and pageno
            // instead of result and pageNo.
            ExerciseBookListInMemberTimeResult.ExerciseBookListInMemberTimeModel list = (ExerciseBookListInMemberTimeResult.ExerciseBookListInMemberTimeModel) data;
            if (list.data != null) {
                if (list.data != null && list.data.size() != 0) {
                    if (1 == list.pageno) {
                        if (bookAdapter.getItems() != null) {
                            bookAdapter.getItems().clear();
                        }
                        bookAdapter.setItems(list.data);
                    } else {
                        bookAdapter.getItems().addAll(list.data);
                    }
                    bookAdapter.notifyDataSetChanged();
                    pageNo++;
                    listHelper.setState(ListStateManager.STATE_NORMAL);
                } else {
                    listHelper.setState(pageNo == 1 ? ListStateManager.STATE_EMPTY : ListStateManager.STATE_NO_MORE);
                }

            } else {
                listHelper.setState(ListStateManager.STATE_EMPTY);
            }
        } else {
            // Any other result type is shown as empty.
            listHelper.setState(ListStateManager.STATE_EMPTY);
        }

    }

    @Override
    public final void onFailure(Object data) {
        // An error on any page switches the list to the error state; pageNo is unchanged, so a
        // retry asks for the same page.
        isLoading = false;
        listView.onRefreshComplete();
        listHelper.setState(ListStateManager.STATE_ERROR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
