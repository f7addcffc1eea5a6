/*
 * Draws vertical strokes every 8 pixels whose half-height follows a sine curve, scaled by the last
 * volume passed to setVolume. Each setVolume call triggers a redraw.
 */
package com.dorraria.languagego.mtim.audiotrans.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wave line whose height follows the microphone volume (in dB, 0 to about 100).
 */
public class VoiceLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF6F70FF);
        paint.setStrokeWidth(4);
    }

    public void setVolume(int volume) {
        this.volume = volume;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        // Volume is clamped to 0..100. For example, with height 200 and volume 50, middle is 100
        // and the peak half-height is 50.
        float amplitude = Math.min(Math.max(volume, 0), 100) / 100f * middle;
        for (int x = 0; x < getWidth(); x += 8) {
            // The half-height is at least 1 pixel, so sine zeros and zero volume still leave a
            // short mark.
            float h = Math.max(1, amplitude * (float) Math.abs(Math.sin(x * 0.05)));
            canvas.drawLine(x, middle - h, x, middle + h, paint);
        }
    }
}
