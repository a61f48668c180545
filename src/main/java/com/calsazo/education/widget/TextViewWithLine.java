/*
 * Compound view that inflates a layout of text plus underline and adds it as its only child. When
 * built with attributes, its text comes from a styleable attribute.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;

/**
 * 标题下面均带有一条横线的textview
 */
public class TextViewWithLine extends RelativeLayout {

    private TextView subjectText;
    private View subjectLine;
    private LayoutInflater inflater;
    private View contentView;

    public TextViewWithLine(Context context) {
        super(context);
        init(context);
    }

    public TextViewWithLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor, and through it the one that layout inflation calls, reads the styleable
     * attribute; the one without attributes shows the layout's own text.
     */
    public TextViewWithLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

        //自定义属性相关
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithLine, defStyle, 0);
        // Index 0 is the first attribute in R.styleable.TextViewWithLine. getString returns null
        // when the attribute is absent, and setText(null) then shows empty text.
        String text = a.getString(0);
        // TypedArray objects are pooled, so the array is released right after use and must not be
        // read afterwards.
        a.recycle();
        subjectText.setText(text);
    }
    private void init(Context context){
        inflater = LayoutInflater.from(context);
        // Inflated with no parent and attached by addView below, so layout params from the
        // layout's root element are not applied.
        contentView = inflater.inflate(R.layout.custom_textview_layout, null);

        subjectText = (TextView)contentView.findViewById(R.id.custom_subject_text);
        subjectLine = contentView.findViewById(R.id.custom_subject_line);

        addView(contentView);
    }
}
