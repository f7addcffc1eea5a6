/*
 * Clips each draw of the image to a rounded rectangle the size of the view, with a 6 dp corner
 * radius. It does this by rebuilding one path and clipping the canvas before the normal image
 * drawing runs.
 */
package com.dorraria.languagego.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView clipped to a rectangle with rounded corners.
 */
public class RoundedRectangleImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedRectangleImageView(Context context) {
        super(context);
    }

    public RoundedRectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 6 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip has to be set before super.onDraw draws the image; clipping afterwards would
        // leave square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
