/*
 * Wraps an existing answer layout so that an input field, an image picker and a submit button work
 * together to send an answer. The long constructor finds the three child views and sets a length
 * limit by type. It also starts the button disabled and restores a saved draft. submit() checks
 * the text, then either uploads the chosen image through TopicListRequest or calls the registered
 * listener. The submitting flag blocks a second submit until reset() or a failed check clears it.
 * The host activity must forward onActivityResult so that camera, gallery, delete and crop results
 * update the image and the button.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.request.TopicListRequest;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.util.FileChecker;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class InputView extends RelativeLayout {
    private ImageView imageView;
    public EditText input;
    private View layoutView = null;
    /** 为true时对输入框调用focusInput，否则对layoutView调用 */
    private boolean useEditor = false;
    /**
     * Holds the FileChecker result for a gallery pick when type is "1"; other types leave it
     * unchanged.
     */
    boolean checkResult = false;
    /**
     * Set by showImage(). It lets submit() accept empty text, and a deep reset or a delete result
     * clears it.
     */
    boolean hasImage = false;

    /**
     * Set at the start of submit(). It is cleared on each failed check, when no listener is
     * registered, and by reset(), so after a hand-off it stays set until reset().
     */
    boolean submitting = false;
    /**
     * Local path of the picked or captured image. Null or empty means no image, which sends
     * submit() to the listener instead of an upload.
     */
    String imagePath = null;
    String type;
    /**
     * answer is rebuilt by each submit(). referenceAnswer, when non-empty, puts the hint in front
     * of the answer and is also compared with it. result is set to empty before onSubmit only on
     * type "4" and in other-type paths is left as it was.
     */
    public String answer, referenceAnswer, result = null;

    protected OnSubmitListener submitListener;
    protected OnTextSubmitListener textListener;
    TextView tipView;

    private final String TAG = "InputView";

    /**
     * Static, so every InputView shares the last opened preferences and editor; drafts stay apart
     * only through the key from getPrefsKey().
     */
    private static SharedPreferences preferences;
    private String suffix;
    private static SharedPreferences.Editor editor;

    /**
     * Toast text for an empty or unchanged answer; types "5" and "6" replace it.
     */
    private String emptyHint = "请上传解答图片，或输入解答文字";
    /**
     * Character limit checked in submit(). The default is 800, types "4", "5" and "6" lower it to
     * 60, and type "1" lowers it to 150.
     */
    int maxLength = 800;

    Button button;
    Context context;
    Activity activity;

    /**
     * Keeps the context, and also the activity when the context is an Activity; otherwise activity
     * stays null, and openCamera and the gallery branch of onActivityResult use it.
     */
    private InputView(Context context) {
        super(context);

        this.context = context;

        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public final void setImagePath(String path) {
        imagePath = path;
    }

    /**
     * Same as the full constructor with useEditor false, so the initial focus goes to whichView.
     */
    public InputView(Context context, RelativeLayout layoutView, String type, View whichView, String suffix) {
        this(context, layoutView, type, whichView, false, suffix);
    }

    @SuppressWarnings("deprecation")
    public InputView(Context context, RelativeLayout layoutView, String type, View whichView, boolean useEditor, String suffix) {
        this(context);
        this.type = type;
        this.layoutView = whichView;
        this.useEditor = useEditor;
        this.suffix = suffix;

        imageView = (ImageView) layoutView.findViewById(R.id.load_image);
        input = (EditText) layoutView.findViewById(R.id.input_answer);

        button = (Button) layoutView.findViewById(R.id.answer);

        // The type checks do not overlap, so each type ends with exactly one limit.
        if ("4".equals(type)) {
            maxLength = 60;
        }
        if ("1".equals(type)) {
            maxLength = 150;
        }
        // Types "5" and "6" hide the image picker. Type "5" makes the tip view clickable, and type
        // "6" shows it at once.
        if ("5".equals(type) || "6".equals(type)) {
            imageView.setVisibility(GONE);
            tipView = (TextView) layoutView.findViewById(R.id.tv_answer);
            emptyHint = "输入内容后才能留言哟~~";
            maxLength = 60;     // 最多输入60个字
            if ("5".equals(type)) {
                tipView.setOnClickListener(new TipClickListener(this));
            } else {
                tipView.setVisibility(VISIBLE);
            }
        }
        // The button starts disabled and grey; in this class only showImage() and the crop result
        // enable it again.
        button.setClickable(false);
        button.setEnabled(false);
        button.setBackgroundResource(R.drawable.textview_unpress);
        button.setTextColor(context.getResources().getColor(R.color.gray));

        input.addTextChangedListener(new AnswerTextWatcher(this));
        button.setOnClickListener(new SubmitClickListener(this));

        if (this.useEditor) {
            ToastUtil.focusInput(context, this.input);
        } else {
            ToastUtil.focusInput(context, this.layoutView);
        }
        imageView.setOnClickListener(new LoadImageClickListener(this));
        // 从本地获取草稿
        preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String text = "";
        // A saved draft is written back with the caret at its end; with no draft, the empty
        // default clears the field.
        if (preferences != null) {
            text = preferences.getString(getPrefsKey(), "");
            setAnswerText(text);
        }
        // Sets the same text a second time; if preferences were null, this leaves the field empty.
        setAnswerText(text);
    }

    public final void showTip(String msg) {
        if (tipView != null) {
            tipView.setText(msg);
            tipView.setVisibility(VISIBLE);
        }
    }

    /** 获得SharedPreferences的key值 */
    private String getPrefsKey() {
        // For example, type "4" with suffix "12" gives the key InputView_4_12, so drafts differ by
        // both type and suffix.
        return TAG + "_" + type + "_" + suffix;
    }

    public final void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public final void setTextListener(final OnTextSubmitListener textListener) {
        this.textListener = textListener;
    }

    /** 弹出选择图片来源的对话框 */
    protected final void showPickDialog() {
        String[] possibleNames = { "拍照", "从相册选择" };

        // The two labels are passed in order, and PickImageItemListener receives the index of the
        // chosen one.
        ChoiceDialog pickDialog = new ChoiceDialog(context, "选择图片", possibleNames, new PickImageItemListener(this));
        pickDialog.setCanceledOnTouchOutside(true);
        pickDialog.show();
    }

    /**
     * Saves the photo to a fixed realimg.jpg, on external storage when it is mounted and in the
     * app files directory otherwise. imagePath is set before launch so that result code 2 decodes
     * the same file. A host Activity is needed.
     */
    public final void openCamera() {
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 确定图片文件地址
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imagePath = Environment.getExternalStorageDirectory() + "/realimg.jpg";
        } else {
            imagePath = context.getFilesDir() + "/realimg.jpg";
        }

        File file = new File(imagePath);
        // 把文件地址转换成Uri格式
        Uri uri = Uri.fromFile(file);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 2);
    }

    public final void submit() {
        if (submitting) {
            ToastUtil.showToast(context, "已经有内容在发送了");
            return;
        } else {
            submitting = true;
        }

        // With both a hint and a referenceAnswer, the hint goes first: hint "x=" and typed " 5 "
        // give the answer "x=5".
        if (!TextUtils.isEmpty(input.getHint()) && !TextUtils.isEmpty(referenceAnswer)) {
            answer = input.getHint() + input.getText().toString().trim();
        } else {
            answer = input.getText().toString().trim();
        }
        if (!hasImage && TextUtils.isEmpty(answer)) {
            ToastUtil.showToast(context, emptyHint);
            submitting = false;
            return;
        } else {
            // Without an image, an answer equal to referenceAnswer (ignoring case) is also
            // rejected. For example, a hint and referenceAnswer both "x=" with nothing typed give
            // "x=", which is refused.
            if (!hasImage && !TextUtils.isEmpty(answer) && !TextUtils.isEmpty(referenceAnswer) && answer.equalsIgnoreCase(referenceAnswer.trim())) {
                ToastUtil.showToast(context, emptyHint);
                submitting = false;
                return;
            }

            // The limit counts the whole answer, including any hint in front; type "1" allows 150
            // characters.
            if (answer != null && answer.length() > maxLength) {
                ToastUtil.showToast(context, "您不能输入超过" + maxLength + "个字");
                submitting = false;
                return;
            }

            // For type "4", an image with no text only uploads. An image with text first sends the
            // text through onSubmit, then clears answer and uploads. No image means onSubmit only.
            if ("4".equals(type)) {
                if (!StringUtils2.isEmpty(imagePath)) {
                    if (StringUtils2.isEmpty(answer)) {
                        uploadAnswer();
                    } else {
                        if (submitListener != null) {
                            result = "";
                            submitListener.onSubmit();
                        } else {
                            submitting = false;
                        }
                        answer = "";
                        uploadAnswer();
                    }
                } else {
                    if (submitListener != null) {
                        result = "";
                        submitListener.onSubmit();
                    } else {
                        submitting = false;
                    }
                }
            } else if ("5".equals(type) || "6".equals(type)) {
                if (textListener != null) {
                    textListener.onTextSubmit(input.getText().toString());
                } else {
                    submitting = false;
                }
            } else {
                // Any other type uploads when an image path is set, and otherwise hands off to
                // onSubmit.
                if (!StringUtils2.isEmpty(imagePath)) {
                    uploadAnswer();
                } else {
                    if (submitListener != null) {
                        submitListener.onSubmit();
                    } else {
                        submitting = false;
                    }
                }
            }
        }
    }

    /**
     * Uploads imagePath together with the type; the outcome reaches UploadResultListener, which
     * holds this view.
     */
    private void uploadAnswer() {
        TopicListRequest request = new TopicListRequest(context);
        request.setListener(new UploadResultListener(this));
        request.upload(imagePath, type);
    }

    /**
     * The flag is always cleared, and deepReset also drops the image, text, result and
     * referenceAnswer. The text is cleared before saveDraft(), so the stored draft is removed
     * instead of rewritten.
     */
    public final void reset(boolean deepReset) {
        submitting = false;
        if (deepReset) {
            hasImage = false;
            imagePath = "";
            imageView.setImageResource(R.drawable.camera_selector);
            input.setText("");
            result = "";
            referenceAnswer = "";

            // 输入框已清空，同时清除保存的草稿
            saveDraft();
            ToastUtil.focusInput(context, layoutView);
        }
    }

    public final void setHintAndButton(String hint, String answerText) {
        input.setHint(hint);
        button.setText(answerText);
    }

    /**
     * Only changes the preview, button and hasImage; imagePath has to be set separately.
     */
    public final void showImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        button.setClickable(true);
        button.setEnabled(true);
        button.setBackgroundResource(R.drawable.textview_style);
        hasImage = true;
    }

    /** 设置输入框的初始值,设置光标位置到最后 */
    public final void setAnswerText(String answer) {
        // setText puts in new text, so the caret is moved to its end. An EditText's text is a
        // Spannable, which makes the cast hold.
        input.setText(answer);
        CharSequence text = input.getText();
        Selection.setSelection((Spannable) text, text.length());
    }

    /**
     * Must be called from the host activity's onActivityResult.
     */
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {
        // Code 2 comes from openCamera. An empty imagePath here means no file path is known, so
        // the user sees a toast and the device model is reported to analytics.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) { // 拍照完毕
                if (TextUtils.isEmpty(imagePath)) {
                    if (activity != null)
                        ToastUtil.showToast(activity, "拍摄图片失败，请重试");
                    MobclickAgent.reportError(EDUApplication.getInstance(), "inputView onActivityResult filePath null model " + Build.MODEL);
                } else {
                    showImage(ActivityToast.decodeBitmap(imagePath));
                }
            }
        } else if (requestCode == 99) {
            // The Uri is loaded into a bitmap, with the fixed realimg.jpg path passed to
            // loadBitmap. imagePath is then replaced by the path resolved from the Uri, and the
            // later upload reads that path.
            if (data != null&&data.getData()!=null) {
                try {
                    Uri uri = data.getData();
                    Bitmap bitmap = null;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        imagePath = Environment.getExternalStorageDirectory() + "/realimg.jpg";
                    } else {
                        imagePath = activity.getFilesDir() + "/realimg.jpg";
                    }
                    bitmap = ActivityToast.loadBitmap(activity, uri, imagePath);
                    imagePath = ActivityToast.getPath(activity, uri);
                    // Only type "1" runs FileChecker; it reads a stream opened on the resolved
                    // file.
                    if ("1".equals(type)) {
                        File file = new File(imagePath);
                        FileInputStream in = new FileInputStream(file);

                        FileChecker checker = new FileChecker();

                        checkResult = checker.check(in);
                    }
                    this.showImage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (222 == requestCode) {
            if (Activity.RESULT_OK == resultCode
                    && "delete".equals(data.getExtras().getString("result"))) {
                imagePath = "";
                hasImage = false;

                if (input.getText().toString().length() == 0) {
                    button.setEnabled(false);
                    button.setClickable(false);
                    button.setBackgroundResource(R.drawable.textview_unpress);
                }
                imageView.setImageResource(R.drawable.camera_selector);
            }
        } else if (10 == requestCode && 11 == resultCode) {
            String cropPath = data.getStringExtra("croppath");
            Bitmap bitmap = BitmapFactory.decodeFile(cropPath);
            imageView.setImageBitmap(bitmap);
            button.setClickable(true);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.textview_style);
        }
    }

    /** 将草稿保存到SharedPreferences里面 */
    public final void saveDraft() {
        if (preferences != null) {
            editor = preferences.edit();
            String text = input.getText().toString();

            if (TextUtils.isEmpty(text)) {//null && empty
                if (preferences.contains(getPrefsKey())) {
                    editor.remove(getPrefsKey());
                    editor.commit();
                }
            } else {
                editor.putString(getPrefsKey(), text).commit();
            }
        }
    }
}
