/*
 * Shows a teacher's detail page: exercise books, a message summary and a button that opens the
 * teacher's messages. createContentView registers with the default EventBus and binds the views,
 * and onDestroy unregisters. initData reads the teacher id from the host intent. It then requests
 * exercise books through TeacherDetailLoader and the message summary through TeacherApi, handing
 * results to TeacherInfoCallback and TeacherMessageCallback. onEventMainThread keeps already
 * loaded books in step with purchase and comment events by changing the matching item and
 * refreshing bookAdapter.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.TeacherMessageActivity;
import com.calsazo.education.event.BookEvent;
import com.calsazo.education.event.ExerciseBoughtEvent;
import com.calsazo.education.request.TeacherApi;
import com.calsazo.education.request.TeacherDetailLoader;
import com.calsazo.education.adapter.ExerciseBookAdapter2;
import com.calsazo.education.adapter.TeacherMessageAdapter;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.NoScrollListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The teacher detail fragment
 */
public class TeacherDetailFragement extends FrameFragment implements
        View.OnClickListener {

    /**
     * Package-private fields like this one can be read or set by classes in this package, such as
     * the callbacks created in initData.
     */
    RelativeLayout coursewareLayout = null;
    public NoScrollListView exerciseListView;
    public NoScrollListView messageListView;

    /**
     * Starts empty and is replaced in initData with the intent's teacher_id extra, which is null
     * if that extra is absent.
     */
    public String teacherId = "";

    /**
     * Searched by the event handlers below; it is not filled in this class, and the handlers touch
     * it only once bookAdapter is set.
     */
    ArrayList<BdExerciseBookItem> exerciseBooks;

    int selectedIndex = 0;

    TeacherMessageAdapter messageAdapter = null;
    ExerciseBookAdapter2 bookAdapter = null;

    private RelativeLayout messageButton;

    TextView messageCountText;
    TextView participantCountText;

    RelativeLayout emptyMessageLayout;

    private LinearLayout twoLinesLayout = null;

    LinearLayout viewAllExercisesLayout;

    // 通知所在的TeacherDetailActivity
    static void notifyActivity(TeacherDetailFragement fragment) {
        // Tells the host a load finished only when it is a TeacherDetailActivity; any other host,
        // or none, is left alone.
        if (fragment.getActivity() instanceof TeacherDetailActivity) {
            ((TeacherDetailActivity) fragment.getActivity()).checkLoadComplete();
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_teacher_detail, null);

        coursewareLayout = (RelativeLayout) view.findViewById(R.id.rl_courseware);
        exerciseListView = (NoScrollListView) view.findViewById(R.id.list_exercise_book);
        twoLinesLayout = (LinearLayout) view.findViewById(R.id.layout_two_lines_exercise_teacher_detail);

        messageButton = (RelativeLayout) view.findViewById(R.id.rl_message);
        messageButton.setOnClickListener(this);
        messageListView = (NoScrollListView) view.findViewById(R.id.list_message);

        emptyMessageLayout = (RelativeLayout) view.findViewById(R.id.empty_teacher_message);
        emptyMessageLayout.setVisibility(View.GONE);

        messageCountText = (TextView) view.findViewById(R.id.message_count);
        participantCountText = (TextView) view.findViewById(R.id.tv_participant_count);

        viewAllExercisesLayout = (LinearLayout) view.findViewById(R.id.layout_view_all_exercises);

        return view;
    }

    @Override
    protected final void initData() {
        // The id comes from the host activity's intent, not from fragment arguments.
        this.teacherId = getActivity().getIntent().getStringExtra("teacher_id");
        
        TeacherDetailLoader loader = new TeacherDetailLoader(getActivity());
        // The callback is given the id, and the load asks for page 1.
        loader.setCallback(new TeacherInfoCallback(this, teacherId));
        loader.load(teacherId, 1);

        exerciseListView.setOnItemClickListener(new ExerciseItemClickListener(this));
        // Second request, for the message summary, handled by TeacherMessageCallback.
        loadMessageSummary(this.teacherId);
    }

    /**
     * EventBus calls this on the main thread, so the adapter changes below run on the UI thread.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof ExerciseBoughtEvent) {
            // 如果购买了该课间练习，要把其旁边的“购买”消失掉
            ExerciseBoughtEvent exerciseBought = (ExerciseBoughtEvent) event;
            // Nothing happens before the book adapter exists; after that, the first book whose id
            // matches the event is marked paid and the loop stops.
            if (bookAdapter != null) {
                int count = exerciseBooks.size();
                for (int i = 0; i < count; i++) {
                    BdExerciseBookItem exercise = exerciseBooks.get(i);
                    if (exerciseBought.getId().equals(exercise.id)) {
                        exercise.isPay = true;
                        bookAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

        } else if (event instanceof BookEvent) {
            BookEvent book = (BookEvent) event;
            if (bookAdapter != null) {
                int count = exerciseBooks.size();
                for (int i = 0; i < count; i++) {
                    BdExerciseBookItem exercise = exerciseBooks.get(i);
                    if (book.bookId.equals(exercise.id)) {
                        // A book with no comment gets a new StudentComment, created through the
                        // item instance because StudentComment is an inner class of the item.
                        if (exercise.studentComment == null) {
                            exercise.studentComment = exercise.new StudentComment();
                        }
                        exercise.studentComment.type = book.type;
                        exercise.studentComment.comment = book.comment;
                        bookAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void refreshData() {}

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /** The number of the teacher's exercise books, from the teacher's page. */
    int audioSetNum = 0;

    public final void setAudioSetNum(int audioSetNum) {
        this.audioSetNum = audioSetNum;
    }

    /**
     * Public entry that re-fetches only the message summary, not the exercise books.
     */
    public final void loadMessages(String teacherId) {
        loadMessageSummary(teacherId);
    }

    private void loadMessageSummary(String teacherId) {
        TeacherApi teacherApi = new TeacherApi(getActivity());
        teacherApi.setCallback(new TeacherMessageCallback(this, teacherId));
        teacherApi.getMessageSummary(teacherId);
    }

    @Override
    public void onClick(View v) {
        if (v == messageButton) {
            // isFastClick filters out rapid repeat taps, so the messages screen is not opened
            // twice.
            if (!ActivityToast.isFastClick()) {
                TeacherMessageActivity.open(getActivity(), teacherId);
            }

        }
    }

}
