package com.alibaba.android.avbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "live going on" mark: three bars whose heights are positions (ratios of the view's height)
 * that an animator moves by steps.
 */
public class LiveGoingAnimationView extends View {
    public final float[] positions = {0.3F, 0.8F, 0.5F};
    public final float[] steps = {0.05F, -0.05F, 0.05F};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LiveGoingAnimationView(Context context) {
        this(context, null);
    }

    public LiveGoingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    /** Where a bar at origin is after one step. */
    public static float nextPosition(float origin, float step) {
        return origin + step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barWidth = getWidth() / 5.0F;
        for (int i = 0; i < positions.length; i++) {
            float left = barWidth * 2 * i;
            canvas.drawRect(left, getHeight() * (1.0F - positions[i]), left + barWidth, getHeight(), paint);
        }
    }
}
