/*
 * Draws a determinate progress value as a ring: a full circle as the track, an arc over it for the
 * progress, and the number with a percent sign centred inside. The constructors fix the style and
 * a maximum of 100. onDraw rebuilds the geometry from the current size on each draw, reusing one
 * paint and one oval.
 */
package com.dorraria.languagego.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round progress ring with the percentage written in its middle.
 */
public class RoundProgressBarWidthNumber extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        // The horizontal style gives a bar that keeps a progress value instead of spinning. With
        // max 100 the drawn number reads as a percentage.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 2 * density;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFD8D8D8);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF6F70FF);
        // The arc starts at -90 degrees, the top, and sweeps clockwise. The float multiply keeps
        // fractions, so 25 of 100 gives a 90 degree arc.
        canvas.drawArc(oval, -90, 360f * getProgress() / getMax(), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(9 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent plus descent from the centre puts the middle of the text on
        // the view's centre line.
        canvas.drawText(getProgress() + "%", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
