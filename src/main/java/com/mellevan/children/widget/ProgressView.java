/*
 * Draws a score gauge scaled to the view's smaller side, recomputing the stroke width, ring bounds
 * and text size on every draw. setCurrentProgress clamps the score and invalidates the view, then
 * onDraw paints the grey arc, the score arc and the centred number.
 */
package com.mellevan.children.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Health score 0..100: a grey ring, a coloured arc over the score's share of it, and the number
 * in the middle. The callers animate the score by calling setCurrentProgress on every frame.
 */
public class ProgressView extends View {

    /**
     * Angles run clockwise from three o'clock, so 135 starts at lower left and a 270 sweep ends at
     * lower right, leaving the bottom quarter open.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private int currentProgress = 0;
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the score, kept within 0..100.
     */
    public void setCurrentProgress(int progress) {
        // Example: 130 shows as 100, and -5 shows as 0.
        currentProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        arcPaint.setStrokeWidth(stroke);
        // Example: a 240x300 view gives size 240 and stroke 20, so the oval spans 20..220 across
        // and 50..250 down, which keeps the whole stroke inside the view.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        arcPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x3C, 0xC3, 0x8A));
        // Example: a score of 50 sweeps 135 degrees, half of the full 270.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * currentProgress / 100f, false, arcPaint);
        textPaint.setTextSize(size / 4f);
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // digits on the oval's middle.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(currentProgress), oval.centerX(), baseline, textPaint);
    }
}
