/*
 * Exercises the login, registration, forgot-password and set-password screens under Robolectric
 * against the backend from the AppTest base. Each test drives a screen through its views, then
 * checks the backend's account map and the UserSession values the screens write into the
 * application context. Screen work finishes asynchronously, so tests wait on a condition before
 * asserting. Countdown tests advance the main looper clock by 60 seconds instead of waiting in
 * real time. The sms(mobile, kind) helper supplies the code the screens accept, with kind "1" on
 * registration screens and "3" on the forgot-password and set-password screens.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.LoginDialogHelper;
import com.calsazo.education.widget.VerifyCodeDialog;
import com.calsazo.server.Backend;
import com.education.studyking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginTest extends AppTest {
    /**
     * The Robolectric application, which the screens use to store the session, so the tests read
     * UserSession through the same context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Adds a backend user with a fresh mobile and returns its account map, from which tests read
     * mobile, token, userId and password. Passing null gives an account that the SetPasswd tests
     * then give a password.
     */
    private static Map<String, Object> user(String password) throws Exception {
        return Backend.start().addUser(newMobile(), password);
    }

    /** The backend's account of the mobile, or null. */
    private static Map<String, Object> account(String mobile) {
        return find("users", "mobile", mobile);
    }

    private static void waitToast(String text) throws Exception {
        // Only the most recent toast is compared, so the expected text must differ from the last
        // one shown or the wait passes at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T open(Class<T> screen, String mobile) {
        // setup() takes the activity through create, start and resume. The Intent carries the
        // number under "mobile", the extra these screens are opened with.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mobile", mobile)).setup().get();
    }

    private static LoginActivity_InputPwd passwordScreen(String mobile) throws Exception {
        LoginActivity_InputPwd screen = open(LoginActivity_InputPwd.class, mobile);
        // The password screen fills verifyCode after it opens, and login is only attempted once it
        // is non-null.
        waitFor(() -> screen.verifyCode != null);
        return screen;
    }

    private static void typeLogin(LoginActivity_InputPwd screen, String password) {
        // The text is set before the click because the login button's clickability follows the
        // password length: 5 characters leave it unclickable and 6 make it clickable.
        screen.pwdEdit.setText(password);
        screen.loginButton.performClick();
    }

    @Test
    public void logInWithMobilePasswordAndCode() throws Exception {
        Map<String, Object> user = user("secret1");
        String mobile = (String) user.get("mobile");
        // Reaches the password screen from the mobile-entry screen, unlike passwordScreen, which
        // opens it directly.
        LoginActivity_InputPwd screen = enterMobile(mobile, LoginActivity_InputPwd.class);
        waitFor(() -> screen.verifyCode != null);
        typeLogin(screen, "secret1");
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(user.get("token"), UserSession.getToken(context));
        assertEquals(user.get("userId"), UserSession.getUserId(context));
        assertEquals(mobile, UserSession.getUserInfo(context).getMobile());
        assertEquals(mobile, UserSession.getLastMobile(context));
    }

    @Test
    public void wrongPasswordOrCodeIsRefused() throws Exception {
        String mobile = (String) user("secret1").get("mobile");
        LoginActivity_InputPwd screen = passwordScreen(mobile);
        typeLogin(screen, "secret2");
        waitToast("密码错误");
        String code = screen.verifyCode;
        // Only the code is wrong on this attempt, because the password typed next is the right
        // one.
        screen.verifyCode = "not-the-code";
        typeLogin(screen, "secret1");
        waitToast("验证码错误");

        assertFalse(screen.isFinishing());
        assertFalse(UserSession.isLoggedIn(context));
        screen.verifyCode = code;
        typeLogin(screen, "secret1");
        waitFor(screen::isFinishing);
    }

    @Test
    public void registerWithoutMobileOnFile() throws Exception {
        String mobile = newMobile();
        Register_NoMobile screen = Robolectric.buildActivity(Register_NoMobile.class).setup().get();
        screen.phoneEt.setText(mobile);
        screen.pwdEt.setText("abc123");
        screen.resendBtn.performClick();
        sendDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !screen.resendBtn.isEnabled());
        // One idle runs the first countdown tick, so the label already shows its counting form.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.resendBtn.getText().toString().matches("重发\\(\\d+\\)秒"));
        // Moves the looper clock past the 60-second countdown without any real delay.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("发送验证码", screen.resendBtn.getText().toString());
        assertTrue(screen.resendBtn.isEnabled());

        screen.codeEt.setText(sms(mobile, "1"));
        assertTrue(screen.okBtn.isClickable());
        screen.okBtn.performClick();
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(SettingAfterRegActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> account = account(mobile);
        // The backend keeps the password exactly as typed on the registration screen.
        assertEquals("abc123", account.get("password"));
        assertEquals(account.get("token"), UserSession.getToken(context));
        // The user info arrives after the token is saved, so it is waited for separately.
        waitFor(() -> UserSession.getUserInfo(context) != null);
        assertEquals(mobile, UserSession.getUserInfo(context).getMobile());
    }

    @Test
    public void registerWithTheMobileEntered() throws Exception {
        String mobile = newMobile();
        Register_HaveMobile screen = registerScreen(mobile);
        assertTrue(screen.okBtn.isClickable());
        screen.okBtn.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        ShadowActivity.IntentForResult profile = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SettingAfterRegActivity.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(100, profile.requestCode);
        assertEquals(account(mobile).get("token"), UserSession.getToken(context));
        // Hands the form's RESULT_OK back to the registration screen, which makes it finish with
        // the same code.
        shadowOf(screen).receiveResult(profile.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String mobile = (String) user("oldpw1").get("mobile");
        ForgotPwdActivity_v4 screen = open(ForgotPwdActivity_v4.class, mobile);
        // A disabled resend button shows that the code was sent and the countdown is running.
        waitFor(() -> !screen.resetButton.isEnabled());
        screen.codeEdit.setText(sms(mobile, "3"));
        screen.passwordEdit.setText("newpw1");
        screen.okButton.performClick();
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(mobile, shadowOf(screen).getResultIntent().getStringExtra("mobile"));
        LoginActivity_InputPwd login = passwordScreen(mobile);
        typeLogin(login, "oldpw1");
        waitToast("密码错误");
        typeLogin(login, "newpw1");
        waitFor(login::isFinishing);
    }

    @Test
    public void setAPasswordThenLogIn() throws Exception {
        String mobile = (String) user(null).get("mobile");
        SetPasswd screen = enterMobile(mobile, SetPasswd.class);
        waitFor(() -> screen.verifyToken != null && !screen.resetButton.isEnabled());
        screen.passwordInput.setText("mypass1");
        screen.codeInput.setText(sms(mobile, "3"));
        assertTrue(screen.okButton.isClickable());
        screen.okButton.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        follow(screen, LoginActivity_InputMobile.class);
        assertEquals("mypass1", account(mobile).get("password"));
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshUserLoadsTheUserOrLogsOut() throws Exception {
        Map<String, Object> user = logIn();
        LoginActivity_InputPwd screen = passwordScreen((String) user.get("mobile"));
        screen.refreshUser();
        waitFor(screen::isFinishing);
        assertEquals(user.get("userId"), UserSession.getUserInfo(context).getUser_id());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Replaces the session with a token the backend never issued, under user id "u0".
        UserSession.saveSession(context, "no-such-token", "u0");
        LoginActivity_InputPwd other = passwordScreen((String) user.get("mobile"));
        other.refreshUser();
        waitFor(() -> !UserSession.isLoggedIn(context));
        assertNull(UserSession.getUserInfo(context));
        assertFalse(other.isFinishing());
    }

    @Test
    public void loginPromptOpensTheLoginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginDialogHelper.showLoginDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity_InputMobile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonsFollowWhatIsTyped() throws Exception {
        LoginActivity_InputMobile mobile = Robolectric.buildActivity(LoginActivity_InputMobile.class).setup().get();
        assertFalse(mobile.nextButton.isClickable());
        mobile.mobilePhoneEdit.setText("1380000000");
        assertFalse(mobile.nextButton.isClickable());
        mobile.mobilePhoneEdit.setText("13800000000");
        assertTrue(mobile.nextButton.isClickable());
        mobile.mobilePhoneEdit.setText("138000000000");
        assertFalse(mobile.nextButton.isClickable());

        LoginActivity_InputPwd pwd = passwordScreen((String) user("secret1").get("mobile"));
        pwd.pwdEdit.setText("12345");
        assertFalse(pwd.loginButton.isClickable());
        pwd.pwdEdit.setText("123456");
        assertTrue(pwd.loginButton.isClickable());

        Register_NoMobile noMobile = Robolectric.buildActivity(Register_NoMobile.class).setup().get();
        noMobile.phoneEt.setText("13800000000");
        noMobile.pwdEt.setText("abc123");
        noMobile.codeEt.setText("12345");
        assertFalse(noMobile.okBtn.isClickable());
        noMobile.codeEt.setText("123456");
        assertTrue(noMobile.okBtn.isClickable());
        noMobile.pwdEt.setText("abc12");
        assertFalse(noMobile.okBtn.isClickable());

        Register_HaveMobile haveMobile = open(Register_HaveMobile.class, newMobile());
        // Register_HaveMobile opens its send dialog on start. Dismissing it sends nothing, so only
        // the typed fields decide whether OK is clickable.
        sendDialog().dismiss();
        haveMobile.pwdEt.setText("abc123");
        assertFalse(haveMobile.okBtn.isClickable());
        haveMobile.codeEt.setText("123456");
        assertTrue(haveMobile.okBtn.isClickable());
        haveMobile.codeEt.setText("1234567"); // both watchers want a code of exactly 6
        assertFalse(haveMobile.okBtn.isClickable());

        SetPasswd setPasswd = open(SetPasswd.class, (String) user(null).get("mobile"));
        waitFor(() -> setPasswd.verifyToken != null);
        setPasswd.passwordInput.setText("abc123");
        setPasswd.codeInput.setText("12345");
        assertFalse(setPasswd.okButton.isClickable());
        setPasswd.codeInput.setText("123456");
        assertTrue(setPasswd.okButton.isClickable());
        setPasswd.codeInput.setText("1234567");
        assertFalse(setPasswd.okButton.isClickable());
    }

    @Test
    public void resendCountdownsUnlockAfterAMinute() throws Exception {
        SetPasswd setPasswd = open(SetPasswd.class, (String) user(null).get("mobile"));
        waitFor(() -> !setPasswd.resetButton.isEnabled());
        ShadowLooper.idleMainLooper();
        assertTrue(setPasswd.resetButton.getText().toString().matches("\\d+秒后重发"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(setPasswd.resetButton.isEnabled());
        assertEquals(0, setPasswd.state);

        Register_HaveMobile haveMobile = open(Register_HaveMobile.class, newMobile());
        sendDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !haveMobile.resendBtn.isEnabled());
        ShadowLooper.idleMainLooper();
        assertTrue(haveMobile.resendBtn.getText().toString().matches("\\d+秒后重发"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(haveMobile.resendBtn.isEnabled());
        assertEquals(0, haveMobile.codeType);
    }

    @Test
    public void saltCodeRefusesAnInvalidOrRegisteredNumber() throws Exception {
        LoginActivity_InputPwd login = passwordScreen((String) user("secret1").get("mobile"));
        login.findViewById(R.id.reg_tv).performClick();
        ShadowActivity.IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
        Register_NoMobile screen = Robolectric.buildActivity(Register_NoMobile.class, register.intent).setup().get();
        // Has 11 digits but starts with 2, so only the number's form is wrong, not its length.
        screen.phoneEt.setText("23800000000");
        screen.pwdEt.setText("abc123");
        screen.resendBtn.performClick();
        waitToast("手机号非法");
        assertEquals("", screen.phoneEt.getText().toString());
        assertEquals("", screen.pwdEt.getText().toString());

        String registered = (String) user("secret1").get("mobile");
        screen.phoneEt.setText(registered);
        screen.pwdEt.setText("abc123");
        screen.resendBtn.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        screen.resendBtn.performClick();
        // Comparing against the old dialog makes the wait pass only when the second click shows a
        // new one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sub).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(20, shadowOf(screen).getResultCode());

        // Clearing verifyCode lets the last wait prove that the login screen fetched a fresh code
        // for the switched number.
        login.verifyCode = null;
        shadowOf(login).receiveResult(register.intent, 20, null); // the login screen switches to that number
        assertEquals(registered, ((TextView) login.findViewById(R.id.mobile)).getText().toString());
        waitFor(() -> login.verifyCode != null);
    }

    @Test
    public void saltCodeWithoutAnAnswerFails() throws Exception {
        Register_NoMobile screen = Robolectric.buildActivity(Register_NoMobile.class).setup().get();
        screen.phoneEt.setText(newMobile());
        screen.pwdEt.setText("abc123");
        withBackendUnreachable(() -> {
            screen.resendBtn.performClick();
            waitToast("注册失败");
        });
        assertNull(screen.token);
    }

    @Test
    public void registerRefusalsKeepTheScreen() throws Exception {
        String mobile = newMobile();
        Register_NoMobile screen = Robolectric.buildActivity(Register_NoMobile.class).setup().get();
        screen.phoneEt.setText(mobile);
        screen.pwdEt.setText("abc123");
        screen.resendBtn.performClick();
        sendDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !screen.resendBtn.isEnabled());
        String code = sms(mobile, "1");
        // Picks a code that differs from the real one: "222222" when the real code is "111111",
        // otherwise "111111".
        screen.codeEt.setText("111111".equals(code) ? "222222" : "111111");
        screen.okBtn.performClick();
        waitToast("验证码错误");
        assertEquals("", screen.codeEt.getText().toString());

        screen.codeEt.setText(code);
        // A token the backend never issued stands for an expired one.
        screen.token = "stale";
        screen.okBtn.performClick();
        waitToast("验证码已失效");
        assertNull(screen.token);
        VerifyCodeDialog first = (VerifyCodeDialog) ShadowDialog.getLatestDialog();
        screen.okBtn.performClick(); // without a salt code, OK asks for one again
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog);
        assertFalse(screen.isFinishing());
        assertNull(account(mobile));
    }

    @Test
    public void forgotPasswordShowsARefusedCode() throws Exception {
        String mobile = (String) user("oldpw1").get("mobile");
        ForgotPwdActivity_v4 screen = open(ForgotPwdActivity_v4.class, mobile);
        waitFor(() -> !screen.resetButton.isEnabled());
        String code = sms(mobile, "3");
        screen.codeEdit.setText("111111".equals(code) ? "222222" : "111111");
        screen.passwordEdit.setText("newpw1");
        screen.okButton.performClick();
        waitFor(() -> screen.codeEdit.getError() != null);

        assertEquals("验证码错误", screen.codeEdit.getError().toString());
        assertEquals("", screen.passwordEdit.getText().toString());
        assertEquals("oldpw1", account(mobile).get("password"));
    }
}
