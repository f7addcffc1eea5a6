/*
 * getItemOffsets reserves height pixels below every row, and onDraw fills that gap with a
 * rectangle of the same height. The rectangle spans the list's width minus its padding and the
 * extra insets.
 */
package com.dorraria.languagego;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list divider of one colour below each row; the three-argument form draws a 1px line
 * inset by paddingLeft and paddingRight.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    private int height;
    private int paddingLeft;
    private int paddingRight;

    public LinearItemDecoration(int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public LinearItemDecoration(int color, int paddingLeft, int paddingRight) {
        this(color, 1);
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the last row also gets a line and the first row has
        // none above it.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts at the child's bottom edge, which is the top of the gap reserved in
            // getItemOffsets.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
