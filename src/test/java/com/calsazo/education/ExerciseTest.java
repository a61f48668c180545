/*
 * Robolectric tests for the exercise book features: browsing books with sort, filter and paging,
 * buying from the wallet, evaluating a bought book and its audio answers, the member tab and the
 * knowledge point picker. Ownership is set up by adding book_purchases rows for the logged-in
 * user, and balances are set through Backend.start(). withBackendUnreachable runs a step while
 * requests fail, so the tests can check that an error is followed by a clean reload. The last test
 * calls ExerciseListLoader, AudioApi and ExerciseEvaluateRequest directly through ask to check the
 * backend's refusal messages, then checks the modify screen's 200-character limit.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.adapter.ExerciseBookAdapter;
import com.calsazo.education.adapter.ExerciseBookAdapter2;
import com.calsazo.education.adapter.ItemGridAdapter;
import com.calsazo.education.event.BookEvent;
import com.calsazo.education.fragment.ExerciseBookFragment;
import com.calsazo.education.fragment.MySubjectBookFragement;
import com.calsazo.education.fragment.SelectKnowledgePointFragment;
import com.calsazo.education.fragment.TeacherExerciseBookFragment;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.model.Item;
import com.calsazo.education.request.AudioApi;
import com.calsazo.education.request.ExerciseEvaluateRequest;
import com.calsazo.education.request.ExerciseListLoader;
import com.calsazo.network.HttpHelper;
import com.calsazo.server.Backend;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Its helpers unwrap pull-to-refresh lists and count their rows, treating a missing adapter as
 * zero.
 */
