/*
 * Draws the letters A to Z stacked in equal bands down the view and turns touches into letter
 * picks. onTouchEvent maps the touch y to a band, and mCurrent remembers the last reported band so
 * a drag reports each new letter once; lifting or cancelling resets it. The listener is optional.
 */
package com.dorraria.languagego.account;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index. Touching or sliding over a letter reports it once per change.
 */
public class WaveSideBar extends View {
    private static final String[] INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener mListener;
    /**
     * -1 means no letter is held, so the first touch on any band always reports.
     */
    private int mCurrent = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp is converted to pixels with the display metrics, so the letters follow the user's
        // font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) INDEX.length;
        for (int i = 0; i < INDEX.length; i++) {
            // Each baseline sits three quarters down its band: at height 520 a band is 20px, so C
            // (i=2) is drawn at y=55, centred horizontally.
            canvas.drawText(INDEX[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a band: y=130 on a 520px view gives 6.5, truncated to 6, so G; touches above
        // or below the view clamp to A or Z.
        int index = (int) (event.getY() / getHeight() * INDEX.length);
        index = Math.max(0, Math.min(INDEX.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != mCurrent) {
                    mCurrent = index;
                    if (mListener != null) {
                        mListener.onSelectIndexItem(INDEX[index]);
                    }
                }
                return true;
            // Up, cancel and any other action clear mCurrent, so touching the same letter again
            // reports it anew.
            default:
                mCurrent = -1;
                return true;
        }
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
