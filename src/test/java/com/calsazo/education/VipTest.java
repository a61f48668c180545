/*
 * Robolectric tests cover the VIP tuition service and the membership screens. The tests change the
 * logged-in user's map and backend rows directly, for example balances, paid marks and
 * memberships, and then check what the screens show and store. rate() chains three screens,
 * service to rating to pay, and keeps the rating screen in lastRating; fill() then completes the
 * pay form through its fields and time picker. Payment SDK answers alone leave orders unpaid,
 * because the screens finish only once the backend row is marked paid. Membership tests reach
 * BasePayActivity either through the wallet or directly with the membership payType, and use
 * pull-to-refresh to reload status after the backend changes.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.a.b;
import com.calsazo.education.adapter.XxbMemberHistoryAdapter;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.request.PayRequestHelper;
import com.calsazo.education.util.TimeFormatUtil;
import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class VipTest extends AppTest {
    /**
     * One day in milliseconds, used to place membership start and end dates around the current
     * time.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * A fixed time string for seeded log rows, since each log line starts with the row's time.
     */
    private static final String T = "2024-05-01 10:00";
    /** The rating screen rate() went through last. */
    private static VipPayActivity lastRating;

    private static VipServiceActivity service() throws Exception {
        VipServiceActivity service = Robolectric.buildActivity(VipServiceActivity.class).setup().get();
        // The balance text fills in asynchronously, so a non-empty value means the service screen
        // has its data.
        waitFor(() -> text(service, R.id.tuition).length() > 0);
        return service;
    }

    /** From the service screen: the rating screen, a row and its reason, then the pay screen. */
    private static VipPayEvaluateActivity rate(VipServiceActivity service, int row, String reason) throws Exception {
        service.findViewById(R.id.pay_tuition).performClick();
        VipPayActivity rating = follow(service, VipPayActivity.class);
        lastRating = rating;
        // The rating items load asynchronously, and clicking a row before they arrive would select
        // nothing.
        waitFor(() -> rating.evaluateItems != null);
        ((ListView) rating.findViewById(R.id.evaluate_list)).performItemClick(null, row, row);
        setText(rating, R.id.evaluate_content, reason);
        rating.findViewById(R.id.evaluate_confirm).performClick();
        // Confirming goes through a request first, so the pay screen starts only after it returns.
        waitFor(() -> shadowOf(rating).peekNextStartedActivity() != null);
        return follow(rating, VipPayEvaluateActivity.class);
    }

    /** Fills the teacher, the password, the unit price and, by the picker, the length. */
    private static void fill(VipPayEvaluateActivity pay, String password, int hours, int minuteIndex) {
        // The unit price is 120 per hour, so the amount equals hours times 120. For example, 1
        // hour plus minute index 1, which shows "30", gives 1.5 × 120 = 180.
        setText(pay, R.id.teacher_phone, "13800000009");
        setText(pay, R.id.teacher_name, "王老师");
        setText(pay, R.id.user_password, password);
        setText(pay, R.id.unit, "120");
        pay.findViewById(R.id.time).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        pay.hourPicker.setValue(hours);
        // minuteIndex is an index into the picker's displayed values, not a minute count, and
        // rechargeOptionsAndTimePickerRange shows that index 1 displays "30".
        pay.minutePicker.setValue(minuteIndex);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted, so the time and amount labels are up to
        // date when fill returns.
        ShadowLooper.idleMainLooper();
    }

    private static BasePayActivity rechargeScreen(VipServiceActivity service) {
        service.findViewById(R.id.recharge_tuition).performClick();
        return follow(service, BasePayActivity.class);
    }

    @Test
    public void vipRechargeIsLeftUnpaidAndOnlyTheBackendSaysPaid() throws Exception {
        Map<String, Object> user = logIn();
        // The balance is written into the user row that logIn returned, and the service screen
        // then shows it as "200.0元".
        user.put("vipBalance", 200);
        VipServiceActivity service = service();
        assertEquals("200.0元", text(service, R.id.tuition));
        BasePayActivity pay = rechargeScreen(service);
        Button button = pay.findViewById(R.id.btn_recharge);
        pay.findViewById(R.id.rl_three).performClick();
        // An amount without a payment method leaves the recharge button unclickable.
        assertFalse(button.isClickable());
        pay.findViewById(R.id.rl_alipay).performClick();
        assertEquals("支付宝充值3000元", button.getText().toString());
        setText(pay, R.id.name_nu, "小明");
        setText(pay, R.id.phone_nu, "13900000001");

        button.performClick();
        // A tap creates an order and then a report from the payment attempt, so the test waits for
        // both.
        waitFor(() -> rows("orders", user).size() == 1 && reports(rows("orders", user).get(0)).size() == 1);
        Map<String, Object> order = rows("orders", user).get(0);
        assertEquals("vip", order.get("type"));
        // Joining the two fields checks the order's amount of 3000 and the saved name in one
        // comparison.
        assertEquals("3000小明", "" + order.get("amount") + order.get("name"));
        assertEquals("6001", reports(order).get(0).get("code"));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.rl_wechat).performClick();
        assertEquals("微信充值3000元", button.getText().toString());
        button.performClick();
        waitFor(() -> rows("orders", user).size() == 2 && reports(rows("orders", user).get(1)).size() == 1);
        // Switching to WeChat on the same screen makes a second order, whose report carries
        // platform "3".
        assertEquals("3", reports(rows("orders", user).get(1)).get(0).get("platform"));

        assertFalse(pay.isFinishing());
        assertEquals(200, user.get("vipBalance"));
        // After both attempts the screen stays open, the balance is still 200 and no VIP log row
        // was written.
        assertTrue(rows("vipLogs", user).isEmpty());

        // Alipay saying paid is not believed while the backend does not.
        PayModel model = new PayModel();
        // The message carries the order number in a PayModel plus the SDK's own result object, as
        // the handler expects for PayHandler.ALIPAY.
        model.result = new PayModel.PayResult();
        model.result.orderNo = (String) order.get("orderNo");
        b paid = new b();
        paid.a = "9000";
        // Resetting toasts first lets the wait below see a fresh "支付未完成" toast and not the one
        // left from earlier.
        ShadowToast.reset();
        pay.handler.obtainMessage(PayHandler.ALIPAY, new Object[]{model, paid}).sendToTarget();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // The name typed on this screen is saved in the session when the payment is handled.
        assertEquals("小明", UserSession.getRechargeName(pay));
        // Only a test may mark the order paid: then the VIP log opens.
        order.put("paid", true);
        // The same message sent again after the backend row is marked paid is now believed: the
        // screen finishes and opens the VIP log.
        pay.handler.obtainMessage(PayHandler.ALIPAY, new Object[]{model, paid}).sendToTarget();
        waitFor(pay::isFinishing);
        assertEquals(VipLogActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipLogListsTheUsersRecordsNewestFirst() throws Exception {
        // This row belongs to the user of the first logIn, and the list below shows only the two
        // rows of the user logged in after it.
        add("vipLogs", "userId", logIn().get("userId"), "title", "别人的记录", "amount", -50, "time", T);
        Object user = logIn().get("userId");
        add("vipLogs", "userId", user, "title", "支付学费 张老师 好评", "amount", -100, "time", T);
        // A row without an amount produces a line with no amount part.
        add("vipLogs", "userId", user, "title", "投诉 李老师", "time", T);
        VipServiceActivity service = service();
        service.findViewById(R.id.pay_log).performClick();
        VipLogActivity log = follow(service, VipLogActivity.class);
        ListView list = log.findViewById(R.id.vip_log_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Both rows have the same time, and the row added later is listed first.
        assertEquals(T + "  投诉 李老师", list.getAdapter().getItem(0));
        // Each line is the time, two spaces and the title, then two spaces and the amount with 元
        // when there is one.
        assertEquals(T + "  支付学费 张老师 好评  -100元", list.getAdapter().getItem(1));

        log.mRightBtn.performClick();
        // Confirming the dialog opened by the right button puts "example_vip" on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        ClipboardManager clipboard = (ClipboardManager) log.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_vip", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void payingTuitionSendsTheRatingAndShowsIt() throws Exception {
        Map<String, Object> user = logIn();
        user.put("vipBalance", 500);
        // The pay screen shows this remembered mobile number as the payer.
        UserSession.setLastMobile(RuntimeEnvironment.getApplication(), (String) user.get("mobile"));
        VipServiceActivity service = service();
        VipPayEvaluateActivity pay = rate(service, 0, "");
        assertEquals(user.get("mobile"), text(pay, R.id.user_message_phone));
        Button button = pay.findViewById(R.id.btn_pay);
        // Until fill supplies the fields and the length, the pay button is not clickable.
        assertFalse(button.isClickable());
        fill(pay, "secret1", 1, 1);
        assertEquals("1小时30分钟", text(pay, R.id.time));
        assertEquals("确认支付180.0元", button.getText().toString());

        // The first tap only fetches the balance and asks for confirmation, and the second tap
        // pays.
        button.performClick();
        waitFor(() -> button.getText().toString().startsWith("学费余额"));
        assertEquals("学费余额500.0元，确认支付180.0元", button.getText().toString());
        long before = System.currentTimeMillis();
        button.performClick();
        waitFor(pay::isFinishing);
        long after = System.currentTimeMillis();
        assertEquals("已支付180.0元，评价：好评", ShadowToast.getTextOfLatestToast());
        // -1 is Activity.RESULT_OK. Delivering the pay screen's result to the rating screen makes
        // it finish too.
        assertEquals(-1, shadowOf(pay).getResultCode());
        shadowOf(lastRating).receiveResult(pay.getIntent(), -1, null);
        assertTrue(lastRating.isFinishing());
        // 500 − 180 = 320, so only the rated amount was taken from the balance.
        assertEquals(320.0, ((Number) user.get("vipBalance")).doubleValue(), 0.001);
        assertEquals("王老师", rows("vipRecords", user).get(0).get("teacherName"));
        assertEquals("13800000009", UserSession.getTeacherPhone(pay));
        assertEquals("支付学费 王老师（13800000009） 好评", rows("vipLogs", user).get(0).get("title"));
        // The log shows the payment's time as the app shows times elsewhere.
        service.findViewById(R.id.pay_log).performClick();
        ListView log = follow(service, VipLogActivity.class).findViewById(R.id.vip_log_list);
        waitFor(() -> log.getAdapter() != null);
        String line = (String) log.getAdapter().getItem(0);
        // The payment time can fall on either side of a minute boundary, so the line may begin
        // with the formatted time taken just before or just after the tap.
        assertTrue(line, line.startsWith(TimeFormatUtil.formatTime(before)) || line.startsWith(TimeFormatUtil.formatTime(after)));
    }

    @Test
    public void aBadRatingIsAComplaintThatNeedsItsReason() throws Exception {
        Map<String, Object> user = logIn();
        user.put("vipBalance", 500);
        // Row 2 is the complaint rating, and its reason is required.
        VipPayEvaluateActivity complaint = rate(service(), 2, "老师迟到了");
        VipPayActivity rating = lastRating;
        Button confirm = rating.findViewById(R.id.evaluate_confirm);
        setText(rating, R.id.evaluate_content, "");
        // Clearing the reason disables the confirm button, and typing one again enables it.
        assertFalse(confirm.isClickable());
        setText(rating, R.id.evaluate_content, "老师迟到了");
        assertTrue(confirm.isClickable());
        assertEquals("投诉", baseTitle(complaint));
        // For a complaint the screen's title changes and this section is hidden.
        assertEquals(View.GONE, complaint.findViewById(R.id.rl_adv_stap).getVisibility());
        Button button = complaint.findViewById(R.id.btn_pay);
        fill(complaint, "secret1", 0, 1);
        assertEquals("确认投诉", button.getText().toString());
        button.performClick();
        waitFor(complaint::isFinishing);
        assertEquals("投诉已提交", ShadowToast.getTextOfLatestToast());
        // A complaint takes nothing from the balance.
        assertEquals(500, user.get("vipBalance"));
        assertEquals("投诉 王老师（13800000009）：老师迟到了", rows("vipLogs", user).get(0).get("title"));

        // The backend refuses a complaint without its reason.
        new PayRequestHelper(rating).submitEvaluate("3", "e3", "  ");
        // The backend itself refuses a complaint whose reason is only spaces, even when the
        // screen's checks are bypassed.
        waitFor(() -> "请输入投诉原因".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payingIsCheckedAgainstThePasswordAndTheTuition() throws Exception {
        Map<String, Object> user = logIn();
        VipServiceActivity service = service();
        VipPayEvaluateActivity pay = rate(service, 0, "");
        Button button = pay.findViewById(R.id.btn_pay);
        // 2 hours at 120 per hour comes to 240, so minute index 0 adds nothing to the amount.
        fill(pay, "wrong", 2, 0);
        assertEquals("确认支付240.0元", button.getText().toString());
        // Short tuition: the second tap opens the recharge, which returns here, cancelled or paid.
        button.performClick();
        waitFor(() -> "学费余额不足，去充值".equals(button.getText().toString()));
        // Without a balance set for this user, the second tap opens recharge. The recharge Intent
        // carries payType VIP and type "1".
        button.performClick();
        Intent recharge = shadowOf(pay).getNextStartedActivity();
        assertEquals(CoursewareType.VIP + "1", recharge.getSerializableExtra("payType") + recharge.getStringExtra("type"));
        // 0 is Activity.RESULT_CANCELED. Neither a cancelled recharge nor the other result code
        // below changes the pay button's label.
        shadowOf(pay).receiveResult(recharge, 0, null);
        assertEquals("确认支付240.0元", button.getText().toString());
        shadowOf(pay).receiveResult(recharge, 20000, new Intent().putExtra("order", "paid-in-alipay"));
        assertEquals("确认支付240.0元", button.getText().toString());

        // Enough tuition, wrong password: refused, nothing paid.
        user.put("vipBalance", 300);
        // With 300 in the balance, which covers 240, the flow reaches the password check, refuses
        // "wrong" and leaves the balance at 300.
        button.performClick();
        waitFor(() -> button.getText().toString().startsWith("学费余额300"));
        button.performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, user.get("vipBalance"));
    }

    @Test
    public void rechargeOptionsAndTimePickerRange() throws Exception {
        logIn();
        BasePayActivity pay = rechargeScreen(service());
        Button button = pay.findViewById(R.id.btn_recharge);
        EditText other = pay.findViewById(R.id.other_count);
        pay.findViewById(R.id.rl_wechat).performClick();
        // A payment method without an amount leaves the recharge button unclickable.
        assertFalse(button.isClickable());
        int[][] options = {{R.id.rl_one, 1000}, {R.id.rl_three, 3000}, {R.id.rl_five, 5000}};
        for (int[] option : options) {
            pay.findViewById(option[0]).performClick();
            assertEquals("微信充值" + option[1] + "元", button.getText().toString());
            assertTrue(button.isClickable());
        }
        // 99 is refused with a generic, unclickable label, while 100 is accepted and shown in the
        // label.
        other.setText("99");
        assertEquals("确认充值", button.getText().toString());
        assertFalse(button.isClickable());
        other.setText("100");
        assertEquals("微信充值100元", button.getText().toString());
        pay.findViewById(R.id.rl_one).performClick();
        // Choosing a preset amount clears the typed amount.
        assertEquals("", other.getText().toString());
        assertEquals("微信充值1000元", button.getText().toString());

        VipPayEvaluateActivity evaluate = Robolectric.buildActivity(VipPayEvaluateActivity.class,
                new Intent().putExtra("evaluate_type", "1").putExtra("id", "r0")).setup().get();
        evaluate.findViewById(R.id.time).performClick();
        // The hour picker runs from 0 to 10, and the minute picker has only indexes 0 to 1, where
        // index 1 shows "30".
        assertEquals("0-10 0-1 30", evaluate.hourPicker.getMinValue() + "-" + evaluate.hourPicker.getMaxValue() + " "
                + evaluate.minutePicker.getMinValue() + "-" + evaluate.minutePicker.getMaxValue() + " " + evaluate.minutePicker.getDisplayedValues()[1]);
    }

    private static XxbMemberHistoryAdapter history(BasePayActivity pay) {
        // The history adapter may still be null while the screen's first load is running, and the
        // waits below check for that.
        return (XxbMemberHistoryAdapter) rows(pay.findViewById(R.id.ptrlv_xxb_member_history));
    }

    private static BasePayActivity member() {
        // Opens the membership screen directly with the title and payType extras that the wallet's
        // right button would supply.
        return Robolectric.buildActivity(BasePayActivity.class, new Intent()
                .putExtra("titleResId", R.string.xxb_memenber).putExtra("payType", CoursewareType.XXB_MEMBER)).setup().get();
    }

    private static void refresh(BasePayActivity pay, String expected) throws Exception {
        ((PullToRefreshListView) pay.findViewById(R.id.ptrlv_xxb_member_history)).setRefreshing();
        // A pull-to-refresh reloads the membership, and the wait ends once the status line shows
        // the expected text.
        waitFor(() -> text(pay, R.id.tv_xxb_member_function).equals(expected));
    }

    @Test
    public void membershipShowsItsStateHistoryAndInviteCodeAndBuyingIsLeftUnpaid() throws Exception {
        Map<String, Object> user = logIn();
        AudioWalletActivity wallet = Robolectric.buildActivity(AudioWalletActivity.class).setup().get();
        tap(wallet.mRightBtn);
        BasePayActivity pay = follow(wallet, BasePayActivity.class);
        // The screen's first membership answer is kept in the session before the backend changes.
        waitFor(() -> history(pay) != null && pay.getSharedPreferences("user_session", 0).contains("member_status"));
        assertEquals(pay.getString(R.string.xxb_member_function), text(pay, R.id.tv_xxb_member_function));
        assertEquals("成为会员", text(pay, R.id.tv_member_charge));
        // With no membership, the default description, the "成为会员" label and the blank placeholder
        // are shown.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.view_blank_member).getVisibility());

        long now = System.currentTimeMillis();
        long end = now + 10 * DAY;
        // This membership started 20 days ago and ends in 10, so it is active and its end date
        // appears in the status.
        add("memberships", "userId", user.get("userId"), "startDate", now - 20 * DAY, "endDate", end, "terminated", false);
        String date = TimeFormatUtil.formatDate(end);
        refresh(pay, "会员身份 " + date + "到期");
        assertEquals("会员续费", text(pay, R.id.tv_member_charge));
        waitFor(() -> history(pay).getCount() == 1);
        View row = history(pay).getView(0, null, null);
        // A membership without an entered invite code shows a marker, and tapping its row opens
        // InviteInputActivity.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_not_input_invite_code).getVisibility());
        row.performClick();
        assertEquals(InviteInputActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        user.put("invitedCode", "ABC123");
        add("memberships", "userId", user.get("userId"), "startDate", now - 40 * DAY, "endDate", now - 20 * DAY, "terminated", false);
        BasePayActivity again = member();
        // A new screen shows the older second membership and the invite code now stored on the
        // user.
        waitFor(() -> history(again).getCount() == 2);
        assertEquals("邀请码：ABC123", ((TextView) history(again).getView(1, null, null).findViewById(R.id.tv_xxb_member_invite_code)).getText().toString());

        // Renewing: a plan, Alipay, then what it comes to.
        pay.findViewById(R.id.tv_member_charge).performClick();
        // The charge button opens a popup of 3 plans. The test picks the first plan, then the
        // first payment choice, then reads the confirmation dialog.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView plans = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_charge_categories);
        assertEquals(3, plans.getAdapter().getCount());
        plans.performItemClick(null, 0, 0);
        Dialog choice = ShadowDialog.getLatestDialog();
        ((ListView) choice.findViewById(R.id.item_select_list)).performItemClick(null, 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != choice);
        Dialog confirm = ShadowDialog.getLatestDialog();
        String message = ((TextView) confirm.findViewById(R.id.confirm_message)).getText().toString();
        // The renewal starts on the current membership's end date and costs 19.9元.
        assertTrue(message, message.contains("起始日期：" + date) && message.contains("支付费用：19.9元"));
        confirm.findViewById(R.id.confirm_right).performClick();
        waitFor(() -> rows("orders", user).size() == 1 && reports(rows("orders", user).get(0)).size() == 1);
        assertEquals("m1", rows("orders", user).get(0).get("chargeCateId"));
        assertEquals("6001", reports(rows("orders", user).get(0)).get(0).get("code"));
        // The unpaid order adds no membership, so only the two seeded ones remain.
        assertEquals(2, rows("memberships", user).size());
    }

    @Test
    public void eachMembershipStatusShowsItsText() throws Exception {
        Map<String, Object> user = logIn();
        long now = System.currentTimeMillis();
        // This membership ended a day ago, so the first status shows it as expired with that date.
        Map<String, Object> row = add("memberships", "userId", user.get("userId"), "startDate", now - 40 * DAY, "endDate", now - DAY, "terminated", false);
        BasePayActivity pay = member();
        waitFor(() -> text(pay, R.id.tv_xxb_member_function).equals("会员身份 " + TimeFormatUtil.formatDate(now - DAY) + "已过期"));
        row.put("terminated", true);
        // Marking the same row terminated changes the status text after a refresh, while the
        // charge label and the history stay as for a renewal.
        refresh(pay, "会员身份 " + TimeFormatUtil.formatDate(now - DAY) + "被终止");
        assertEquals("会员续费", text(pay, R.id.tv_member_charge));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_member_history).getVisibility());
    }
}