public class ExerciseTest extends AppTest {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }


    /**
     * A pull-to-refresh view wraps a ListView, and item clicks and row views must go through that
     * inner list. A plain ListView is returned as it was found.
     */
    static ListView list(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /**
     * Gives 0 while the adapter is still null, so waitFor conditions can poll before the first
     * page arrives.
     */
    static int count(View root, int id) {
        BaseAdapter rows = rows(root, id);
        return rows == null ? 0 : rows.getCount();
    }

    /**
     * Makes the user own bookId without going through the purchase flow.
     */
    static void paid(Map<String, Object> user, String bookId) {
        add("book_purchases", "userId", user.get("userId"), "bookId", bookId);
    }

    /** A book's detail, opened with the header the user's earlier requests left on the client. */
    static ExerciseBookDetailActivity detail(Map<String, Object> user, String bookId) {
        // Opening the detail directly skips the screens that would have set the token, so it is
        // set here from the logged-in user before the screen is built.
        HttpHelper.setAuthToken(false, (String) user.get("token"));
        return Robolectric.buildActivity(ExerciseBookDetailActivity.class,
                new Intent(app(), ExerciseBookDetailActivity.class).putExtra("item_id", bookId)).setup().get();
    }

    @Test
    public void browseBooksSortedFilteredAndPaged() throws Exception {
        logIn();
        KnowledgePointActivity home = homeTab("讲解宝典", KnowledgePointActivity.class);
        // The teacher tab swaps in ExerciseBookFragment, whose view is read once the fragment
        // exists.
        home.findViewById(R.id.teacher).performClick();
        waitFor(() -> fragment(home, ExerciseBookFragment.class) != null);
        View root = fragment(home, ExerciseBookFragment.class).getView();
        // Page one holds ten books, and the first is checked in the default order.
        waitFor(() -> count(root, R.id.pull_refresh_list) == 10);
        ExerciseBookAdapter books = (ExerciseBookAdapter) rows(root, R.id.pull_refresh_list);
        assertEquals("高三英语完形填空20篇", books.getItem(0).name);
        // The pull with false adds the next page, which holds one more book, for eleven in all.
        pull((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list), false);
        waitFor(() -> books.getCount() == 11);

        // Popup item 2 sorts by price from low to high. The list reloads from page one, so the
        // count returns to ten with a free book first.
        root.findViewById(R.id.sort_layout).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list))
                .performItemClick(null, 2, 2);
        waitFor(() -> books.getCount() == 10 && books.getItem(0).price == 0);
        assertEquals("价格从低到高", text(root, R.id.sort));
        // Each adjacent pair on the page is checked for a price that does not go down.
        for (int i = 1; i < 10; i++) {
            assertTrue(books.getItem(i - 1).price <= books.getItem(i).price);
        }

        // Filter popup grade row 4 and subject row 0 give 数学 初二, which matches two books.
        root.findViewById(R.id.filter_layout).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) filter.findViewById(R.id.filter_grade_list)).performItemClick(null, 4, 4);
        ((ListView) filter.findViewById(R.id.filter_subject_list)).performItemClick(null, 0, 0);
        filter.findViewById(R.id.filter_confirm).performClick();
        waitFor(() -> books.getCount() == 2);
        assertEquals("数学 初二", text(root, R.id.chooseGradeSubject));
        assertEquals("赵老师勾股定理练习", books.getItem(0).name);
        assertEquals("初二数学期中冲刺", books.getItem(1).name);

        // The clicked row opens its detail, which shows the title, three questions and a ¥6 buy
        // button.
        list(root, R.id.pull_refresh_list).performItemClick(null, 1, 1);
        ExerciseBookDetailActivity detail = follow(home, ExerciseBookDetailActivity.class);
        waitFor(() -> "初二数学期中冲刺".equals(text(detail, R.id.tv_title)) && "共3题".equals(text(detail, R.id.tv_mycount)));
        assertEquals("¥6 购买", text(detail, R.id.btn_buy));
    }

    @Test
    public void buyingFromTheWalletIsRefusedWhileItIsShort() throws Exception {
        Map<String, Object> user = logIn();
        // The balance starts at 10, against which the purchase of e2 is refused. At 100 it
        // succeeds and leaves 70.
        Backend.start().setBalance(user, 10);
        TeacherExerciseBookActivity[] opened = new TeacherExerciseBookActivity[1];
        // The teacher's list first opens while the backend is unreachable, so its footer shows the
        // network error. The one-slot array carries the activity out of the lambda, which can only
        // capture effectively final locals.
        withBackendUnreachable(() -> {
            opened[0] = Robolectric.buildActivity(TeacherExerciseBookActivity.class,
                    new Intent(app(), TeacherExerciseBookActivity.class).putExtra("teacher_id", "t11")).setup().get();
            waitFor(() -> "网络不给力，请稍后再试".equals(text(opened[0], R.id.list_state_text)));
        });
        TeacherExerciseBookActivity teacher = opened[0];
        View books = fragment(teacher, TeacherExerciseBookFragment.class).getView();
        pull((PullToRefreshListView) books.findViewById(R.id.ptrlv_teacher_exercise_book), true); // again: the books, no error
        // After the earlier error, the reload must bring books and hide the state footer.
        waitFor(() -> count(books, R.id.ptrlv_teacher_exercise_book) > 0);
        assertEquals(View.GONE, books.findViewById(R.id.list_state_content).getVisibility());
        pull((PullToRefreshListView) books.findViewById(R.id.ptrlv_teacher_exercise_book), false); // past the last page
        waitFor(() -> "没有更多了".equals(text(books, R.id.list_state_text)));
        ExerciseBookAdapter2 rows = (ExerciseBookAdapter2) rows(books, R.id.ptrlv_teacher_exercise_book);
        // e2's adapter index is found by id, since the test does not fix the order of the list.
        int e2 = 0;
        while (!"e2".equals(rows.getItems().get(e2).id)) {
            e2++;
        }
        list(books, R.id.ptrlv_teacher_exercise_book).performItemClick(null, e2, e2);
        ExerciseBookDetailActivity detail = follow(teacher, ExerciseBookDetailActivity.class);
        TextView buy = (TextView) detail.findViewById(R.id.btn_buy);
        waitFor(() -> "¥3 购买".equals(buy.getText().toString()));

        // Buying asks for confirmation in a dialog that names 3元, and the right button confirms.
        buy.performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message)).getText().toString().contains("3元"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        // With too little balance, a toast appears, no success screen starts and the balance stays
        // at 10.
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(10, user.get("balance"));

        Backend.start().setBalance(user, 100);
        // The second attempt, with 100, opens the success screen with its publish button, takes
        // the balance to 70, turns the button into 我要评价 and marks the list row paid.
        buy.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ExerciseBuySuccessActivity success = follow(detail, ExerciseBuySuccessActivity.class);
        assertEquals(View.VISIBLE, success.findViewById(R.id.publish).getVisibility());
        assertEquals(70, user.get("balance"));
        assertEquals("我要评价", buy.getText().toString());
        assertTrue(rows.getItems().get(e2).isPay);

        // The single spending record must be labelled 购买练习册.
        assertEquals("购买练习册", WalletTest.onlySpending());
    }

    @Test
    public void evaluateABoughtBookAndChangeTheWords() throws Exception {
        Map<String, Object> user = logIn();
        // e1 is owned, so the detail offers 我要评价 instead of a price.
        paid(user, "e1");
        ExerciseBookDetailActivity detail = detail(user, "e1");
        TextView buy = (TextView) detail.findViewById(R.id.btn_buy);
        waitFor(() -> "我要评价".equals(buy.getText().toString()) && "共3题".equals(text(detail, R.id.tv_mycount)));
        buy.performClick();
        // The rating screen is built from the started intent, so it gets the same extras.
        Intent toRate = shadowOf(detail).getNextStartedActivity();
        EvaluateAudioActivity rate = Robolectric.buildActivity(EvaluateAudioActivity.class, toRate).setup().get();
        // The sleep gives the dialog raised by the bad rating time to show before its left button
        // is pressed.
        rate.findViewById(R.id.evaluate_bad_layout).performClick();
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_left).performClick();
        TextView confirm = (TextView) rate.findViewById(R.id.evaluate_confirm);
        // After a bad rating, confirm stays unclickable until a reason is typed. The counter then
        // reads 5/200 for the five characters.
        assertFalse(confirm.isClickable());
        ((EditText) rate.findViewById(R.id.evaluate_content)).setText("讲得太快了");
        assertTrue(confirm.isClickable());
        assertEquals("5/200", text(rate, R.id.evaluate_content_lenth));
        confirm.performClick();
        waitFor(rate::isFinishing);
        // Result code 3 is handed back to the detail, which then offers 查看评价 and shows 已差评.
        assertEquals(3, shadowOf(rate).getResultCode());
        shadowOf(detail).receiveResult(toRate, 3, null);
        assertEquals("查看评价", buy.getText().toString());
        assertEquals("已差评", text(detail, R.id.tv_myevaluate));

        buy.performClick();
        ExerciseEvaluateDetailActivity evaluations = follow(detail, ExerciseEvaluateDetailActivity.class);
        // Three evaluations in all, of which one is bad.
        waitFor(() -> count(evaluations.getWindow().getDecorView(), R.id.evaluate_ptr_listview) == 3);
        evaluations.findViewById(R.id.btn_evaluate_bad).performClick();
        View root = evaluations.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.evaluate_ptr_listview) == 1);
        evaluations.findViewById(R.id.btn_evaluate_all).performClick();
        evaluations.findViewById(R.id.btn_evaluate_mine).performClick(); // before 全部's page has come
        waitFor(() -> count(root, R.id.evaluate_ptr_listview) == 1);
        // Sleeping and then idling the main looper lets the slower 全部 response land before the
        // count is checked again.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(root, R.id.evaluate_ptr_listview)); // 全部's page, come late, is not added
        BaseAdapter mine = rows(root, R.id.evaluate_ptr_listview);
        // The row's action button opens the modify screen, labelled with the bad rating.
        mine.getView(0, null, list(root, R.id.evaluate_ptr_listview)).findViewById(R.id.row_action).performClick();
        ExerciseEvaluateModifyActivity modify = follow(evaluations, ExerciseEvaluateModifyActivity.class);
        assertEquals("已差评！", text(modify, R.id.evaluate_label));
        ((EditText) modify.findViewById(R.id.evaluate_content)).setText("讲得太快了，希望慢一点");
        // Saving finishes the screen with 修改成功. Every stored comment by this user must then hold
        // the new text.
        modify.findViewById(R.id.evaluate_confirm).performClick();
        waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Only rows whose userId matches are checked, so other users' comments are ignored.
        for (Map<String, Object> c : snapshot("book_comments")) {
            if (user.get("userId").equals(c.get("userId"))) {
                assertEquals("讲得太快了，希望慢一点", c.get("comment"));
            }
        }
    }

    @Test
    public void rateTheAudioAnswerOfAQuestionOfABook() throws Exception {
        Map<String, Object> user = logIn();
        // Two owned books, so the my-books list shows two rows.
        paid(user, "e1");
        paid(user, "e6");
        // A local answer row for image img301 and question 1 is inserted through the content
        // provider. The rating later sets its audio_has_comment flag.
        ContentValues answer = new ContentValues();
        answer.put("image_id", "img301");
        answer.put("question_index", 1);
        app().getContentResolver().insert(Answer.Columns.URI, answer);
        KnowledgePointActivity books = homeTab("讲解宝典", KnowledgePointActivity.class);
        waitFor(() -> fragment(books, MySubjectBookFragement.class) != null
                && count(fragment(books, MySubjectBookFragement.class).getView(), R.id.subjectBook) == 2);
        ListView mine = list(fragment(books, MySubjectBookFragement.class).getView(), R.id.subjectBook);
        // each tapped book lists its own questions under its own name
        mine.performItemClick(null, 0, 0);
        View other = follow(books, MyQuestionListActivity.class).getWindow().getDecorView();
        waitFor(() -> count(other, R.id.my_question_list) == 3);
        assertEquals("初二数学期中冲刺", text(other, R.id.tv_lable));
        // Row 1 first opens while the backend is unreachable and shows the network error. Opened
        // again, it must load its own two questions under its own name.
        withBackendUnreachable(() -> {
            mine.performItemClick(null, 1, 1);
            View failed = follow(books, MyQuestionListActivity.class).getWindow().getDecorView();
            waitFor(() -> "网络不给力，请稍后再试".equals(text(failed, R.id.list_state_text)));
        });
        mine.performItemClick(null, 1, 1);
        MyQuestionListActivity questions = follow(books, MyQuestionListActivity.class);
        View root = questions.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.my_question_list) == 2);
        assertEquals("赵老师勾股定理练习", text(root, R.id.tv_lable));
        // Two passes on the first question: the first rating finishes the screen, and the second
        // is refused with 已经评价过了.
        for (int pass = 0; pass < 2; pass++) {
            boolean first = pass == 0;
            list(root, R.id.my_question_list).performItemClick(null, 0, 0);
            EvaluateAudioActivity rate = follow(questions, EvaluateAudioActivity.class);
            rate.findViewById(R.id.evaluate_confirm).performClick();
            waitFor(() -> first ? rate.isFinishing() : "已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Exactly one local answer row must be flagged as rated.
        Cursor rated = app().getContentResolver().query(Answer.Columns.URI, null, "image_id = 'img301' and audio_has_comment = 1", null, null);
        assertEquals(1, rated.getCount());
        rated.close();
    }

    @Test
    public void myBooksTheMemberTabAndTheBooksExplainingAQuestion() throws Exception {
        Map<String, Object> user = logIn();
        paid(user, "e2");
        paid(user, "e1");
        KnowledgePointActivity books = Robolectric.buildActivity(KnowledgePointActivity.class).setup().get();
        waitFor(() -> fragment(books, MySubjectBookFragement.class) != null
                && count(fragment(books, MySubjectBookFragement.class).getView(), R.id.subjectBook) == 2);
        View mine = fragment(books, MySubjectBookFragement.class).getView();
        BaseAdapter rows = rows(mine, R.id.subjectBook);
        // e2's index is found by id, because the order of the two rows is not fixed.
        int e2 = "e2".equals(((BdExerciseBookItem) rows.getItem(0)).id) ? 0 : 1;
        assertEquals("未评价", text(rows.getView(e2, null, list(mine, R.id.subjectBook)), R.id.row_action));
        // A BookEvent of type 1 for e2 changes that row from 未评价 to 已好评 without a reload, checked
        // right after the post with no wait.
        BookEvent evaluated = new BookEvent();
        evaluated.bookId = "e2";
        evaluated.type = 1;
        EventBus.getDefault().post(evaluated);
        assertEquals("已好评", text(rows.getView(e2, null, list(mine, R.id.subjectBook)), R.id.row_action));

        // For this user the right button reads 会员已过期. Pressing it switches to the teacher books
        // fragment, which lists one book.
        assertEquals("会员已过期", text(books.getWindow().getDecorView(), R.id.btn_right));
        books.findViewById(R.id.btn_right).performClick();
        waitFor(() -> fragment(books, TeacherExerciseBookFragment.class) != null
                && count(fragment(books, TeacherExerciseBookFragment.class).getView(), R.id.ptrlv_teacher_exercise_book) == 1);
        BaseAdapter free = rows(fragment(books, TeacherExerciseBookFragment.class).getView(), R.id.ptrlv_teacher_exercise_book);
        assertEquals("初三物理电学入门", ((BdExerciseBookItem) free.getItem(0)).name);

        // Owned books that explain question q100: one row with the book title and the question's
        // number.
        AudioOwnedExerciseBookActivity owned = Robolectric.buildActivity(AudioOwnedExerciseBookActivity.class,
                new Intent(app(), AudioOwnedExerciseBookActivity.class).putExtra("questionId", "q100")).setup().get();
        View root = owned.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.pull_refresh_list) == 1);
        View row = rows(root, R.id.pull_refresh_list).getView(0, null, list(root, R.id.pull_refresh_list));
        assertEquals("初二数学期中冲刺", text(row, R.id.row_title));
        assertEquals("第1题", text(row, R.id.row_info));
    }

    @Test
    public void pickGradeSubjectPressAndBookThenAKnowledgePoint() throws Exception {
        logIn();
        KnowledgePointActivity books = Robolectric.buildActivity(KnowledgePointActivity.class).setup().get();
        books.findViewById(R.id.student).performClick();
        waitFor(() -> fragment(books, SelectKnowledgePointFragment.class) != null);
        View root = fragment(books, SelectKnowledgePointFragment.class).getView();
        // The four pickers are filled in order, and each loads after its parent is chosen. Index 1
        // is taken in the first column and index 0 in the others.
        int[] columns = {R.id.gv_select_grade, R.id.gv_select_subject, R.id.gv_select_book, R.id.gv_select_detail_grade};
        String[] names = {"初中", "数学", "人教版", "七年级上册"};
        for (int level = 0; level < 4; level++) {
            AdapterView<?> column = (AdapterView<?>) root.findViewById(columns[level]);
            String name = names[level];
            int at = level == 0 ? 1 : 0;
            // The wait needs an enabled adapter and an item at the index whose id is not -1 and
            // whose name matches, so the click hits the loaded entry.
            waitFor(() -> column.getCount() > at && ((ItemGridAdapter) column.getAdapter()).enabled
                    && ((Item) column.getItemAtPosition(at)).id != -1 && name.equals(((Item) column.getItemAtPosition(at)).name));
            column.performItemClick(null, at, 0);
        }
        // Confirming stores the book name in UserSession and loads two chapter groups.
        root.findViewById(R.id.btn_select_ok).performClick();
        ExpandableListView points = (ExpandableListView) root.findViewById(R.id.elv_select_point);
        waitFor(() -> points.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("人教版", text(root, R.id.tv_selected_press));
        assertEquals("七年级上册", UserSession.getBookName(books));
        // Clicking group 0 expands it to one child. Flat position 1 is then that child, and its
        // click opens VideoListActivity with the chapter id and name.
        points.performItemClick(new View(books), 0, 0);
        waitFor(() -> points.getExpandableListAdapter().getChildrenCount(0) == 1 && points.isGroupExpanded(0));
        points.performItemClick(new View(books), 1, 0);
        Intent videos = shadowOf(books).getNextStartedActivity();
        assertEquals("com.calsazo.education.VideoListActivity", videos.getComponent().getClassName());
        assertEquals(101, videos.getIntExtra("chapter_id", -1));
        assertEquals("有理数的加减", videos.getStringExtra("chapter_name"));
    }

    @Test
    public void rulesOfPurchasesAndEvaluations() throws Exception {
        logIn();
        // ask runs one request and returns an answer whose ok or failed field holds the backend's
        // message.
        ExerciseListLoader loader = new ExerciseListLoader(app());
        assertEquals("购买成功", ask(loader, l -> l.buy("e4", 3)).ok);
        // A second buy of e4 and a buy of an unknown id are both refused.
        assertEquals("已经购买过了", ask(loader, l -> l.buy("e4", 3)).failed);
        assertEquals("习题集不存在", ask(loader, l -> l.buy("none", 3)).failed);
        AudioApi api = new AudioApi(app());
        // e3 was never bought, so evaluating it is refused. e4 was bought just above.
        assertEquals("购买后才能评价", ask(api, a -> a.commentExercise("e3", "t2", 1, "好")).failed);
        // Type 3 with an empty comment is refused with a request for a reason.
        assertEquals("请填写差评原因", ask(api, a -> a.commentExercise("e4", "t3", 3, "")).failed);
        // 201 copies of one character, one over the 200 limit.
        String tooLong = new String(new char[201]).replace('\0', '字');
        assertEquals("评价不能超过200字", ask(api, a -> a.commentExercise("e4", "t3", 1, tooLong)).failed);
        // One evaluation per book: after the first succeeds, a second is refused.
        assertEquals("评价成功", ask(api, a -> a.commentExercise("e4", "t3", 1, "好")).ok);
        assertEquals("已经评价过了", ask(api, a -> a.commentExercise("e4", "t3", 2, "还行")).failed);
        ExerciseEvaluateRequest modify = new ExerciseEvaluateRequest(app());
        // Modifying enforces the same 200 limit and needs an existing evaluation.
        assertEquals("评价不能超过200字", ask(modify, m -> m.modifyEvaluation("e4", tooLong)).failed);
        assertEquals("还没有评价过", ask(modify, m -> m.modifyEvaluation("e3", "好")).failed);

        // Opened with the one-character comment 好, the counter reads 1/200.
        ExerciseEvaluateModifyActivity screen = Robolectric.buildActivity(ExerciseEvaluateModifyActivity.class,
                new Intent(app(), ExerciseEvaluateModifyActivity.class).putExtra("exercises_id", "e4").putExtra("type", 1)
                        .putExtra("comment", "好")).setup().get();
        assertEquals("1/200", text(screen, R.id.tv_evaluate_content_size));
        ((EditText) screen.findViewById(R.id.evaluate_content)).setText(tooLong + "多余");
        // The 203 typed characters are cut to 200 by the field, and the counter shows 200/200.
        assertEquals(200, text(screen, R.id.evaluate_content).length());
        assertEquals("200/200", text(screen, R.id.tv_evaluate_content_size));
    }

}
