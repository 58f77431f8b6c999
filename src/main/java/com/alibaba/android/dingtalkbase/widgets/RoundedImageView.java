/*
 * Clips drawing to a rounded rectangle that is rebuilt from the view's current size on each
 * onDraw. With every radius at zero it draws as a plain image view with no clip.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * An image view whose corners are rounded, each with its own radius (top left, top right, bottom
 * right, bottom left, in pixels); square until radii are set.
 */
public class RoundedImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Eight values, an x and a y radius per corner, in Path.addRoundRect's order: top-left,
     * top-right, bottom-right, bottom-left. Both values get the same radius, so the corners are
     * circular.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private boolean rounded;

    public RoundedImageView(android.content.Context context) {
        super(context);
    }

    public RoundedImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        rounded = false;
        for (int i = 0; i < 4; i++) {
            radii[i * 2] = corners[i];
            radii[i * 2 + 1] = corners[i];
            // Any positive radius turns clipping on; e.g. (0, 0, 8, 8) rounds only the bottom
            // corners.
            rounded |= corners[i] > 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!rounded) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Saving and restoring keeps the clip from affecting anything drawn after the image.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
