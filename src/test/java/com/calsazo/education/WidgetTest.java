/*
 * Robolectric tests of two widget kinds. The two-tab page views (TabPageView and
 * TabPageViewRadius) show a provided fragment for each tab. InputView checks an answer's text and
 * optional image before handing it to its listeners. Each test hosts the widget in a bare
 * FragmentActivity, and the InputView tests count submits through a one-slot array that the
 * listener lambda can change.
 */
package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.widget.InputView;
import com.calsazo.education.widget.TabFragmentProvider;
import com.calsazo.education.widget.TabPageView;
import com.calsazo.education.widget.TabPageViewRadius;
import com.education.studyking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetTest extends AppTest {
    @Test
    public void tabPageViewShowsTheProvidedFragmentOfTheTappedTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> asked = new ArrayList<Boolean>();
        Fragment left = new Fragment();
        Fragment right = new Fragment();
        // The provider records each isLeft it is asked for, so the test can count how often
        // fragments are requested.
        TabPageView tabs = new TabPageView(activity, "老师", "同学", isLeft -> {
            asked.add(isLeft);
            return isLeft ? left : right;
        });
        activity.setContentView(tabs.getView());
        // Runs the posted fragment work: only the left fragment has been asked for and added so
        // far.
        ShadowLooper.idleMainLooper();
        assertTrue(left.isAdded());
        assertEquals(1, asked.size());

        // Tapping the right tab moves the pager to page 1, adds the right fragment and shows the
        // right underline.
        tabs.getView().findViewById(R.id.btn_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabs.viewPager.getCurrentItem());
        assertTrue(right.isAdded());
        assertEquals(View.VISIBLE, tabs.getView().findViewById(R.id.view_right_line).getVisibility());

        // Switching back and forth asks for nothing more. There are two requests in all, one per
        // side, so each fragment is requested once and then kept.
        tabs.getView().findViewById(R.id.btn_left).performClick();
        tabs.getView().findViewById(R.id.btn_right).performClick();
        assertEquals(2, asked.size());

        // Without a provider, or with no left fragment, the tabs still switch.
        TabFragmentProvider noLeft = isLeft -> isLeft ? null : new Fragment();
        for (View view : new View[] {new TabPageView(activity, "老师", "同学", null).getView(),
                new TabPageView(activity, "老师", "同学", noLeft).getView(),
                new TabPageViewRadius(activity, "已购买", "会员", null).getView(),
                new TabPageViewRadius(activity, "已购买", "会员", noLeft).getView()}) {
            view.findViewById(R.id.btn_right).performClick();
            assertEquals(View.VISIBLE, view.findViewById(R.id.view_right_line).getVisibility());
        }
    }

    /**
     * Builds a RelativeLayout holding image, input, button and tip views under the ids load_image,
     * input_answer, answer and tv_answer. It makes that layout the content view and passes it,
     * with the EditText, to a new InputView of the given type; each submit adds one to submits[0].
     */
    private InputView inputView(FragmentActivity activity, String type, int[] submits) {
        RelativeLayout bar = new RelativeLayout(activity);
        ImageView image = new ImageView(activity);
        image.setId(R.id.load_image);
        EditText input = new EditText(activity);
        input.setId(R.id.input_answer);
        Button button = new Button(activity);
        button.setId(R.id.answer);
        TextView tip = new TextView(activity);
        tip.setId(R.id.tv_answer);
        bar.addView(image);
        bar.addView(input);
        bar.addView(button);
        bar.addView(tip);
        activity.setContentView(bar);
        InputView view = new InputView(activity, bar, type, input, "test");
        view.setSubmitListener(() -> submits[0]++);
        return view;
    }

    @Test
    public void inputViewSubmitChecksTheTextAndHandsItOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] submits = {0};
        InputView view = inputView(activity, "3", submits);

        // An empty answer with no image is refused with a toast.
        view.submit();
        assertEquals("请上传解答图片，或输入解答文字", ShadowToast.getTextOfLatestToast());
        // 801 copies of 字, one past the 800-character limit, are refused too, and neither refusal
        // reaches the listener.
        view.setAnswerText(new String(new char[801]).replace('\0', '字'));
        view.submit();
        assertEquals("您不能输入超过800个字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, submits[0]);

        // The spaces around the text are trimmed before it is stored in answer and handed on.
        view.setAnswerText(" 答案 ");
        view.submit();
        assertEquals(1, submits[0]);
        assertEquals("答案", view.answer);

        // A type made at run time, as parsed data gives it: "5" closes its tip on a tap and hands
        // its text to the text listener.
        List<String> texts = new ArrayList<String>();
        // String.valueOf makes a new String object rather than the literal 5, so this passes only
        // if the type is compared by content.
        InputView textOnly = inputView(activity, String.valueOf(5), submits);
        textOnly.setTextListener(texts::add);
        textOnly.showTip("提示");
        activity.findViewById(R.id.tv_answer).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_answer).getVisibility());
        // Type 5 gives its text to the text listener and does not count as a submit, so submits
        // stays at 1.
        textOnly.setAnswerText("留言");
        textOnly.submit();
        assertEquals(Arrays.asList("留言"), texts);
        assertEquals(1, submits[0]);
    }

    @Test
    public void inputViewUploadsItsImageBeforeHandingOn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] submits = {0};
        InputView view = inputView(activity, "3", submits);
        // A small temporary .jpg file serves as the answer image; its bytes are written and closed
        // before the path is set.
        File image = File.createTempFile("answer", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        }
        view.setImagePath(image.getPath());
        view.setAnswerText("见图");
        // With an image, the listener is called only after the upload, so the count is awaited;
        // result then holds the address the upload returned.
        view.submit();
        waitFor(() -> submits[0] == 1);
        assertTrue(view.result.startsWith("http://api.teaching-service.example:3000/images/"));

        // Type "4" (made at run time) hands its text on at once, then the image alone.
        InputView four = inputView(activity, String.valueOf(4), submits);
        four.setImagePath(image.getPath());
        four.setAnswerText("见图");
        // Type 4 calls the listener at once for the text (count 2) and again when the image upload
        // ends (count 3); answer is empty afterwards.
        four.submit();
        assertEquals(2, submits[0]);
        waitFor(() -> submits[0] == 3);
        assertEquals("", four.answer);
    }
}
