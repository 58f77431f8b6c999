package com.alibaba.android.teleconf.mozi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Three dots in a row that tell something is going on (a live, a recording): each dot's alpha
 * moves up and down between 0.3 and 0.6, stepped by GoingAnimationController.
 */
public class ConfGoingAnimationView extends View {

    private static final float STEP = 0.02f;

    /** The dots' alphas, left to right. */
    public final float[] alphas = {0.3f, 0.45f, 0.6f};
    /** Whether each dot's alpha goes up (1) or down (-1). */
    public final int[] directions = {1, 1, -1};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ConfGoingAnimationView(Context context) {
        super(context);
        paint.setColor(Color.RED);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** The alpha one step further in the direction. */
    public static float nextAlpha(float alpha, int direction) {
        return alpha + direction * STEP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 3f;
        float radius = Math.min(cell, getHeight()) / 3f;
        int color = paint.getColor();
        for (int i = 0; i < alphas.length; i++) {
            paint.setAlpha(Math.round(255 * alphas[i]));
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
        }
        paint.setColor(color);
    }
}
