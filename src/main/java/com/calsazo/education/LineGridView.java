/*
 * Draws a grid that takes the full height of all its rows and paints divider lines between its
 * cells. onMeasure asks for an AT_MOST height so every row is laid out, and dispatchDraw then
 * draws over the children. It works out a column count from the first child's width and gives each
 * cell a right edge, a bottom edge, or both, depending on where the cell sits. If the last row is
 * partial, it also draws vertical lines for the empty slots after the last cell.
 */
package com.calsazo.education;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.education.studyking.R;

public class LineGridView extends GridView {

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits, so
		// with AT_MOST the grid measures to the total height of all rows instead of a limited one.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View firstChild = getChildAt(0);
		// An empty grid has no cells and no lines to draw.
		if (firstChild == null) {
			return;
		}
		// Assumes every cell is as wide as the first. Integer division drops any leftover space,
		// so a 430 px grid with 100 px cells gives 4 columns.
		int columns = (getWidth() / firstChild.getWidth());
		int childCount = getChildCount();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(getContext().getResources().getColor(R.color.W1));

		for (int i = 0; i < childCount; i++) {
			View cellView = getChildAt(i);
			// (i + 1) is a multiple of columns only in the last column, and that cell gets a
			// bottom line alone. With 4 columns this is i = 3, 7, and so on.
			if ((i + 1) % columns == 0) {
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), paint);
			} else if ((i + 1) > (childCount - (childCount % columns))) {
				canvas.drawLine(cellView.getRight(), cellView.getTop(),
						cellView.getRight(), cellView.getBottom(), paint);
			} else {
				canvas.drawLine(cellView.getRight(), cellView.getTop(),
						cellView.getRight(), cellView.getBottom(), paint);
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), paint);
			}

		}

		// With 10 children and 4 columns, 2 slots are empty. Lines are drawn at the last cell's
		// right edge and one cell width further, each spanning that cell's top to bottom.
		if (childCount % columns != 0) {
			for (int j = 0; j < (columns - childCount % columns); j++) {
				View lastView = getChildAt(childCount - 1);
				canvas.drawLine(lastView.getRight() + lastView.getWidth() * j,
						lastView.getTop(), lastView.getRight()
								+ lastView.getWidth() * j, lastView.getBottom(),
						paint);
			}
		}
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
