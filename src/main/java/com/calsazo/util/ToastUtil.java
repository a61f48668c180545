package com.calsazo.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.calsazo.education.LoginActivity_InputMobile;

/** Short messages to the user. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    /** Tells a user who is not logged in to log in and opens the login screen. */
    public static void showLoginPrompt(Context context) {
        show(context, "请先登录");
        context.startActivity(new Intent(context, LoginActivity_InputMobile.class));
    }

    /** Opens the dialer with the number. */
    public static void callPhone(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + number)));
    }

    /** dp in pixels on this screen. */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Sends the soft keyboard of view away. */
    public static void hideSoftInput(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Sends the soft keyboard away from the focused view, or from the activity's window when none has the focus. */
    public static void hideKeyboard(android.app.Activity activity, View focused) {
        hideSoftInput(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    /** Moves the focus to view: a text field gets the soft keyboard, any other view sends it away. */
    public static void focusInput(Context context, View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view instanceof EditText) {
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
