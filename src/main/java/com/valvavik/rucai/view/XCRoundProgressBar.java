/*
 * Draws a full background ring and, over it, an arc that grows clockwise from the top in
 * proportion to progress. setProgress stores the capped value and asks for a redraw.
 */
package com.valvavik.rucai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows the progress against a maximum of 300 (30 s of 0.1 s ticks).
 */
public class XCRoundProgressBar extends View {
    private static final int MAX = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public XCRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Values above 300 are held at 300, so the arc never sweeps past a full circle.
        this.progress = Math.min(progress, MAX);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the width, and the oval is inset by half of it so the
        // stroke stays inside the view. A 200 px view gets a 10 px stroke on an oval running from
        // 5 to 195.
        float stroke = getWidth() / 20f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFE8542E);
        // The sweep starts at -90°, the top. Progress 75 gives 360 × 75 / 300 = 90°, a quarter
        // ring.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
