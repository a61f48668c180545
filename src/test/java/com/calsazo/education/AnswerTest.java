/*
 * Exercises the app's answer-for-points screens end to end under Robolectric, against the backend
 * that AppTest starts and whose tables the tests read and seed. Helpers build the state first.
 * user() logs a fresh user in and makes them current, ask() posts a question straight to the
 * backend, and send() drives the app's AnswerDetailRequest as whoever use() last made current, so
 * the order of use() calls decides who each request acts as. Screens are reached by following the
 * intents each one started, and list rows are read off adapters that may hold Cursor, ReplyItemNew
 * or TopicItem items. Every test polls with waitFor because loads finish asynchronously on the
 * main looper.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.education.model.ReplyItemNew;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.AnswerDetailRequest;
import com.calsazo.server.AnswerEndpoints;
import com.calsazo.server.Backend;
import com.education.studyking.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class AnswerTest extends AppTest {

    /** A new user, logged in on the device with the user info a login keeps. */
    static Map<String, Object> user() throws Exception {
        // logIn only saves the session; use also stores the user info the app reads for the
        // current user's id.
        Map<String, Object> user = logIn();
        use(user);
        return user;
    }

    static void use(Map<String, Object> user) {
        // Only user_id is set from the JSON, so any other UserInfo field the screens read is left
        // unset by Gson.
        session(user);
        UserSession.setUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"user_id\":\"" + user.get("userId") + "\"}", UserInfo.class));
    }

    static String ask(Map<String, Object> asker, String grade, String subject, int score) throws Exception {
        // The nanoTime prefix makes each text unique within a run, for example "Q123456789 数学", so
        // questionId can find the question by its description even when earlier tests asked in the
        // same grade and subject.
        String text = "Q" + System.nanoTime() + " " + subject;
        // Goes straight to the backend, not through any app screen, so the asker need not be the
        // current user.
        AnswerEndpoints.ask(Backend.start(), asker, grade, subject, text, score);
        return text;
    }

    static String questionId(String text) {
        // find returns null when no row matches, so an unknown text fails here with a
        // NullPointerException rather than returning null.
        return (String) find("questions", "description", text).get("questionId");
    }

    /** Sends through the app's AnswerDetailRequest as the current user and waits for the answer: a success's data, else null. */
    static Object send(Consumer<AnswerDetailRequest> call) throws Exception {
        // AppTest.ask waits up to ten seconds for the callback; a failure leaves ok null, and its
        // data is dropped here.
        return ask(new AnswerDetailRequest("test", RuntimeEnvironment.getApplication()), call).ok;
    }

    static PullToRefreshListView list(Activity activity, int id) {
        return (PullToRefreshListView) activity.findViewById(id);
    }

    /** The texts of the list's rows, as its adapter holds them. */
    static List<String> contents(PullToRefreshListView list) {
        List<String> out = new ArrayList<String>();
        // A missing list or adapter yields an empty result instead of throwing, so waitFor
        // conditions can poll before a screen has built its list.
        Adapter adapter = list == null ? null : list.getRefreshableView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Items of any other type, such as a header's data, are skipped, so an index in the
            // result need not equal the adapter position.
            Object item = adapter.getItem(i);
            if (item instanceof Cursor) {
                out.add(((Cursor) item).getString(((Cursor) item).getColumnIndex("content")));
            } else if (item instanceof ReplyItemNew) {
                out.add(((ReplyItemNew) item).reply.content);
            } else if (item instanceof AnswerDetailOuterWhole.TopicItem) {
                out.add(((AnswerDetailOuterWhole.TopicItem) item).topic.content);
            }
        }
        return out;
    }

    static String stateText(PullToRefreshListView list) {
        // The state row shows loading, empty or error text; the tests expect "" once rows are
        // drawn and fixed messages otherwise.
        return ((TextView) list.findViewById(R.id.list_state_text)).getText().toString();
    }


    /** Taps the row of the given text as the library's list counts it: its header row is position 0. */
    static void tap(PullToRefreshListView list, String text) {
        ListView view = list.getRefreshableView();
        // getCount and getItemAtPosition here include header views, unlike the wrapped adapter
        // that contents reads.
        for (int position = 0; position < view.getCount(); position++) {
            Object item = view.getItemAtPosition(position);
            if (item instanceof Cursor && text.equals(((Cursor) item).getString(((Cursor) item).getColumnIndex("content")))
                    || item instanceof ReplyItemNew && text.equals(((ReplyItemNew) item).reply.content)) {
                // When the ListView counts no header, the position is shifted by one so it still
                // follows the library's numbering; a match found at 2 is clicked as 3.
                view.performItemClick(null, position + (view.getHeaderViewsCount() == 0 ? 1 : 0), 0);
                return;
            }
        }
        // No matching row fails the test with the text as its message; TopicItem rows are never
        // matched here.
        throw new AssertionError(text);
    }

    /** 抢答赚积分 as the user opens it: Home's 我 tab, then its grid. */
    static Intent scores() {
        PersonalSettingActivity me = homeTab("我", PersonalSettingActivity.class);
        ((GridView) me.findViewById(R.id.me_grid)).performItemClick(null, 4, 4);
        // Consumes the intent the grid tap started, which callers pass on to build the scores
        // screen.
        return shadowOf(me).getNextStartedActivity();
    }

    /** 我求助的题目 from 抢答赚积分's menu. */
    static MyAskListActivity myAsks() {
        AnswerEarnScoresActivity scores = Robolectric.buildActivity(AnswerEarnScoresActivity.class, scores()).setup().get();
        // The popup's order, as menuOpensMyListsAndTheMessageSectionOfItsLabel checks it, is
        // answers, asks, then two message sections, so position 1 opens my asks.
        scores.onRightClicked();
        ((ListView) scores.popupMenu.getContentView()).performItemClick(null, 1, 1);
        return follow(scores, MyAskListActivity.class);
    }

    /** The user's request for help on a photo question, sent from the send-help screen, which opens my asks. */
    static MyAskListActivity askForHelp(String description) throws Exception {
        SendHelpActivity help = QuestionTest.sendHelpScreen();
        // Picks the second grade and second subject, then confirms the dialog before the
        // description is typed.
        QuestionTest.choose(help, R.id.gridview_grade, 1);
        QuestionTest.choose(help, R.id.gridview_science, 1);
        help.dialogView.findViewById(R.id.button_affirm).performClick();
        help.descriptionEdit.setText(description);
        help.sendButton.performClick();
        // Sending is asynchronous, so this waits until the help screen has started its next screen
        // before following it.
        waitFor(() -> shadowOf(help).peekNextStartedActivity() != null);
        return follow(help, MyAskListActivity.class);
    }

    static void type(Activity activity, int bar, String text) {
        // bar is the id of the input bar's container, and the field and button are looked up
        // inside it, so screens with differently named bars share these inner ids.
        View input = activity.findViewById(bar);
        ((EditText) input.findViewById(R.id.input_answer)).setText(text);
        input.findViewById(R.id.answer).performClick();
    }

    @Test
    public void browsesQuestionsByGradeAndSubjectAndAnswersOne() throws Exception {
        Map<String, Object> asker = user();
        String math = ask(asker, "g8", "数学", 5);
        String english = ask(asker, "g9", "英语", 5);
        Map<String, Object> answerer = user();
        // Grades and subjects must be kept first, so the filter screen opened below has items in
        // both grids.
        loadGradesAndSubjects();
        ActivityController<AnswerEarnScoresActivity> controller = Robolectric.buildActivity(AnswerEarnScoresActivity.class, scores()).setup();
        AnswerEarnScoresActivity scores = controller.get();
        // Other tests' questions may also be listed, so only containment of both is required.
        waitFor(() -> contents(list(scores, R.id.post_list)).containsAll(java.util.Arrays.asList(math, english)));
        // a frame draws the rows: the loading row under them is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", stateText(list(scores, R.id.post_list)));

        // Sleeps past half a second before the tap, as AppTest.tap does for screens that drop taps
        // closer together.
        Thread.sleep(600);
        scores.mRightInnerBtn.performClick();
        GradeSubjectActivity filter = follow(scores, GradeSubjectActivity.class);
        // The grade is matched by its _id and the subject by its name, and each is clicked at its
        // adapter index.
        for (int i = 0; i < filter.gradeAdapter.items.size(); i++) {
            if ("g8".equals(filter.gradeAdapter.items.get(i)._id)) {
                ((android.widget.GridView) filter.findViewById(R.id.gridview_grade)).performItemClick(null, i, i);
            }
        }
        for (int i = 0; i < filter.subjectAdapter.items.size(); i++) {
            if ("数学".equals(filter.subjectAdapter.items.get(i).name)) {
                filter.subjectGrid.performItemClick(null, i, i);
            }
        }
        filter.findViewById(R.id.btn_ok).performClick();
        // Robolectric does not deliver activity results itself, so the filter's result code and
        // intent are handed back to the scores screen by hand.
        shadowOf(scores).receiveResult(new Intent(scores, GradeSubjectActivity.class), shadowOf(filter).getResultCode(),
                shadowOf(filter).getResultIntent());
        // Pausing and resuming makes the screen list again under the filter; the wait below
        // requires the maths question and no English one.
        controller.pause().resume();
        waitFor(() -> contents(list(scores, R.id.post_list)).contains(math)
                && !contents(list(scores, R.id.post_list)).contains(english));

        tap(list(scores, R.id.post_list), math);
        Intent opened = shadowOf(scores).peekNextStartedActivity();
        // The answerer did not ask the question, so the screen is opened with author "false".
        assertEquals(questionId(math), opened.getStringExtra("_id"));
        assertEquals("false", opened.getStringExtra("author"));
        SubjectDetailActivity subject = follow(scores, SubjectDetailActivity.class);
        waitFor(() -> contents(list(subject, R.id.subject_detail_list)).contains(math));
        // A non-author gets the input bar; the asker's view hides it, as the next test checks.
        assertEquals(View.VISIBLE, subject.findViewById(R.id.subject_detail_input_bar).getVisibility());
        subject.findViewById(R.id.load_image).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.item_select_list)).performItemClick(null, 1, 1); // 从相册选择
        // Three bytes are written so that the stored image size checked below proves the picked
        // file was uploaded unchanged.
        File picture = File.createTempFile("answer", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The started intent is the gallery pick, answered with the file's Uri as a picker would
        // return it.
        shadowOf(subject).receiveResult(shadowOf(subject).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        type(subject, R.id.subject_detail_input_bar, "x = 3");
        // Submitting the answer opens its thread, so the wait ends once a next screen was started.
        waitFor(() -> shadowOf(subject).peekNextStartedActivity() != null);
        AnswerDetailActivity thread = follow(subject, AnswerDetailActivity.class);
        assertEquals(answerer.get("userId"), thread.authorId);
        PullToRefreshListView replies = list(thread, R.id.answer_detail_list_new);
        waitFor(() -> contents(replies).contains("x = 3"));
        assertEquals(3, find("images", "url", find("topic_replies", "content", "x = 3").get("imageUrl")).get("size"));
        // The row view is built straight from the wrapped adapter to check that the reply's
        // picture is shown.
        View row = rows(replies).getView(contents(replies).indexOf("x = 3"), null, replies.getRefreshableView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.post_reply_content_picture).getVisibility());
        assertEquals(View.VISIBLE, thread.findViewById(R.id.answer_detail_input_bar).getVisibility());
        List<Map<String, Object>> messages = table("messages");
        // The newest message row belongs to the asker, telling them of the answer.
        assertEquals(asker.get("userId"), messages.get(messages.size() - 1).get("userId"));
    }

    @Test
    public void askerFollowsUpAndAcceptsAnAnswerOnce() throws Exception {
        Map<String, Object> asker = user();
        String text = ask(asker, "g10", "物理", 5);
        String id = questionId(text);
        Map<String, Object> answerer = user();
        // user() left the answerer current, so this answer is sent as the answerer, to the asker's
        // thread.
        send(r -> r.submit(id, "F = ma", null, (String) asker.get("userId"), "1"));
        for (int i = 1; i <= 10; i++) { // ten more answerers and questions: a second page of each
            Object other = logIn().get("userId");
            // Rows are put straight into the store with rising createtime, so A10 is the newest of
            // them.
            add("topic_replies", "_id", "r" + System.nanoTime(), "topicId", id, "threadUser", other, "authorId", other,
                    "content", "A" + i, "imageUrl", "", "createtime", System.currentTimeMillis() + i);
            // Together with the first question the asker now has eleven: ten fill the first page
            // and the oldest, text, is alone on the second.
            ask(asker, "g10", "物理", 5);
        }

        // user() made the answerer current, so the asker is switched back before opening their
        // list.
        use(asker);
        ActivityController<MyAskListActivity> controller = Robolectric.buildActivity(MyAskListActivity.class).setup();
        MyAskListActivity asks = controller.get();
        waitFor(() -> contents(list(asks, R.id.post_list)).size() == 10);
        // A pull from the end loads the second page, which holds the first question.
        pull(list(asks, R.id.post_list), false);
        waitFor(() -> contents(list(asks, R.id.post_list)).contains(text));
        tap(list(asks, R.id.post_list), text);
        SubjectDetailActivity subject = follow(asks, SubjectDetailActivity.class);
        // back on my asks, the pages loaded stay and none is asked for again
        String state = stateText(list(asks, R.id.post_list));
        // A full stop and restart must leave the state row unchanged, showing no page was
        // requested again.
        controller.pause().stop().restart().start().resume();
        assertEquals(state, stateText(list(asks, R.id.post_list)));
        waitFor(() -> contents(list(subject, R.id.subject_detail_list)).contains("F = ma"));
        // The asker sees no input bar on their own question.
        assertEquals(View.GONE, subject.findViewById(R.id.subject_detail_input_bar).getVisibility());
        pull(list(subject, R.id.subject_detail_list), false); // the second page of answers comes after the first
        // Twelve rows: the question's own, F = ma and A1 to A10, with A10 last as the newest.
        waitFor(() -> contents(list(subject, R.id.subject_detail_list)).size() == 12);
        assertEquals("A10", contents(list(subject, R.id.subject_detail_list)).get(11));
        tap(list(subject, R.id.subject_detail_list), "F = ma");
        AnswerDetailActivity thread = follow(subject, AnswerDetailActivity.class);
        assertEquals(answerer.get("userId"), thread.authorId);
        PullToRefreshListView replies = list(thread, R.id.answer_detail_list_new);
        waitFor(() -> contents(replies).contains("F = ma"));
        // the whole thread fits one page: the question is its last row
        assertEquals(text, contents(replies).get(contents(replies).size() - 1));

        type(thread, R.id.answer_detail_input_bar, "为什么?");
        // The newest reply shows at index 0, above the earlier rows.
        waitFor(() -> contents(replies).indexOf("为什么?") == 0);
        thread.mRightBtn.performClick();
        // The hint shows 5, the score the question was asked with.
        waitFor(() -> thread.getString(R.string.answer_be_accept, "5").equals(
                ((TextView) thread.findViewById(R.id.be_accept_hint)).getText().toString()));
        assertEquals(View.VISIBLE, thread.findViewById(R.id.be_accept_hint).getVisibility());
        // After acceptance the answerer's map holds score 5.
        assertEquals(5L, answerer.get("score"));

        thread.mRightBtn.performClick();
        // A second accept is refused with a toast and the score stays 5.
        waitFor(() -> "已经采纳过回答了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5L, answerer.get("score"));

        use(answerer);
        MyAnswerListActivity answers = Robolectric.buildActivity(MyAnswerListActivity.class).setup().get();
        waitFor(() -> contents(list(answers, R.id.post_list)).contains(text));
        assertEquals(View.GONE, answers.emptyLayout.getVisibility());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("section", 2);
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        // Section 2 holds two messages for the answerer, the newest being the score award.
        waitFor(() -> contents(list(messages, R.id.message_list)).size() == 2);
        assertEquals("获得5积分", contents(list(messages, R.id.message_list)).get(0));
        // The asks screen kept both pages: ten rows plus the one from the second page.
        assertEquals(11, contents(list(asks, R.id.post_list)).size());
    }

    @Test
    public void myListsShowTheirEmptyScreensAndRefuseWithoutLogin() throws Exception {
        user();
        // The first user's request must not show in the second user's lists below.
        MyAskListActivity before = askForHelp("A 的求助");
        waitFor(() -> contents(list(before, R.id.post_list)).contains("A 的求助"));
        user();
        MyAnswerListActivity answers = Robolectric.buildActivity(MyAnswerListActivity.class).setup().get();
        waitFor(() -> answers.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, answers.listLayout.getVisibility());
        MyAskListActivity asks = myAsks();
        waitFor(() -> asks.emptyLayout.getVisibility() == View.VISIBLE);
        MyAskListActivity again = askForHelp("B 的求助");
        // The list must hold only this user's request, not the first user's.
        waitFor(() -> contents(list(again, R.id.post_list)).equals(java.util.Arrays.asList("B 的求助")));
        assertEquals(View.GONE, again.emptyLayout.getVisibility());
        MyAnswerEmptyActivity empty = Robolectric.buildActivity(MyAnswerEmptyActivity.class).setup().get();
        empty.findViewById(R.id.wee_race_btn).performClick();
        // The empty screen's button leads to the scores screen.
        assertEquals(AnswerEarnScoresActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        // With no session the load fails, so the state row shows the network message while the
        // empty layout stays hidden, keeping a failure apart from an empty list.
        UserSession.clearSession(RuntimeEnvironment.getApplication());
        MyAskListActivity refused = Robolectric.buildActivity(MyAskListActivity.class).setup().get();
        waitFor(() -> "网络不给力，请稍后再试".equals(stateText(list(refused, R.id.post_list))));
        assertEquals(View.GONE, refused.emptyLayout.getVisibility());
    }

    @Test
    public void messagesOfASectionPageBothWays() throws Exception {
        Map<String, Object> asker = user();
        String id = questionId(ask(asker, "g7", "语文", 5));
        Map<String, Object> answerer = user();
        // One answer m0 and eleven replies m1 to m11 make twelve messages for the asker.
        send(r -> r.submit(id, "m0", null, (String) asker.get("userId"), "1"));
        for (int i = 1; i < 12; i++) {
            String text = "m" + i;
            send(r -> r.postReply(id, text, null, (String) asker.get("userId"), "1"));
        }

        use(asker);
        AnswerEarnScoresActivity scores = Robolectric.buildActivity(AnswerEarnScoresActivity.class).setup().get();
        // The scores screen shows the asker's twelve unread messages as its tip.
        waitFor(() -> "12".equals(scores.numberTip.getText().toString()) && scores.numberTip.getVisibility() == View.VISIBLE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("section", 1);
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        PullToRefreshListView list = list(messages, R.id.message_list);
        // The first page holds ten, newest first, so m11 leads.
        waitFor(() -> contents(list).size() == 10);
        assertEquals("m11", contents(list).get(0));
        // Opening the list resets the kept message count to zero.
        assertEquals(0, UserSession.getStudyMessageCount(messages));

        pull(list, false);
        // The second page brings the last two, ending with m0 as the oldest.
        waitFor(() -> contents(list).size() == 12);
        assertEquals("m0", contents(list).get(11));
        pull(list, false);
        // A third pull finds nothing more: the state row shows the empty text and the twelve rows
        // stay.
        waitFor(() -> "暂无消息".equals(stateText(list)));
        assertEquals(12, contents(list).size());

        use(answerer);
        send(r -> r.postReply(id, "m12", null, (String) asker.get("userId"), "1"));
        use(asker);
        // A pull from the start fetches the newer m12, put at the top for thirteen rows.
        pull(list, true);
        waitFor(() -> contents(list).size() == 13);
        assertEquals("m12", contents(list).get(0));

        // Clicking at the header count hits the first data row, m12, which opens the thread of its
        // question.
        list.getRefreshableView().performItemClick(null, list.getRefreshableView().getHeaderViewsCount(), 0);
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("_id"));
    }

    @Test
    public void menuOpensMyListsAndTheMessageSectionOfItsLabel() throws Exception {
        user();
        AnswerEarnScoresActivity scores = Robolectric.buildActivity(AnswerEarnScoresActivity.class).setup().get();
        // The popup's four items in order; the last two open the same screen with different
        // sections.
        Class<?>[] opens = {MyAnswerListActivity.class, MyAskListActivity.class, MessageListActivity.class, MessageListActivity.class};
        for (int item = 0; item < 4; item++) {
            scores.onRightClicked();
            ListView menu = (ListView) scores.popupMenu.getContentView();
            String label = menu.getAdapter().getItem(item).toString();
            menu.performItemClick(menu, item, item);
            Intent intent = shadowOf(scores).getNextStartedActivity();
            assertEquals(opens[item].getName(), intent.getComponent().getClassName());
            if (item >= 2) {
                MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
                assertEquals(label, messages.getString(messages.titleRes()));
                // The static section is 2 for the third item and 1 for the fourth, and the
                // screen's title matches the tapped label.
                assertEquals(item == 2 ? 2 : 1, MessageListActivity.section);
            }
        }
    }

    @Test
    public void rulesPageLoadsItsUrl() {
        // Robolectric's WebView only records the URL it is told to load, so nothing has to serve
        // it.
        String url = "http://api.teaching-service.example:3000/rules.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerEarnScoreWebViewActivity.class).putExtra("url", url);
        AnswerEarnScoreWebViewActivity page = Robolectric.buildActivity(AnswerEarnScoreWebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("帖子详情", ((TextView) page.findViewById(R.id.nav_title_tv)).getText().toString());
        // The page's back button finishes the page.
        page.findViewById(R.id.nav_left_btn_web).performClick();
        assertTrue(page.isFinishing());
    }
}
