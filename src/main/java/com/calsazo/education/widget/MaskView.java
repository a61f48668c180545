/*
 * Draws a three-by-three grid over the view, with two horizontal and two vertical lines at one and
 * two thirds of its size, in the grid_line colour.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.education.studyking.R;

/**
 * 绘制三等分网格线的view
 */
public class MaskView extends View {
    private int width = 0;
    private int height = 0;
    private Paint paint = null;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //获取view的大小
        width = getWidth();
        height = getHeight();

        // 画笔颜色
        paint.setColor(getResources().getColor(R.color.grid_line));

        // 横线
        for (int i = 1; i < 3; i++) {
            // Integer division rounds down: with a height of 1000, the lines fall at 333 and 666.
            canvas.drawLine(0, (height * i) / 3, width, (height * i) / 3, paint);
        }

        // 竖线
        for (int i = 1; i < 3; i++) {
            canvas.drawLine((width * i) / 3, 0,(width * i) / 3, height, paint);
        }
    }
}
