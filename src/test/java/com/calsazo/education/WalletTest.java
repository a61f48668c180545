/*
 * Robolectric tests of the audio wallet: its balance and paged recharge and spending records, the
 * recharge flow from wallet to option screen to pay screen, how pay answers are reported, the
 * recharge card screen, the pay container and the red-packet entry. Each test logs a user in and
 * seeds the backend's stores through AppTest helpers. It then drives screens by clicks, follows
 * the activities they start, and checks views, toasts, result codes and the rows the backend
 * recorded. Asynchronous work is awaited with waitFor on a condition. ShadowLooper.idleMainLooper
 * runs posted main-thread work before the assertions that depend on it.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.a.b;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.AudioWalletModel;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.pay.DialogHelper;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.server.Backend;
import com.education.studyking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class WalletTest extends AppTest {
    /**
     * Shared by every test in the class and never reset, so record ids keep rising across tests
     * and stay unique within a run.
     */
    private static long nextRecordId = 1;

    /** A record of the user in the backend's store, as a payment or a purchase leaves it. */
    private static void addRecord(Map<String, Object> user, int type, String title, int amount, String line) {
        // A LinkedHashMap keeps the detail's keys in insertion order, title then amount; the
        // detail repeats the record's own amount.
        Map<String, Object> detail = new LinkedHashMap<String, Object>();
        detail.put("title", line);
        detail.put("amount", amount);
        // Every record gets the same time string, so the order the tests expect (the last added
        // listed first) is not decided by time. The detail list is copied into an ArrayList,
        // which, unlike the fixed-size list from Arrays.asList, can be added to or removed from.
        add("walletRecords", "id", nextRecordId++, "userId", user.get("userId"), "type", type, "title", title, "time", "2024-05-01 10:00",
                "amount", amount, "detail", new ArrayList<Object>(Arrays.asList(detail)));
    }

    /**
     * Looks through the activity's attached fragments for the record page of the given pageType;
     * in these tests 1 holds recharges and 2 spending. It returns null until that page exists,
     * which is why the callers' wait conditions check for null before reading loadedCount.
     */
    static AudioWalletRecordFragment recordPage(AudioWalletActivity wallet, int pageType) {
        for (Fragment fragment : wallet.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AudioWalletRecordFragment && ((AudioWalletRecordFragment) fragment).pageType == pageType) {
                return (AudioWalletRecordFragment) fragment;
            }
        }
        return null;
    }

    static String titleOf(AudioWalletRecordFragment page, int group) {
        // Reads the title through the adapter's group, so index 0 is the first group as listed,
        // not the first record added.
        return ((AudioWalletModel.AudioWalletItem) page.listAdapter.getGroup(group)).title;
    }

    /** The title of the user's one spending record, as the wallet's 消费记录 page shows it. */
    static String onlySpending() throws Exception {
        // Builds its own wallet screen for the logged-in user; the spending page exists only after
        // btn_right is tapped, and the wait needs exactly one loaded record before group 0 is
        // read.
        AudioWalletActivity wallet = Robolectric.buildActivity(AudioWalletActivity.class).setup().get();
        wallet.findViewById(R.id.btn_right).performClick();
        waitFor(() -> recordPage(wallet, 2) != null && recordPage(wallet, 2).loadedCount == 1);
        return titleOf(recordPage(wallet, 2), 0);
    }

    /** From the wallet, as the user taps: its recharge options, then the pay screen with its options loaded. */
    private static BasePayActivity openPayScreen(AudioWalletActivity wallet, RechargeOptionActivity[] options) throws Exception {
        // The one-slot options array hands the option screen back to the caller alongside the
        // returned pay screen; the payment test later feeds results back through it.
        tap(wallet.findViewById(R.id.tv_buy_audio));
        options[0] = follow(wallet, RechargeOptionActivity.class);
        options[0].findViewById(R.id.charge_tc).performClick();
        BasePayActivity pay = follow(options[0], BasePayActivity.class);
        // Waits until the WalletPayFragment has its recharge options, so callers can count and
        // click them at once.
        waitFor(() -> ((WalletPayFragment) pay.payFragment).rechargeOptions != null);
        return pay;
    }

    @Test
    public void walletShowsTheBalanceAndRecordsPagedFromTheBackend() throws Exception {
        // Seeds a balance of 120 and 13 records: twelve recharges of 60 (type 1) titled 充值1 to
        // 充值12, then one purchase of -30 (type 2).
        Map<String, Object> user = logIn();
        Backend.start().setBalance(user, 120);
        for (int i = 1; i <= 12; i++) {
            addRecord(user, 1, "充值" + i, 60, "支付宝支付");
        }
        addRecord(user, 2, "购买讲解", -30, "讲解一题");

        // The controller is kept so the same screen can be recreated at the end.
        ActivityController<AudioWalletActivity> screen = Robolectric.buildActivity(AudioWalletActivity.class).setup();
        AudioWalletActivity wallet = screen.get();
        // Only 10 of the 12 recharges arrive at first, so the first load is a page of ten.
        waitFor(() -> recordPage(wallet, 1) != null && recordPage(wallet, 1).loadedCount == 10);
        AudioWalletRecordFragment recharges = recordPage(wallet, 1);
        // Runs queued main-thread work so the balance view and the session hold 120 before they
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals("120", ((TextView) wallet.findViewById(R.id.cur_coins)).getText().toString());
        assertEquals(120, UserSession.getCoinCount(wallet));
        // 充值12 was added last yet is group 0: the newest record leads the list.
        assertEquals("充值12", titleOf(recharges, 0));
        // The first group comes expanded, with its single detail row.
        assertTrue(recharges.expandableList.isGroupExpanded(0));
        assertEquals(1, recharges.listAdapter.getChildrenCount(0));

        // Asking for page 2 appends the remaining 2 records: 10 + 2 = 12, and the oldest, 充值1,
        // lands at index 11.
        recharges.requestRecords(true, 2);
        waitFor(() -> recharges.loadedCount == 12);
        assertEquals("充值1", titleOf(recharges, 11));

        // The spending page (type 2) is created only by this tap and holds the one purchase.
        wallet.findViewById(R.id.btn_right).performClick();
        waitFor(() -> recordPage(wallet, 2) != null && recordPage(wallet, 2).loadedCount == 1);
        assertEquals("购买讲解", titleOf(recordPage(wallet, 2), 0));

        AudioWalletActivity turned = screen.recreate().get(); // as a rotation does
        // The recreated activity must build the spending page again on the tap and load the
        // purchase anew; recordPage searches the new activity's own fragments.
        turned.findViewById(R.id.btn_right).performClick();
        waitFor(() -> recordPage(turned, 2) != null && recordPage(turned, 2).loadedCount == 1);
        assertEquals("购买讲解", titleOf(recordPage(turned, 2), 0));
    }

    @Test
    public void rechargeByAlipayOrWeChatIsLeftUnpaidAndTheBalanceStays() throws Exception {
        Map<String, Object> user = logIn();
        // A balance of 50 is set up front so the end can show that neither failed payment changed
        // it.
        Backend.start().setBalance(user, 50);
        AudioWalletActivity wallet = Robolectric.buildActivity(AudioWalletActivity.class).setup().get();
        BasePayActivity pay = openPayScreen(wallet, new RechargeOptionActivity[1]);
        ListView optionList = pay.findViewById(R.id.list_view_options);
        assertEquals(3, optionList.getAdapter().getCount());
        Button payButton = pay.findViewById(R.id.btn_pay);
        // Nothing is chosen yet, so pay cannot be pressed.
        assertFalse(payButton.isClickable());
        // Choosing the option at position 1 is what makes the order below carry chargeCateId c2.
        optionList.performItemClick(null, 1, 1);

        pay.findViewById(R.id.option_alipay_rl).performClick();
        assertTrue(payButton.isClickable());
        tap(payButton);
        // Waits for both the order row and the report of its failed payment. The Alipay stub
        // always answers 6001 with 用户中途取消, which come back as the report's code and msg, with
        // platform 1.
        waitFor(() -> rows("orders", user).size() == 1 && reports(rows("orders", user).get(0)).size() == 1);
        Map<String, Object> order = rows("orders", user).get(0);
        assertEquals("c2", order.get("chargeCateId"));
        assertEquals("6001", reports(order).get(0).get("code"));
        assertEquals("用户中途取消", reports(order).get(0).get("msg"));
        assertEquals("1", reports(order).get(0).get("platform"));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        // Same option, now by WeChat: a second order is made and its failure is reported as code
        // -2 with platform 3.
        pay.findViewById(R.id.option_wx_rl).performClick();
        tap(payButton);
        waitFor(() -> rows("orders", user).size() == 2 && reports(rows("orders", user).get(1)).size() == 1);
        assertEquals("-2", reports(rows("orders", user).get(1)).get(0).get("code"));
        assertEquals("3", reports(rows("orders", user).get(1)).get(0).get("platform"));

        // Failure keeps the pay screen open, leaves the first order unpaid and the balance at 50.
        assertFalse(pay.isFinishing());
        assertEquals(Boolean.FALSE, order.get("paid"));
        assertEquals(50, user.get("balance"));
    }

    @Test
    public void payAnswersAreReportedOrPassedOnAndOnlyTheBackendSaysPaid() throws Exception {
        // No balance is seeded here, so the user's balance stays null unless the backend credits
        // something.
        Map<String, Object> user = logIn();
        AudioWalletActivity wallet = Robolectric.buildActivity(AudioWalletActivity.class).setup().get();
        RechargeOptionActivity[] options = new RechargeOptionActivity[1];
        BasePayActivity pay = openPayScreen(wallet, options);
        pay.findViewById(R.id.option_alipay_rl).performClick();
        tap(pay.findViewById(R.id.btn_pay));
        waitFor(() -> rows("orders", user).size() == 1 && reports(rows("orders", user).get(0)).size() == 1);
        Map<String, Object> order = rows("orders", user).get(0);
        // The PayModel carries the order's real number. The messages below skip the pay button and
        // feed answers straight into the pay screen's handler.
        PayModel model = new PayModel();
        model.result = new PayModel.PayResult();
        model.result.orderNo = (String) order.get("orderNo");

        // Alipay gave no answer: reported as -2.
        pay.handler.obtainMessage(PayHandler.ALIPAY, new Object[]{model, null}).sendToTarget();
        // The null answer becomes a second report on the same order, taking the count from 1 to 2.
        waitFor(() -> reports(order).size() == 2);
        assertEquals("未知异常", reports(order).get(1).get("msg"));
        // A WeChat failure without an order number is not reported.
        pay.handler.obtainMessage(PayHandler.WECHAT, new Intent().putExtra("err", "-1")).sendToTarget();
        // WeChat paid: the answer goes back as 20001.
        Intent wechat = new Intent().putExtra("order", model.result.orderNo).putExtra("err", "0");
        pay.handler.obtainMessage(PayHandler.WECHAT, wechat).sendToTarget();
        // Handler messages run on the main looper, so it is idled before the result code is read.
        ShadowLooper.idleMainLooper();
        assertEquals(20001, shadowOf(pay).getResultCode());
        // Neither WeChat message added a report: the count is still 2.
        assertEquals(2, reports(order).size());

        // Alipay paid: the order goes back as 20000, through the option screen to the wallet.
        b paid = new b();
        // Field a is the result status in the stub, and 9000 is the value its doc calls paid.
        paid.a = "9000";
        pay.handler.obtainMessage(PayHandler.ALIPAY, new Object[]{model, paid}).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertTrue(pay.isFinishing());
        assertEquals(20000, shadowOf(pay).getResultCode());
        Intent back = shadowOf(pay).getResultIntent();
        assertEquals(model.result.orderNo, back.getStringExtra("order"));
        // Robolectric does not pass results between activities by itself, so the pay screen's
        // result is handed to the option screen here; the option screen then finishes and passes
        // it on.
        shadowOf(options[0]).receiveResult(pay.getIntent(), 20000, back);
        assertTrue(options[0].isFinishing());
        // The earlier Alipay failure left a toast with the same text 支付未完成, so it is cleared for
        // the wait below to see only the wallet's own toast.
        ShadowToast.reset();
        shadowOf(wallet).receiveResult(options[0].getIntent(), 20000, shadowOf(options[0]).getResultIntent());
        // The backend has not been paid for the order, so the wallet does not believe it.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The wallet checked the order with the backend, which had no payment, so no balance was
        // ever set.
        assertNull(user.get("balance"));

        // A charged recharge card (result 1001) is a success: the records load again.
        shadowOf(wallet).receiveResult(options[0].getIntent(), 1001, new Intent());
        assertEquals("恭喜您，购买成功", ShadowToast.getTextOfLatestToast());
        // The reload after the success shows a LoadingDialog, which must close once the records
        // arrive.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void rechargeCardIsCheckedByTheBackendWhichIssuesNone() throws Exception {
        // The option screen is opened directly, without the wallet, and the charge_card tap is
        // followed to the card screen.
        logIn();
        RechargeOptionActivity options = Robolectric.buildActivity(RechargeOptionActivity.class).setup().get();
        options.findViewById(R.id.charge_card).performClick();
        RechargeCardActivity card = follow(options, RechargeCardActivity.class);
        Button button = card.findViewById(R.id.btn_recharge);
        EditText pwd = card.findViewById(R.id.card_pwd);

        // Pressing with an empty password only gives a toast.
        button.performClick();
        assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
        // The field keeps only letters and digits, so ab-12 3 becomes ab123. At five characters
        // the button stays unclickable, and the eleven characters of ABCD1234567 make it
        // clickable.
        pwd.setText("ab-12 3");
        assertEquals("ab123", pwd.getText().toString());
        assertFalse(button.isClickable());
        pwd.setText("ABCD1234567");
        assertTrue(button.isClickable());

        // The backend knows no card, so it answers with an error toast and the card screen stays
        // open.
        button.performClick();
        waitFor(() -> "充值卡卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(card.isFinishing());
    }

    @Test
    public void payContainerShowsThePayFragmentOfItsType() throws Exception {
        // Every courseware type is checked, and only WALLET yields a WalletPayFragment.
        for (CoursewareType type : CoursewareType.values()) {
            assertEquals(type == CoursewareType.WALLET, DialogHelper.createPayFragment(type) instanceof WalletPayFragment);
        }
        logIn();
        AudioWalletActivity wallet = Robolectric.buildActivity(AudioWalletActivity.class).setup().get();
        // The wallet's right button opens the member pay screen, titled 小学霸会员, which has no left
        // button and closes on its right one.
        tap(wallet.mRightBtn);
        BasePayActivity member = follow(wallet, BasePayActivity.class);
        assertEquals("小学霸会员", baseTitle(member));
        assertNull(member.mLeftBtn);
        member.mRightBtn.performClick();
        assertTrue(member.isFinishing());

        // From the option screen, charge_tc opens the pay screen titled 充值套餐, with the
        // WalletPayFragment in the my_wallet_activity container.
        RechargeOptionActivity options = Robolectric.buildActivity(RechargeOptionActivity.class).setup().get();
        options.findViewById(R.id.charge_tc).performClick();
        BasePayActivity pay = follow(options, BasePayActivity.class);
        assertEquals("充值套餐", baseTitle(pay));
        assertTrue(pay.getSupportFragmentManager().findFragmentById(R.id.my_wallet_activity) instanceof WalletPayFragment);
    }

    @Test
    public void walletOpensFromTheRedPacketAndKeepsItsTipsClosed() throws Exception {
        logIn();
        // A home screen started with type redPacket goes straight on to the wallet.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("type", "redPacket")).setup().get();
        AudioWalletActivity wallet = follow(home, AudioWalletActivity.class);
        View tips = wallet.findViewById(R.id.rl_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // Closing the tips hides them and records in the session that they stay closed.
        wallet.findViewById(R.id.imv_close).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        assertFalse(UserSession.isWalletTipsVisible(wallet));

        // The help dialog's right button starts a phone dial.
        wallet.findViewById(R.id.iv_help).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(wallet).getNextStartedActivity().getAction());

        // Going back from the wallet sets result code 105 for the screen that started it.
        wallet.onBackPressed();
        assertEquals(105, shadowOf(wallet).getResultCode());
    }
}
