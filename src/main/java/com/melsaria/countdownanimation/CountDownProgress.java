/*
 * Custom view that draws a faded ring with a bright arc covering progress out of max, starting at
 * the top and running clockwise, and writes the progress value in the centre. Both setters store
 * their value and call invalidate, so the ring redraws on the next frame.
 */
package com.melsaria.countdownanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The question timer: a ring whose coloured part is the share of time left, with the seconds left
 * written in its middle.
 */
public class CountDownProgress extends View {

    private int max = 100;
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    public CountDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes scale with the smaller side: a 200 by 200 view gets a stroke of 20, ring bounds
        // from 20 to 180, and text of about 66.7.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ringPaint.setStrokeWidth(stroke);
        ringBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // the spent part in a faded white, the part left in full white
        ringPaint.setColor(0x55FFFFFF);
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.WHITE);
        // The sweep is 360 times progress over max, computed in float, so max 30 and progress 12
        // give 144 degrees. A max of 0 or less draws no arc instead of dividing by zero.
        canvas.drawArc(ringBounds, -90, max > 0 ? 360f * progress / max : 0, false, ringPaint);
        textPaint.setTextSize(Math.min(getWidth(), getHeight()) / 3f);
        canvas.drawText(String.valueOf(progress), getWidth() / 2f,
                (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }
}
