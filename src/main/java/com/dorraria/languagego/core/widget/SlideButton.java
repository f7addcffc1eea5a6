/*
 * Keeps one boolean state that onDraw renders. Lifting a finger flips the state through
 * performClick, which then notifies the listener. setBigCircleModel replaces all five colours at
 * once.
 */
package com.dorraria.languagego.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track with a circle at its left (off) or right (on) end. A tap toggles
 * it and tells the listener; setChecked changes the state without telling it.
 */
public class SlideButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleStrokeColor = Color.WHITE;
    private int checkedColor = Color.GREEN;
    private int uncheckedColor = Color.LTGRAY;
    private int checkedCircleColor = Color.WHITE;
    private int uncheckedCircleColor = Color.WHITE;
    private boolean isChecked;
    private SlideButtonOnCheckedListener mListener;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setBigCircleModel(int circleStrokeColor, int checkedColor, int uncheckedColor, int checkedCircleColor, int uncheckedCircleColor) {
        this.circleStrokeColor = circleStrokeColor;
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
        this.checkedCircleColor = checkedCircleColor;
        this.uncheckedCircleColor = uncheckedCircleColor;
        // Redraws with the new colours and leaves the state unchanged.
        invalidate();
    }

    public void setOnCheckedListener(SlideButtonOnCheckedListener listener) {
        mListener = listener;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, and only ACTION_UP toggles. A press, drag and lift therefore
        // counts as one tap even if the finger left the view, while ACTION_CANCEL toggles nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener before the state flips, so such a listener
        // still sees the old state.
        super.performClick();
        setChecked(!isChecked);
        if (mListener != null) {
            // The listener receives the new state.
            mListener.onCheckedChangeListener(isChecked);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track ends are semicircles. For example, a 100x40 view
        // gives r = 20, with the circle centre at x = 20 when off and x = 80 when on.
        float h = getHeight(), w = getWidth(), r = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked ? checkedColor : uncheckedColor);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        float cx = isChecked ? w - r : r;
        paint.setColor(isChecked ? checkedCircleColor : uncheckedCircleColor);
        // Radius r - 2 leaves a 2-pixel margin inside the track. The fill and then the outline in
        // circleStrokeColor are drawn at the same spot.
        canvas.drawCircle(cx, r, r - 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(circleStrokeColor);
        canvas.drawCircle(cx, r, r - 2, paint);
    }

    public interface SlideButtonOnCheckedListener {
        void onCheckedChangeListener(boolean isChecked);
    }
}
