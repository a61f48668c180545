/*
 * Robolectric tests that walk the courseware purchase, lesson detail and interactive learning
 * screens as a user would. They store rows in the backend through add and read orders, payment
 * reports and offers back through rows and reports to check what the screens sent. The helpers at
 * the top read a list row as title|content|note, fake a pull-up gesture, store a teacher offer and
 * run the Home purchase flow. The job tests chain screens by following each started activity. The
 * rule tests check paging, empty and error states, and that a purchase completes only once the
 * backend's order is paid.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.android.app.a.b;
import com.calsazo.education.fragment.CoursePurchaseFragment;
import com.calsazo.education.model.HotLessonDbModel;
import com.calsazo.education.model.PayModel;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Leans on AppTest helpers such as logIn, waitFor, follow, rows, text and tap, and uses waitFor
 * wherever a screen fills in asynchronously.
 */
public class CoursewareTest extends AppTest {

    // ---- helpers

    /** The texts of row i: title, content and the note on the right. */
    private static String row(PullToRefreshListView list, int i) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so any
        // row can be read whether or not it is laid out. Here i is an adapter index, while the
        // item clicks in these tests pass i + 1.
        View row = rows(list).getView(i, null, list.getRefreshableView());
        // For a courseware row, the three parts are the title, the teacher with grade and subject,
        // and the price, as asserted in buyFromHome.
        return text(row, R.id.item_title) + "|" + text(row, R.id.item_content) + "|" + text(row, R.id.item_note);
    }

    /**
     * Fakes the user dragging the list upward at its end, so that the pull-to-refresh view loads
     * the next page.
     */
    private static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // The list has to sit at its last data row before the drag, because a pull from the end
        // only starts when the list is already at its end.
        rows.setSelection(rows.getCount() - 1 - rows.getFooterViewsCount()); // the state footer is not selectable
        // Lets the scroll from setSelection settle on the paused main looper before the gesture
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Down at y=400, move to 200, up at 0 makes a 400-pixel upward drag over 100 ms, all with
        // one down time t.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 0, 0));
    }

    /** A teacher's offer to the user in the backend's store, as a teacher leaves it. */
    private static Map<String, Object> addOffer(Map<String, Object> user, String id, String desc) {
        // The offer opens with one message from teacher t1, which the detail screen shows as the
        // teacher name, "：" and the content.
        Map<String, Object> message = new LinkedHashMap<String, Object>();
        message.put("author_id", "t1");
        message.put("content", "这道题先画图");
        // readStatus starts at 0, which the list shows as unread. The messages list is an
        // ArrayList rather than the fixed-size singletonList, so it can take further entries.
        return add("interactions", "teacherOfferId", id, "teacherOfferType", "2", "teacherOfferDesc", desc, "teacherId", "t1",
                "teacherName", "王老师", "dialogType", "1", "studentId", user.get("userId"), "readStatus", 0,
                "messages", new ArrayList<Object>(java.util.Collections.singletonList(message)));
    }

    /** Opens the excellent courseware tab of Home, the purchase screen of its row at, and buys there. */
    private static BasePayActivity buyFromHome(int at) throws Exception {
        // Home's courseware fragment appears asynchronously, so the test waits for its list view
        // before looking it up.
        HomeActivity home = homeTab("课件", HomeActivity.class);
        waitFor(() -> home.findViewById(R.id.excellent_courseware_fragment) != null);
        PullToRefreshListView list = home.findViewById(R.id.excellent_courseware_fragment);
        // The first load must hold six rows, and row 0 is checked before any click, so the click
        // lands on known data.
        waitFor(() -> rows(list).getCount() == 6);
        assertEquals("一次函数专题精讲|王老师 · 初二数学：从图像到应用题|30元", row(list, 0));
        // at + 1 skips the header row, so at = 3 opens the row that the rule test later finds
        // stored with courseId "3".
        list.getRefreshableView().performItemClick(null, at + 1, at + 1);
        // follow launches the screen Home started. Its payFragment must be the course purchase
        // variant.
        BasePayActivity pay = follow(home, BasePayActivity.class);
        assertEquals("购买课件", baseTitle(pay));
        assertTrue(pay.payFragment instanceof CoursePurchaseFragment);
        // The order is created asynchronously after this tap, so callers wait on the orders rows.
        // The pay screen is returned so callers can post to its handler.
        tap(pay.findViewById(R.id.courseware_purchase));
        return pay;
    }

    // ---- jobs

    @Test
    public void myCoursewarePurchaseListDetailAndEvaluations() throws Exception {
        Map<String, Object> user = logIn();
        // Buying from Home leaves one unpaid order. The test then checks that it shows in the
        // purchase history but not among the owned coursewares.
        buyFromHome(0);
        waitFor(() -> rows("orders", user).size() == 1);
        MyCoursewareListActivity mine = Robolectric.buildActivity(MyCoursewareListActivity.class).setup().get();
        assertEquals("我的课件", baseTitle(mine));
        PullToRefreshListView myList = mine.findViewById(R.id.my_courseware_list_fragment);
        // The owned list shows six rows on first load. The pull-down refresh that follows must
        // leave none, since no order is paid yet.
        waitFor(() -> rows(myList).getCount() == 6);
        myList.setRefreshing();
        waitFor(() -> rows(myList).getCount() == 0 && !myList.isRefreshing());

        // The right title button of the owned list opens the purchase history.
        tap(mine.mRightBtn);
        CoursewarePurchaseListActivity purchases = follow(mine, CoursewarePurchaseListActivity.class);
        PullToRefreshListView list = purchases.findViewById(R.id.courseware_purchase_list_fragment);
        // The order number is read from the store so the row's middle part can be matched exactly.
        String orderNo = (String) rows("orders", user).get(0).get("orderNo");
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("一次函数专题精讲|订单号 " + orderNo + "|未支付", row(list, 0));
        // Position 1 is the first data row after the header.
        list.getRefreshableView().performItemClick(null, 1, 1);
        assertEquals("课件详情", baseTitle(follow(purchases, CoursewareDetailActivity.class)));

        // Built without extras, only to reach its evaluation count and its right button.
        CourseWarePurchaseActivity buy = Robolectric.buildActivity(CourseWarePurchaseActivity.class).setup().get();
        buy.findViewById(R.id.evaluate_amount).performClick();
        EvaluateListActivity evaluations = follow(buy, EvaluateListActivity.class);
        PullToRefreshListView evaluated = evaluations.findViewById(R.id.evaluate_list_fragment);
        // page 1 of the 12 evaluations made up to 2015-03-31, newest first; a later one is not among them
        waitFor(() -> rows(evaluated) != null && rows(evaluated).getCount() == 10);
        // Newest first, so rows 0 and 9 are the first and last of page one.
        assertEquals("俊杰|讲义排版很好|3分", row(evaluated, 0));
        assertEquals("阿杰|内容有点多，但很实用|3分", row(evaluated, 9));

        // The filter screen is started for a result, so its intent is found in the for-result
        // queue and not through getNextStartedActivity.
        tap(buy.mRightBtn);
        Intent filter = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(GradeSubjectActivity.class.getName(), filter.getComponent().getClassName());
        assertTrue(filter.getBooleanExtra("answer_earn_filter", false));
    }

    @Test
    public void lessonDetailShowsTheLessonAndCollapsesALongDescription() throws Exception {
        // The whole lesson travels as the hot_lesson_model extra, so this test needs no login or
        // backend rows.
        HotLessonDbModel lesson = new HotLessonDbModel();
        lesson.lessonName = "暑期数学提高班";
        // Start and end are epoch milliseconds, which the screen prints as a day range joined by
        // "--".
        lesson.startTime = 1436112000000L;
        lesson.endTime = 1438704000000L;
        lesson.lessonDesc = "第一周：函数\n第二周：几何\n第三周：方程\n第四周：综合练习";
        lesson.teacherName = "王老师";
        lesson.limit = "300";
        lesson.reserveNum = "120";
        lesson.reserveTelNum = "01088886666";
        LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class).putExtra("hot_lesson_model", lesson))
                .setup().get();
        // Idling runs the posted work before the checks. The four-line description is longer than
        // the three-line collapsed limit, so the expand button shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("课程详情", baseTitle(detail));
        assertEquals("2015-07-06--2015-08-05", text(detail.getWindow().getDecorView(), R.id.tv_lesson_time_range));
        assertEquals("人已预约/300人", text(detail.getWindow().getDecorView(), R.id.tv_gray_text));
        assertEquals(View.VISIBLE, detail.expandButton.getVisibility());
        assertEquals(3, detail.contentView.getMaxLines());
        // Expanding raises maxLines from 3 to 1000 and relabels the button to 收起. Tapping the text
        // itself collapses it back to 3 and 全文.
        detail.expandButton.performClick();
        assertEquals("收起", detail.expandButton.getText().toString());
        assertEquals(1000, detail.contentView.getMaxLines());
        detail.contentView.performClick();
        assertEquals("全文", detail.expandButton.getText().toString());
        assertEquals(3, detail.contentView.getMaxLines());

        // On a lesson, the purchase button dials reserveTelNum through ACTION_DIAL.
        detail.findViewById(R.id.courseware_purchase).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01088886666", dial.getDataString());

        // Reuses the same model with a one-line description, which fits in three lines, so no
        // expand button appears.
        lesson.lessonDesc = "一句话介绍";
        LessonDetailActivity brief = Robolectric.buildActivity(LessonDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class).putExtra("hot_lesson_model", lesson))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, brief.expandButton.getVisibility());

        // With no lesson there is no number to dial, and the purchase button starts nothing.
        LessonDetailActivity none = Robolectric.buildActivity(LessonDetailActivity.class).setup().get(); // opened without a lesson
        none.findViewById(R.id.courseware_purchase).performClick();
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void interactiveLearningListOpensTheDetailWhereTheUserReplies() throws Exception {
        Map<String, Object> user = logIn();
        Map<String, Object> offer = addOffer(user, "o-" + user.get("userId"), "一次函数练习讲解");
        InteractionStudyListActivity screen = Robolectric.buildActivity(InteractionStudyListActivity.class).setup().get();
        assertEquals("互动学习", baseTitle(screen));
        PullToRefreshListView list = screen.findViewById(R.id.interaction_study_list_fragment);
        // One offer gives one row, marked 未读 because readStatus is 0.
        waitFor(() -> rows(list) != null && rows(list).getCount() == 1);
        assertEquals("王老师|一次函数练习讲解|未读", row(list, 0));
        // Opening the row marks the offer read. The wait polls the returned offer map until its
        // readStatus is 1.
        list.getRefreshableView().performItemClick(null, 1, 1);
        waitFor(() -> Integer.valueOf(1).equals(offer.get("readStatus")));

        // peek leaves the intent queued, so follow can still launch the detail. The intent carries
        // type 1.
        Intent started = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(1, started.getIntExtra("type", 0));
        InteractionStudyDetailActivity detail = follow(screen, InteractionStudyDetailActivity.class);
        ListView dialogue = detail.findViewById(R.id.interaction_dialogue);
        // The dialogue loads asynchronously. Its single entry is the teacher's opening message.
        waitFor(() -> dialogue.getAdapter().getCount() == 1);
        assertEquals("王老师", baseTitle(detail));
        assertEquals("一次函数练习讲解", text(detail.getWindow().getDecorView(), R.id.interaction_desc));
        assertEquals("王老师：这道题先画图", dialogue.getAdapter().getItem(0));

        ((EditText) detail.findViewById(R.id.input_answer)).setText("画好了，斜率是2");
        // Sending adds the reply as 我： followed by the text, sets replyStatus to "1" and clears
        // the input.
        detail.findViewById(R.id.answer).performClick();
        waitFor(() -> dialogue.getAdapter().getCount() == 2);
        assertEquals("我：画好了，斜率是2", dialogue.getAdapter().getItem(1));
        assertEquals("1", detail.replyStatus);
        assertEquals("", ((EditText) detail.findViewById(R.id.input_answer)).getText().toString());

        // The list reloads only when its result callback runs, so the started intent is fed back
        // with result code 0 once the detail finishes.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        shadowOf(screen).receiveResult(started, 0, null);
        // After the reload, the row's note changes from 未读 to 已读.
        waitFor(() -> row(list, 0).endsWith("已读"));
    }

    // ---- rules

    @Test
    public void aCoursewareIsOnlyBoughtWhenTheBackendSaysItsOrderIsPaid() throws Exception {
        Map<String, Object> user = logIn();
        // Buying row 3 leaves one order and one payment report. Both must exist before the order
        // is read.
        BasePayActivity pay = buyFromHome(3);
        waitFor(() -> rows("orders", user).size() == 1 && reports(rows("orders", user).get(0)).size() == 1);
        // bought from Home, the order names the tapped courseware and stays unpaid
        Map<String, Object> order = rows("orders", user).get(0);
        assertEquals("3", order.get("courseId"));
        assertEquals(Boolean.FALSE, order.get("paid"));
        // The first report carries code 6001. The screen toasts 支付未完成 and stays open.
        assertEquals("6001", reports(order).get(0).get("code"));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // A PayModel holding only this order's number is paired with paid to form the ALIPAY
        // message payload. paid.a is set to "9000".
        PayModel model = new PayModel();
        model.result = new PayModel.PayResult();
        model.result.orderNo = (String) order.get("orderNo");
        b paid = new b();
        paid.a = "9000";
        // a WeChat failure is reported on platform 3
        pay.handler.obtainMessage(PayHandler.WECHAT, new Intent().putExtra("order", model.result.orderNo).putExtra("err", "-2"))
                .sendToTarget();
        // The report is tied to the order through the "order" extra and becomes its second report.
        waitFor(() -> reports(order).size() == 2);
        assertEquals("3", reports(order).get(1).get("platform"));
        // Alipay's word alone does not make it bought: the backend still says unpaid
        ShadowToast.reset();
        // With toasts cleared, the wait below can only match a toast raised by this message.
        pay.handler.obtainMessage(PayHandler.ALIPAY, new Object[]{model, paid}).sendToTarget();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // Marking the order paid in the store lets the same message succeed: the 课件购买成功 toast
        // appears and the pay screen finishes.
        order.put("paid", true);
        pay.handler.obtainMessage(PayHandler.ALIPAY, new Object[]{model, paid}).sendToTarget();
        waitFor(() -> "课件购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());

        // The purchase history now shows the order as 已支付.
        CoursewarePurchaseListActivity purchases = Robolectric.buildActivity(CoursewarePurchaseListActivity.class).setup().get();
        PullToRefreshListView list = purchases.findViewById(R.id.courseware_purchase_list_fragment);
        waitFor(() -> rows(list).getCount() == 1);
        assertTrue(row(list, 0).endsWith("已支付"));
        MyCoursewareListActivity mine = Robolectric.buildActivity(MyCoursewareListActivity.class).setup().get();
        PullToRefreshListView myList = mine.findViewById(R.id.my_courseware_list_fragment);
        // The owned list again shows six rows at first. Refreshed, it holds just the bought
        // courseware, the fourth row of Home's list.
        waitFor(() -> rows(myList).getCount() == 6);
        myList.setRefreshing();
        waitFor(() -> rows(myList).getCount() == 1);
        assertEquals("浮力与压强|赵老师 · 初二物理：实验与计算|28元", row(myList, 0));

        // bought once, it is not sold again
        buyFromHome(3);
        // A second attempt on the same courseware is refused with a toast and adds no order.
        waitFor(() -> "已购买过这个课件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("orders", user).size());
    }

    @Test
    public void interactiveLearningListIsPagedAndShowsEmptyAndErrorStates() throws Exception {
        // not logged in: refused, the list tells of the failure
        InteractionStudyListActivity anonymous = Robolectric.buildActivity(InteractionStudyListActivity.class).setup().get();
        // Without a login, a toast asks the user to log in, and the footer of the list shows the
        // network error text.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The state text sits in the list's footer, so it is searched under the inner ListView.
        ListView footerList = ((PullToRefreshListView) anonymous.findViewById(R.id.interaction_study_list_fragment)).getRefreshableView();
        assertEquals("网络不给力，请稍后再试", text(footerList, R.id.list_state_text));

        Map<String, Object> user = logIn();
        InteractionStudyListActivity empty = Robolectric.buildActivity(InteractionStudyListActivity.class).setup().get();
        PullToRefreshListView emptyList = empty.findViewById(R.id.interaction_study_list_fragment);
        // With a user but no offers, the footer shows 暂无数据 and pulling is disabled in both
        // directions.
        waitFor(() -> "暂无数据".equals(text(emptyList.getRefreshableView(), R.id.list_state_text)));
        assertEquals(PullToRefreshBase.Mode.DISABLED, emptyList.getMode());

        // Twelve offers with distinct ids fill one page of ten plus two on the next.
        for (int i = 1; i <= 12; i++) {
            addOffer(user, "p" + i + "-" + user.get("userId"), "练习" + i);
        }
        InteractionStudyListActivity screen = Robolectric.buildActivity(InteractionStudyListActivity.class).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.interaction_study_list_fragment);
        waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
        // Newest first, so 练习12 heads page one and 练习1 ends page two at index 11.
        assertEquals("王老师|练习12|未读", row(list, 0));
        // The pull-up adds page two, and the wait also requires refreshing to have stopped.
        pullUp(list);
        waitFor(() -> rows(list).getCount() == 12 && !list.isRefreshing());
        assertEquals("王老师|练习1|未读", row(list, 11));
        // past the end: nothing more comes
        pullUp(list);
        // A third pull finds nothing, and the count stays at 12.
        waitFor(() -> !list.isRefreshing());
        assertEquals(12, rows(list).getCount());
        // pulled down, it starts again from page 1
        list.setRefreshing();
        // A pull-down reloads from page one and replaces the rows, so the count drops back to ten.
        waitFor(() -> rows(list).getCount() == 10);
    }
}
